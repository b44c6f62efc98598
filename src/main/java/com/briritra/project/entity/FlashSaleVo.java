/*
 * A Serializable record of one timed sale item. Only id and title can be set through this class;
 * the other seven fields are read-only.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class FlashSaleVo implements Serializable {
    private String id;
    private String title;
    private String pic_path;
    private String price;
    private String real_price;
    /**
     * An int that is never assigned reads 0, so surplus, status and remaining_time can't tell an
     * unset value from a real zero.
     */
    private int surplus;
    private int status;
    /**
     * end_time is a long and remaining_time is an int. The class stores them separately and
     * computes neither from the other.
     */
    private long end_time;
    private int remaining_time;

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

    public String getPic_path() {
        return pic_path;
    }

    public String getPrice() {
        return price;
    }

    public String getReal_price() {
        return real_price;
    }

    public int getSurplus() {
        return surplus;
    }

    public int getStatus() {
        return status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getRemaining_time() {
        return remaining_time;
    }
}
