/*
 * Holds one coupon as mutable fields with paired accessors and no logic. It is Serializable, and
 * every field is a String or a long, so Java serialization can always write an instance whole. The
 * start and end times are held both as longs and as separate preformatted strings, and nothing
 * here keeps the two forms in agreement.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class CouponVo implements Serializable {

    private String id;
    //有效结束时间
    private long valid_end_time;
    private String title;
    private String price;
    private String create_date;
    private String use_condition;
    private String valid_start_end_format;
    private String user_id;
    /**
     * available is a String, not a boolean; nothing here checks its value, so any text or null is
     * accepted.
     */
    private String available;
    //有效开始时间
    private long valid_start_time;
    //优惠券类型
    private String type;
    /**
     * Set separately from valid_start_time, so changing the long leaves this text as it was; the
     * same holds for valid_start_end_format.
     */
    private String valid_start_time_format;
    private String use_condition_instructions;

    public void setId(String id) {
        this.id = id;
    }

    public void setValid_end_time(long valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setUse_condition(String use_condition) {
        this.use_condition = use_condition;
    }

    public void setValid_start_end_format(String valid_start_end_format) {
        this.valid_start_end_format = valid_start_end_format;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setValid_start_time(long valid_start_time) {
        this.valid_start_time = valid_start_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValid_start_time_format(String valid_start_time_format) {
        this.valid_start_time_format = valid_start_time_format;
    }

    public void setUse_condition_instructions(String use_condition_instructions) {
        this.use_condition_instructions = use_condition_instructions;
    }

    public String getId() {
        return id;
    }

    public long getValid_end_time() {
        return valid_end_time;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getUse_condition() {
        return use_condition;
    }

    public String getValid_start_end_format() {
        return valid_start_end_format;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvailable() {
        return available;
    }

    public long getValid_start_time() {
        return valid_start_time;
    }

    public String getType() {
        return type;
    }

    public String getValid_start_time_format() {
        return valid_start_time_format;
    }

    public String getUse_condition_instructions() {
        return use_condition_instructions;
    }
}
