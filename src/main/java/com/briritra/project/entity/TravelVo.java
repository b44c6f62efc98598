/*
 * Serializable travel entry holding texts, pictures, a creation date, comment total, real price
 * and sign_up. Only id and type have setters; every other field is read through getters alone.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class TravelVo implements Serializable {
    private String id;
    private String type;
    private String title;
    private String description;
    private String layout;
    private String pic_path;
    /**
     * Stays null until assigned from outside, so callers that iterate it should check first.
     */
    private List<String> pic_path_list;
    private String create_date;
    /**
     * comment_total and real_price are strings, to be parsed by whoever counts or sums them.
     */
    private String comment_total;
    private String real_price;
    private String sign_up;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLayout() {
        return layout;
    }

    public String getPic_path() {
        return pic_path;
    }

    public List<String> getPic_path_list() {
        return pic_path_list;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getComment_total() {
        return comment_total;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getSign_up() {
        return sign_up;
    }
}
