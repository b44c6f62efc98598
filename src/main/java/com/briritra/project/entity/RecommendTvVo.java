/*
 * Holds one record's id, hit count, title, creation date, recommend level and type, description,
 * picture path, trash flag, type and video path, all as Strings. Setters and getters only write or
 * read their own fields, so no call order is needed, and any field not set reads as null.
 */
package com.briritra.project.entity;

public class RecommendTvVo {
    private String id;
    /**
     * hits is text, so counts need parsing before adding or numeric sorting.
     */
    private String hits;
    private String title;
    private String create_date;
    private String recommend_level;
    private String description;
    private String recommend_type;
    private String pic_path;
    /**
     * is_trash is a String flag and is stored as given, without checking its value.
     */
    private String is_trash;
    private String type;
    /**
     * video_path is the only field whose getter and setter sit at the end, after the other
     * getters. Their placement has no effect on behaviour.
     */
    private String video_path;

    public void setId(String id) {
        this.id = id;
    }

    public void setHits(String hits) {
        this.hits = hits;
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

    public void setDescription(String description) {
        this.description = description;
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

    public String getId() {
        return id;
    }

    public String getHits() {
        return hits;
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

    public String getDescription() {
        return description;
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

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
