/*
 * Describes one column, with its recommendation and trash fields, plus two lists of VideoRadioVo
 * items held in video_list and radio_list. Both lists have the same element type, so only the
 * field a list is stored in tells the two apart. Every scalar field, create_date included, is a
 * String, so unset values read back as null.
 */
package com.briritra.project.entity;

import java.util.List;

public class ColumnVo {
    /**
     * 栏目ID
     */
    private String id;
    /**
     * 栏目标题
     */
    private String title;
    /**
     * 推荐类别
     */
    private String recommend_type;
    /**
     * 推荐等级
     */
    private String recommend_level;
    /**
     * 是否被置垃圾桶
     */
    private String is_trash;
    /**
     * 创建时间
     */
    private String create_date;

    /**
     * The setters for both lists keep the reference passed in, with no copy or null check, so
     * changes made to that list afterwards are visible through the getter.
     */
    private List<VideoRadioVo> video_list;
    private List<VideoRadioVo> radio_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public List<VideoRadioVo> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoRadioVo> video_list) {
        this.video_list = video_list;
    }

    public List<VideoRadioVo> getRadio_list() {
        return radio_list;
    }

    public void setRadio_list(List<VideoRadioVo> radio_list) {
        this.radio_list = radio_list;
    }
}
