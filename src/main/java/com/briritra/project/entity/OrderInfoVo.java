/*
 * Holds one order's details as text: two prices, creation date, state, type, order and user ids,
 * and contact name, phone and address. Setters are listed first and getters after, but each only
 * writes or reads its own field, so no order of calls matters.
 */
package com.briritra.project.entity;

public class OrderInfoVo {
    /**
     * Both prices are Strings, so any total or comparison must parse them first. An unset price
     * reads as null rather than zero.
     */
    private String real_price;
    private String goods_price;
    /**
     * create_date is text with no format check here, so its layout is whatever the caller sets.
     */
    private String create_date;
    private String state;
    private String contact_phone;
    private String user_id;
    private String type;
    private String order_id;
    private String contact;
    private String contact_addr;

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact_addr(String contact_addr) {
        this.contact_addr = contact_addr;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getState() {
        return state;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_addr() {
        return contact_addr;
    }
}
