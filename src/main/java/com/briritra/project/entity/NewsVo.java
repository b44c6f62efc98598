/*
 * A news record with mixed access. id and title have getters and setters, content and
 * comment_total have only setters, and the other fields have only getters. So content and
 * comment_total can be written through this class but never read back through it.
 */
package com.briritra.project.entity;

import java.util.List;

public class NewsVo {
    private String id;
    private String title;
    private String content;
    private int comment_total;
    private String event;
    private String hplink;
    private String hplink_id;
    private String layout;
    private String create_date;
    /**
     * Holds both a single pic_path and a pic_path_list; the class doesn't keep them in step.
     */
    private String pic_path;
    private List<String> pic_path_list;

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

    public void setContent(String content) {
        this.content = content;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public String getEvent() {
        return event;
    }

    public String getHplink() {
        return hplink;
    }

    public String getHplink_id() {
        return hplink_id;
    }

    public String getLayout() {
        return layout;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getPic_path() {
        return pic_path;
    }

    public List<String> getPic_path_list() {
        return pic_path_list;
    }
}
