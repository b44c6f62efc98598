/*
 * Read-only team entry with id, title, description, picture path and vote, where vote is a string
 * and must be parsed before counting.
 */
package com.briritra.project.entity;

public class TeamVo {
    private String id;
    private String title;
    private String description;
    private String pic_path;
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

    public String getVote() {
        return vote;
    }
}
