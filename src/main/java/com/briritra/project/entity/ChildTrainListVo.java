/*
 * Holds one training listing entry as mutable fields with paired accessors and no logic between
 * them. It implements Serializable, so Java serialization can write an instance only if every
 * field value can be written too; the String fields always can, while pic_path_list depends on
 * which List implementation is stored in it.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class ChildTrainListVo implements Serializable {

    private String sign_up;
    private String layout;
    private String id;
    /**
     * hits, price and number are Strings, so any numeric use needs parsing by the caller, who must
     * also handle null or non-numeric text.
     */
    private String hits;
    private String title;
    private String price;
    private String recommend_level;
    private String description;
    private String recommend_type;
    private String pic_path;
    private String number;
    private String is_trash;
    private String telephone;
    /**
     * Kept apart from pic_path; nothing here fills one from the other, so the two can disagree or
     * either can be null.
     */
    private List<String> pic_path_list;
    private String type;

    public List<String> getPic_path_list() {
        return pic_path_list;
    }

    /**
     * Stores the caller's list reference as is rather than a copy, so later changes to that list
     * show through getPic_path_list.
     */
    public void setPic_path_list(List<String> pic_path_list) {
        this.pic_path_list = pic_path_list;
    }

    public String getSign_up() {
        return sign_up;
    }

    public void setSign_up(String sign_up) {
        this.sign_up = sign_up;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getId() {
        return id;
    }

    public String getHits() {
        return hits;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getDescription() {
        return description;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getNumber() {
        return number;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
