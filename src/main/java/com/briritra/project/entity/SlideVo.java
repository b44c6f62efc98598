/*
 * Slide entry holding ten string fields. Title, hplink, hplink_id and share_url can be both set
 * and read, and pic_path can only be read. Id, is_link, share_content, share_title and jigoutype
 * have only setters, so values put there cannot be read back through this class.
 */
package com.briritra.project.entity;

public class SlideVo {
    private String id;
    private String title;
    private String pic_path;
    /**
     * hplink and hplink_id both have getters and setters, so they can be rewritten on an existing
     * slide.
     */
    private String hplink;
    private String hplink_id;
    private String is_link;
    private String share_content;
    private String share_title;
    private String jigoutype;
    private String share_url;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getHplink() {
        return hplink;
    }

    public void setHplink(String hplink) {
        this.hplink = hplink;
    }

    public String getHplink_id() {
        return hplink_id;
    }

    public void setHplink_id(String hplink_id) {
        this.hplink_id = hplink_id;
    }

    public void setIs_link(String is_link) {
        this.is_link = is_link;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setJigoutype(String jigoutype) {
        this.jigoutype = jigoutype;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
