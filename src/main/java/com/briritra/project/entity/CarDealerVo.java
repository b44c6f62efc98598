/*
 * A read-only listing record: all seven fields have getters and none have setters. license_time is
 * the only numeric field, held as a long; mileage and both prices stay strings, so arithmetic
 * needs parsing first.
 */
package com.briritra.project.entity;

public class CarDealerVo {
    private String id;
    private String pic_path;
    private String title;
    private long license_time;
    private String mileage;
    private String now_price;
    private String new_price;

    public String getId() {
        return id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getTitle() {
        return title;
    }

    public long getLicense_time() {
        return license_time;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNow_price() {
        return now_price;
    }

    public String getNew_price() {
        return new_price;
    }
}
