/*
 * A Serializable, read-only media entry of four strings: type, path, a separate video_pic_path and
 * title. Nothing here checks that type and the paths agree.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class MiensList implements Serializable {
    private String type;
    private String path;
    private String video_pic_path;
    private String title;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getVideo_pic_path() {
        return video_pic_path;
    }

    public String getTitle() {
        return title;
    }
}
