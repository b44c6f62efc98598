/*
 * Holds one article as text fields: id, title, layout, clicks, creation date and a picture
 * address. Being Serializable, it can be put in an Intent extra.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleVo implements Serializable {
    private String id;
    private String title;
    private String layout;
    private String clicks;
    private String create_date;
    private String pic_path;
    /**
     * A list of picture addresses, kept alongside the single pic_path.
     */
    private List<String> pic_path_list;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLayout() {
        return layout;
    }

    public String getClicks() {
        return clicks;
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
