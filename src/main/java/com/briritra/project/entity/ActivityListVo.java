/*
 * Carries one activity item as a Serializable bean with eighteen String fields plus one int, each
 * reached only through a plain getter and setter. There is no validation or conversion. Values
 * such as hits, start_time and end_time stay as the text they were given, so any counting, date
 * parsing or comparison happens in the caller.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and previously serialized instances
 * will no longer read back.
 */
public class ActivityListVo implements Serializable {
    private String column_jump;
    private String content;
    private String id;
    private String hits;
    private String title;
    private String recommend_level;
    private String description;
    private String video_path;
    private String recommend_type;
    private String pic_path;
    private String is_trash;
    private String hplink;
    private String jigoutype;
    private String hplink_id;
    private String type;
    private String partake;
    /**
     * The only primitive field. It reads 0 until setSchedule is called, whereas every String field
     * here reads null. A 0 therefore cannot be told apart from a schedule that was never set.
     */
    private int schedule;
    /**
     * start_time and end_time are kept as raw Strings. Nothing here checks that the start comes
     * before the end or that either is a valid date.
     */
    private String start_time;
    private String end_time;


    /**
     * Under JavaBeans naming, getColumn_jump and setColumn_jump derive the property column_jump,
     * matching the field name exactly.
     */
    public String getColumn_jump() {
        return column_jump;
    }

    public void setColumn_jump(String column_jump) {
        this.column_jump = column_jump;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public String getHplink() {
        return hplink;
    }

    public void setHplink(String hplink) {
        this.hplink = hplink;
    }

    public String getJigoutype() {
        return jigoutype;
    }

    public void setJigoutype(String jigoutype) {
        this.jigoutype = jigoutype;
    }

    public String getHplink_id() {
        return hplink_id;
    }

    public void setHplink_id(String hplink_id) {
        this.hplink_id = hplink_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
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

    public String getContent() {
        return content;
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

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_path() {
        return video_path;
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

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public String getPartake() {
        return partake;
    }

    public void setPartake(String partake) {
        this.partake = partake;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
