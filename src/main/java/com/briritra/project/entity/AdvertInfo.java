/*
 * Pairs a style string with a list of SlideVo entries. The setter keeps the caller's list
 * reference rather than a copy, and both fields are null until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class AdvertInfo {

    private String style;
    private List<SlideVo> advert_list;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<SlideVo> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(List<SlideVo> advert_list) {
        this.advert_list = advert_list;
    }
}
