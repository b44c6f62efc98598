/*
 * Cart line with goods id, texts, picture path, price and unit as strings, plus an int number, the
 * only writable field, changed through setNumber.
 */
package com.briritra.project.entity;

public class ShopCartVo {
    private String id;
    private String goods_id;
    private String title;
    private String description;
    private String pic_path;
    private String price;
    private String unit;
    /**
     * Kept as an int, unlike price, so it can be stepped up or down directly.
     */
    private int number;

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

    public String getPic_path() {
        return pic_path;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
