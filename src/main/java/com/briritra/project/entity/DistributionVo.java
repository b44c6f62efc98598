/*
 * A read-only title and price pair; price is text, so arithmetic needs parsing.
 */
package com.briritra.project.entity;

public class DistributionVo {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
