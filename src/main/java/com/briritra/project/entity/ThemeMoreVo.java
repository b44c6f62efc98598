/*
 * Read-only triple of id, title and type strings, with no setters.
 */
package com.briritra.project.entity;

public class ThemeMoreVo {
    private String id;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
