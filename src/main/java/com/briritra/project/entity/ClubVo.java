/*
 * A Serializable, read-only record of seven String fields. number and hits are kept as text rather
 * than integers, so any count or sort on them needs parsing first.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class ClubVo implements Serializable {
    private String id;
    private String title;
    private String content;
    private String description;
    private String pic_path;
    private String number;
    private String hits;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getNumber() {
        return number;
    }

    public String getHits() {
        return hits;
    }
}
