/*
 * Read-only store goods row of ids, title, description, picture path, unit and price, all strings.
 */
package com.briritra.project.entity;

public class StoreGoodsListVo {
    private String id;
    /**
     * goods_id is a separate field from id, so the row's own id and its goods id can differ.
     */
    private String goods_id;
    private String title;
    private String description;
    private String goods_pic_path;
    private String unit;
    private String price;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getGoods_pic_path() {
        return goods_pic_path;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }
}
