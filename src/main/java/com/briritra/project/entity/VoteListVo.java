/*
 * Carries one entry of a vote activity list as a serializable bean, with a getter and setter per
 * field and no logic of its own. Its fields overlap those of the activity detail bean, but it has
 * no participation, player, sort-list, display-mode or noun fields.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * @Description: 投票活动列表
 */
public class VoteListVo implements Serializable {

    /**
     * Every field except schedule is a String stored exactly as set. Counts such as total_vote and
     * hits need parsing by the caller, and unset fields read null.
     */
    private String classify_id;
    private String end_time;
    private String description;
    private String pic_path;
    private String type;
    private String title;
    private String content;
    private String total_vote;
    private String hits;
    private String start_time;
    /**
     * Unlike the String schedule in VoteInfoVo, this one is an int, so an unset value reads 0.
     * Copying between the two beans needs a conversion such as String.valueOf or Integer.parseInt.
     */
    private int schedule;
    private String form;
    private String theme;
    private String id;
    private String total_participate;

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTotal_vote(String total_vote) {
        this.total_vote = total_vote;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotal_participate(String total_participate) {
        this.total_participate = total_participate;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDescription() {
        return description;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTotal_vote() {
        return total_vote;
    }

    public String getHits() {
        return hits;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Returns the primitive directly, so callers have no null case to check, but they cannot tell
     * an unset 0 from a set one.
     */
    public int getSchedule() {
        return schedule;
    }

    public String getForm() {
        return form;
    }

    public String getTheme() {
        return theme;
    }

    public String getId() {
        return id;
    }

    public String getTotal_participate() {
        return total_participate;
    }
}
