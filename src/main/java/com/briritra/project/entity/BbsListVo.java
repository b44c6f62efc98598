/*
 * Carries one entry as a Serializable bean with eleven String fields and one list of picture
 * paths, each exposed through a plain getter and setter. Counters such as hits, praise_total and
 * comment_total are text, so incrementing or summing them means parsing first. Nothing here keeps
 * the counters in step with any other data.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization also needs the runtime List held in pic_path to be serializable. Without a
 * declared serialVersionUID, changing the field set changes the computed one.
 */
public class BbsListVo implements Serializable {
    private String content;
    private String id;
    private String user_name;
    private String hits;
    private String create_date;
    private String video_path;
    private String praise_total;
    /**
     * Unlike the single String pic_path in sibling classes, this field holds several entries. The
     * setter keeps the caller's list rather than a copy, and an unset value is null rather than
     * empty, so check before iterating.
     */
    private List<String> pic_path;
    private String user_id;
    private String is_trash;
    private String comment_total;
    private String head_path;

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public void setPraise_total(String praise_total) {
        this.praise_total = praise_total;
    }

    public void setPic_path(List<String> pic_path) {
        this.pic_path = pic_path;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHits() {
        return hits;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getPraise_total() {
        return praise_total;
    }

    public List<String> getPic_path() {
        return pic_path;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getHead_path() {
        return head_path;
    }

    public void setHead_path(String head_path) {
        this.head_path = head_path;
    }
}
