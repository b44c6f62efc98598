/*
 * A read-only path and title pair with no setters.
 */
package com.briritra.project.entity;

public class PicList {
    private String path;
    private String title;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
