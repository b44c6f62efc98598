package com.briritra.project.entity;

import android.graphics.drawable.Drawable;

// One tile of a media picker: an add button or a picked image/video.
public class MediaItem {
    private MediaItemType type;
    private Drawable drawable;

    public MediaItem(MediaItemType type, Drawable drawable) {
        this.type = type;
        this.drawable = drawable;
    }

    public MediaItemType getType() {
        return type;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public enum MediaItemType {
        ADD_IMAGE, ADD_VIDEO, MEDIA_VIDEO
    }
}
