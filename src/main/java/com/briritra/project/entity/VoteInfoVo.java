/*
 * Holds the details of one vote activity as a plain bean, with a private field per attribute, each
 * exposed by a matching getter and setter, and no validation or derived values. Most attributes
 * are kept as text, including counts and times, while participate is an int and sort_list holds
 * VoteSortList entries. The accessor names mirror the underscored field names, so renaming either
 * one changes the bean property name that any name-based mapping sees; keep both in step.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 投票活动页面
 */
public class VoteInfoVo implements Serializable{

    /**
     * This is an int, so an instance that never had it set reads 0. The String fields below read
     * null until set.
     */
    private int participate;

    private String user_player_id;

    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made through either side show on the other. A null that was set stays null.
     */
    private List<VoteSortList> sort_list;


    /**
     * The remaining attributes, counts and times included, are kept as Strings exactly as set.
     * Anything that needs a number must parse them, and Integer.parseInt throws on a null or
     * non-numeric value.
     */
    private String theme;
    private String hits;
    private String start_time;
    private String id;
    private String title;
    private String classify_id;
    private String form;
    /**
     * total_participate is a String while participate above is an int, so moving a value between
     * the two needs a conversion such as String.valueOf or Integer.parseInt.
     */
    private String total_participate;
    private String noun;
    private String end_time;
    private String description;
    private String display_mode;
    private String schedule;
    private String content;
    private String pic_path;
    private String total_vote;
    private String type;
    private  String cumulative_noun;






    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public void setDisplay_mode(String display_mode) {
        this.display_mode = display_mode;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoun(String noun) {
        this.noun = noun;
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

    public void setSchedule(String schedule) {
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

    public int getParticipate() {
        return participate;
    }

    public String getDisplay_mode() {
        return display_mode;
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

    public String getNoun() {
        return noun;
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

    public String getSchedule() {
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

    public String getUser_player_id() {
        return user_player_id;
    }

    public void setUser_player_id(String user_player_id) {
        this.user_player_id = user_player_id;
    }

    public List<VoteSortList> getSort_list() {
        return sort_list;
    }

    public void setSort_list(List<VoteSortList> sort_list) {
        this.sort_list = sort_list;
    }

    public String getCumulative_noun() {
        return cumulative_noun;
    }

    public void setCumulative_noun(String cumulative_noun) {
        this.cumulative_noun = cumulative_noun;
    }
}
