/*
 * A read-only recommendation entry of ten strings plus a list of picture paths. It carries both id
 * and goods_id, and both pic_path and pic_path_list, without linking either pair.
 */
package com.briritra.project.entity;

import java.util.List;

public class RecommendedVo {
    private String id;
    private String type;
    private String title;
    private String description;
    private String pic_path;
    /**
     * price and number are strings, so arithmetic needs parsing first.
     */
    private String price;
    private String number;
    /**
     * layout is a plain string; this class defines no set of allowed values.
     */
    private String layout;
    private String create_date;
    private List<String> pic_path_list;
    private String goods_id;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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

    public String getCreate_date() {
        return create_date;
    }

    public List<String> getPic_path_list() {
        return pic_path_list;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
