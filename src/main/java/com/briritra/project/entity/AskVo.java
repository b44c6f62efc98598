/*
 * Holds one question as text fields: id, title, content, creation date, hit and comment counts,
 * the anonymous flag, and the author's name and head picture address. Being Serializable, it can
 * be put in an Intent extra.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class AskVo implements Serializable {
    private String id;
    private String title;
    private String content;
    private String create_date;
    private String hits;
    private String comment_total;
    private String anonymous;
    private String user_name;
    private String head_path;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getHits() {
        return hits;
    }

    /**
     * hits is the only field with a setter; the counts are strings, not numbers.
     */
    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getComment_total() {
        return comment_total;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_path() {
        return head_path;
    }
}
