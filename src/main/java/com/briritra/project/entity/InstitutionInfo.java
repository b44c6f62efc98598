/*
 * A Serializable, read-only record of five strings. clicks is kept as text, so numeric use needs
 * parsing first.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class InstitutionInfo implements Serializable {
    private String id;
    private String title;
    private String description;
    private String clicks;
    private String pic_path;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getClicks() {
        return clicks;
    }

    public String getPic_path() {
        return pic_path;
    }
}
