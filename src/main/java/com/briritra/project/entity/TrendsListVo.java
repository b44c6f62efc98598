/*
 * Serializable trend entry with id, title, content, layout, creation date, pictures, real price
 * and sign_up, all strings apart from the picture list. Only id and title can be set here.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class TrendsListVo implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * layout is a plain string; this class defines no values for it.
     */
    private String layout;
    private String create_date;
    private String pic_path;
    /**
     * Left null unless filled from outside; nothing here gives it a default.
     */
    private List<String> pic_path_list;
    private String real_price;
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

    public String getContent() {
        return content;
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

    public String getReal_price() {
        return real_price;
    }

    public String getSign_up() {
        return sign_up;
    }
}
