/*
 * Holds one banner-style record of eight String fields with plain accessors. No constructor is
 * written, so the implicit no-argument one leaves every field null. The fields type and
 * create_admin_id are declared at the end of the class, after the getters, which Java treats the
 * same as declaring them at the top.
 */
package com.briritra.project.entity;

public class BbsBannerInfo {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * recommend_level is text, so ranking by it as a String puts "10" before "9". Parse it first
     * if it is used for sorting.
     */
    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreate_admin_id(String create_admin_id) {
        this.create_admin_id = create_admin_id;
    }

    private String create_date;
    private String recommend_level;
    private String recommend_type;
    private String pic_path;
    private String is_trash;

    public String getId() {
        return id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public String getType() {
        return type;
    }

    public String getCreate_admin_id() {
        return create_admin_id;
    }

    private String type;
    private String create_admin_id;

}
