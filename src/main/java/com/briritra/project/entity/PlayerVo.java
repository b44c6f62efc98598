/*
 * A Serializable, read-only record of six strings. vote is text, so counting or ranking by it
 * needs parsing. team_title is a plain name string, not a linked object.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class PlayerVo implements Serializable {
    private String id;
    private String title;
    private String description;
    private String pic_path;
    private String team_title;
    private String vote;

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

    public String getTeam_title() {
        return team_title;
    }

    public String getVote() {
        return vote;
    }
}
