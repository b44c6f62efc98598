/*
 * Read-only holder of a goods line's picture path, title, price and unit, all kept as strings, so
 * callers must parse the price themselves.
 */
package com.briritra.project.entity;

public class SettleAccountsGoods {
    private String pic_path;
    private String title;
    private String price;
    private String unit;

    public String getPic_path() {
        return pic_path;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
