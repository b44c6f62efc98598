/*
 * A read-only listing record with a float score and six strings. score reads 0.0 if never
 * assigned; capita_consumption and addr are plain text, so any numeric use needs parsing.
 */
package com.briritra.project.entity;

public class PreferentialVo {
    private String id;
    private String title;
    private String description;
    private String pic_path;
    private float score;
    private String capita_consumption;
    private String addr;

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

    public String getCapita_consumption() {
        return capita_consumption;
    }

    public String getAddr() {
        return addr;
    }
}
