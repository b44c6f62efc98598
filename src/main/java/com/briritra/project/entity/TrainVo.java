/*
 * Serializable training entry, so it can travel in an Intent or Bundle extra. Id, title and
 * description have setters; everything else, including price, number and pic_path_list, is
 * read-only here.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class TrainVo implements Serializable {
    private String id;
    private String title;
    private String description;
    private String pic_path;
    /**
     * price and number are strings, so arithmetic on them needs parsing first.
     */
    private String price;
    private String number;
    private String layout;
    /**
     * May be null, since nothing here initializes it.
     */
    private List<String> pic_path_list;
    private String sign_up;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPrice() {
        return price;
    }

    public String getNumber() {
        return number;
    }

    public String getLayout() {
        return layout;
    }

    public List<String> getPic_path_list() {
        return pic_path_list;
    }

    public String getSign_up() {
        return sign_up;
    }
}
