/*
 * A read-only event record with four String fields and two boolean flags.
 */
package com.briritra.project.entity;

public class ConventionVo {
    private String id;
    private String title;
    private String place;
    private String create_date;
    /**
     * A boolean that is never assigned reads false, so this flag and is_trash default to not set.
     * Both getters use the get prefix rather than is.
     */
    private boolean overdue;
    private boolean is_trash;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPlace() {
        return place;
    }

    public String getCreate_date() {
        return create_date;
    }

    public boolean getOverdue() {
        return overdue;
    }

    public boolean getIs_trash() {
        return is_trash;
    }
}
