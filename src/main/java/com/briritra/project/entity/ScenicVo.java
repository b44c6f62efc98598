/*
 * Serializable holder of a scenic entry's id, title, description, picture path and float score;
 * with no setters, it is only read through its getters here.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class ScenicVo implements Serializable {
    private String id;
    private String title;
    private String description;
    private String pic_path;
    private float score;

    public String getId() {
        return id;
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

    public float getScore() {
        return score;
    }
}
