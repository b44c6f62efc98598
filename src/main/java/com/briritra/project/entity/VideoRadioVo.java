/*
 * Read-only video entry with id, title, content, picture path, an int hit count and video_mins as
 * a string.
 */
package com.briritra.project.entity;

public class VideoRadioVo {
    private String id;
    private String title;
    private String content;
    private String pic_path;
    /**
     * hits is an int, unlike video_mins, which stays text.
     */
    private int hits;
    private String video_mins;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic_path() {
        return pic_path;
    }

    public int getHits() {
        return hits;
    }

    public String getVideo_mins() {
        return video_mins;
    }
}
