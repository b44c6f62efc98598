/*
 * Holds one player's detail record as a bean, with a private String field and a getter and setter
 * for each, and no validation or computed values. Unlike the other beans here, it does not
 * implement Serializable. Java serialization of it therefore throws NotSerializableException, and
 * it cannot be passed where a Serializable is required.
 */
package com.briritra.project.entity;

/**
 * @Description: 球员详情
 */
public class VotePalyerInfo {

    /**
     * All fields are Strings, numeric-looking ones such as hits, user_num and total_votes
     * included. They read null until set, and any counting needs parsing first.
     */
    private String player_mobile;
    private String hits;
    private String user_name;
    private String id;
    private String title;
    private String form;
    private String vote_id;
    /**
     * audio_resource and video_resource are kept as plain strings; this class neither checks nor
     * loads them.
     */
    private String audio_resource;
    private String video_resource;
    private String user_id;
    private String pic_path;
    private String content;
    private String user_num;
    private String player_name;
    private String total_votes;


    /**
     * Declared apart from the others, with its accessors at the end of the class. It is
     * independent of pic_path: setting one leaves the other unchanged.
     */
    private String pic_path_resource;

    /**
     * Setters and getters are grouped separately rather than paired. Each setter simply replaces
     * its own field and touches no other.
     */
    public void setPlayer_mobile(String player_mobile) {
        this.player_mobile = player_mobile;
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

    public String getPlayer_mobile() {
        return player_mobile;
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

    public String getPic_path_resource() {
        return pic_path_resource;
    }

    public void setPic_path_resource(String pic_path_resource) {
        this.pic_path_resource = pic_path_resource;
    }

}
