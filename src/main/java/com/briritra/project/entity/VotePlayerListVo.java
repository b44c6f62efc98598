/*
 * Represents one candidate row in the participant list of a guessing activity, as a serializable
 * bean whose private String fields each have a getter and setter. It repeats the player detail
 * fields and adds if_vote, ranking_str, no_vote_str and yes_vote_str. Nothing here derives any of
 * these values from the others, so whoever fills the bean must keep them consistent with each
 * other and with total_votes.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * @Description: 竞猜活动的参选人列表
 */
public class VotePlayerListVo implements Serializable {


    /**
     * Independent of pic_path below; each setter changes only its own field.
     */
    private String pic_path_resource;
    /**
     * Kept as a String, not a boolean, so callers must compare its text and handle null when it
     * was never set.
     */
    private String if_vote;
    private String player_mobile;
    private String hits;
    private String user_name;
    private String id;
    private String title;
    private String form;
    private String vote_id;
    private String audio_resource;
    private String video_resource;
    private String user_id;
    private String pic_path;
    private String content;
    /**
     * Held as text, so comparing two of these values as Strings orders them character by
     * character. For example, "10" sorts before "9" unless the values are parsed first.
     */
    private String ranking_str;
    private String user_num;
    private String player_name;
    /**
     * total_votes is text, so adding votes means parsing it first, and Integer.parseInt throws on
     * a null or non-numeric value.
     */
    private String total_votes;

    /**
     * no_vote_str and yes_vote_str are separate fields with their own accessors at the end of the
     * class. Setting one never touches the other or if_vote.
     */
    private String no_vote_str;
    private String yes_vote_str;


    public void setIf_vote(String if_vote) {
        this.if_vote = if_vote;
    }

    public void setPlayer_mobile(String player_mobile) {
        this.player_mobile = player_mobile;
    }

    public void setPic_path_resource(String pic_path_resource) {
        this.pic_path_resource = pic_path_resource;
    }

    public void setRanking_str(String ranking_str) {
        this.ranking_str = ranking_str;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }



    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setAudio_resource(String audio_resource) {
        this.audio_resource = audio_resource;
    }

    public void setVideo_resource(String video_resource) {
        this.video_resource = video_resource;
    }

    public void setTotal_votes(String total_votes) {
        this.total_votes = total_votes;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getIf_vote() {
        return if_vote;
    }

    public String getPlayer_mobile() {
        return player_mobile;
    }

    public String getPic_path_resource() {
        return pic_path_resource;
    }

    public String getRanking_str() {
        return ranking_str;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPic_path() {
        return pic_path;
    }



    public String getVote_id() {
        return vote_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUser_num() {
        return user_num;
    }

    public String getHits() {
        return hits;
    }

    public String getAudio_resource() {
        return audio_resource;
    }

    public String getVideo_resource() {
        return video_resource;
    }

    public String getTotal_votes() {
        return total_votes;
    }

    public String getForm() {
        return form;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getId() {
        return id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getNo_vote_str() {
        return no_vote_str;
    }

    public void setNo_vote_str(String no_vote_str) {
        this.no_vote_str = no_vote_str;
    }

    public String getYes_vote_str() {
        return yes_vote_str;
    }

    public void setYes_vote_str(String yes_vote_str) {
        this.yes_vote_str = yes_vote_str;
    }
}
