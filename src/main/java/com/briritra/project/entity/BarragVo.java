/*
 * Carries one entry linked by live_radio_id and comment_id, with eleven String fields each set and
 * read through plain accessors. Most field declarations come after the setters, which Java allows,
 * and all fields start null. setUser_id appears last but behaves like the rest.
 */
package com.briritra.project.entity;

public class BarragVo {


    private String user_id;
    private String user_name;
    private String head_path;
    /**
     * comment_user_id and user_id are separate fields. Nothing here requires them to match or to
     * differ.
     */
    private String comment_user_id;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setHead_path(String head_path) {
        this.head_path = head_path;
    }

    public void setComment_user_id(String comment_user_id) {
        this.comment_user_id = comment_user_id;
    }

    public void setUser_is_trash(String user_is_trash) {
        this.user_is_trash = user_is_trash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setLive_radio_id(String live_radio_id) {
        this.live_radio_id = live_radio_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    /**
     * user_is_trash and is_trash are stored separately, so setting one never changes the other.
     * Readers have to check each one on its own.
     */
    private String user_is_trash;
    private String id;
    private String comment_id;
    private String create_date;
    private String live_radio_id;
    private String content;
    private String is_trash;


    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_path() {
        return head_path;
    }

    public String getComment_user_id() {
        return comment_user_id;
    }

    public String getUser_is_trash() {
        return user_is_trash;
    }

    public String getId() {
        return id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getLive_radio_id() {
        return live_radio_id;
    }

    public String getContent() {
        return content;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
