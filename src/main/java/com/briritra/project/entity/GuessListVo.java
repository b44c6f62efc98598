/*
 * Holds one guessing entry between two sides, A and B, each described by the same five fields:
 * name, picture, prefix, support and a separate support_str. Every field is a String with a plain
 * getter and setter, so nothing relates the two sides, checks values or derives one field from
 * another. Unlike several other classes in this package, it is not Serializable.
 */
package com.briritra.project.entity;

public class GuessListVo {

    private String objectA_pic;
    private String address;
    private String is_guess;
    /**
     * objectA_support and objectA_support_str are set separately; updating one leaves the other as
     * it was, so a caller that shows both must set both.
     */
    private String objectA_support;
    /**
     * guess_object and is_guess are free text; this class does not decide which values they take
     * or how they relate to the A and B sides.
     */
    private String guess_object;
    private String pic_path;
    private String title;
    private String column_id;
    private String objectB_support_str;
    private String objectB_pic;
    /**
     * The B side mirrors the A side field for field, so any change to how A is stored has to be
     * repeated here to keep the two sides alike.
     */
    private String objectB_support;
    private String objectA_name;
    private String objectA_support_str;
    private String objectB_name;
    private String objectA_prefix;
    private String objectB_prefix;
    private String id;
    /**
     * time_val is a String like the rest, so any time arithmetic needs parsing by the caller.
     */
    private String time_val;

    /**
     * The setters come first and the getters follow in the same field order; each only assigns or
     * returns, with no null handling.
     */
    public void setObjectA_pic(String objectA_pic) {
        this.objectA_pic = objectA_pic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIs_guess(String is_guess) {
        this.is_guess = is_guess;
    }

    public void setObjectA_support(String objectA_support) {
        this.objectA_support = objectA_support;
    }

    public void setGuess_object(String guess_object) {
        this.guess_object = guess_object;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setObjectB_support_str(String objectB_support_str) {
        this.objectB_support_str = objectB_support_str;
    }

    public void setObjectB_pic(String objectB_pic) {
        this.objectB_pic = objectB_pic;
    }

    public void setObjectB_support(String objectB_support) {
        this.objectB_support = objectB_support;
    }

    public void setObjectA_name(String objectA_name) {
        this.objectA_name = objectA_name;
    }

    public void setObjectA_support_str(String objectA_support_str) {
        this.objectA_support_str = objectA_support_str;
    }

    public void setObjectB_name(String objectB_name) {
        this.objectB_name = objectB_name;
    }

    public void setObjectA_prefix(String objectA_prefix) {
        this.objectA_prefix = objectA_prefix;
    }

    public void setObjectB_prefix(String objectB_prefix) {
        this.objectB_prefix = objectB_prefix;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime_val(String time_val) {
        this.time_val = time_val;
    }

    public String getObjectA_pic() {
        return objectA_pic;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_guess() {
        return is_guess;
    }

    public String getObjectA_support() {
        return objectA_support;
    }

    public String getGuess_object() {
        return guess_object;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getTitle() {
        return title;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getObjectB_support_str() {
        return objectB_support_str;
    }

    public String getObjectB_pic() {
        return objectB_pic;
    }

    public String getObjectB_support() {
        return objectB_support;
    }

    public String getObjectA_name() {
        return objectA_name;
    }

    public String getObjectA_support_str() {
        return objectA_support_str;
    }

    public String getObjectB_name() {
        return objectB_name;
    }

    public String getObjectA_prefix() {
        return objectA_prefix;
    }

    public String getObjectB_prefix() {
        return objectB_prefix;
    }

    public String getId() {
        return id;
    }

    public String getTime_val() {
        return time_val;
    }
}
