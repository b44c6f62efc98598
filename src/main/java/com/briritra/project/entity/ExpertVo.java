/*
 * Holds one expert entry as mutable fields with paired accessors and no logic. It implements
 * Serializable, and every field is a String or a long, so Java serialization can write an instance
 * whole.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class ExpertVo implements Serializable {
    private String offices;
    private String company;
    private String id;
    /**
     * Refers to a classification by id only; nothing here checks that the id exists or turns it
     * into a ClassificationVo.
     */
    private String classification_id;
    private String expert_name;
    private String recommend_type;
    private String recommend_level;
    /**
     * head_path is stored as given, with no path or URL check.
     */
    private String head_path;
    private String identity;
    /**
     * hits is a String while create_date below is a long, so counts need parsing by the caller but
     * the date can be used as a number directly.
     */
    private String hits;
    private String is_trash;
    /**
     * A primitive long, so an entry whose date was never set reads as 0 rather than null.
     */
    private long create_date;

    public String getOffices() {
        return offices;
    }

    public void setOffices(String offices) {
        this.offices = offices;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassification_id() {
        return classification_id;
    }

    public void setClassification_id(String classification_id) {
        this.classification_id = classification_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public void setRecommend_level(String recommend_level) {
        this.recommend_level = recommend_level;
    }

    public String getHead_path() {
        return head_path;
    }

    public void setHead_path(String head_path) {
        this.head_path = head_path;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }
}
