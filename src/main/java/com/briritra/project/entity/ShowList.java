/*
 * Read-only row of id, title and week_time strings, filled from outside since it has no setters.
 */
package com.briritra.project.entity;

public class ShowList {
    private String id;
    private String title;
    private String week_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWeek_time() {
        return week_time;
    }
}
