/*
 * A Serializable, fully mutable record of id, title, description and picture path, each with a
 * getter and setter. All four are strings that start null, and Java serialization writes null
 * fields without failing, so a half-built instance still serializes.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class DriveRouteVo implements Serializable {
    private String id;
    private String title;
    private String description;
    private String pic_path;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }
}
