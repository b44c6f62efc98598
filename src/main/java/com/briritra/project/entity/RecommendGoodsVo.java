/*
 * Holds one record's id, title, creation date, recommend level and type, location, goods id,
 * picture path, group and type, all as Strings. All setters come first and all getters after. Each
 * only writes or reads its own field, so no call order matters and nothing is validated.
 */
package com.briritra.project.entity;

public class RecommendGoodsVo {

    private String id;
    private String title;
    private String create_date;
    /**
     * recommend_level is a String, so ordering by level compares text, where "10" sorts before
     * "2".
     */
    private String recommend_level;
    /**
     * location is stored as given, with no check of its form.
     */
    private String location;
    /**
     * goods_id is kept alongside id, so this record's own id and the referenced goods id stay
     * separate values.
     */
    private String goods_id;
    private String recommend_type;
    private String pic_path;
    private String group;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getLocation() {
        return location;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }
}
