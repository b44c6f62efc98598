/*
 * Read-only video item with path, title and video_pic_path strings and no setters.
 */
package com.briritra.project.entity;

public class VideoList {
    private String path;
    private String title;
    private String video_pic_path;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_pic_path() {
        return video_pic_path;
    }
}
