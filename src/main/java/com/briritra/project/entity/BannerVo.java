/*
 * Describes one banner with six String fields, plain accessors and a toString that lists every
 * field. The empty constructor leaves all of them null.
 */
package com.briritra.project.entity;

/**
 * Description:banner图对象实体
 */

public class BannerVo {
    private String id;
    private String title;
    private String hplink;
    private String pic_path;
    /**
     * seqorder is text, so comparing two values as Strings puts "10" before "2". Convert them to
     * numbers before ordering banners by this field.
     */
    private String seqorder;
    private String is_trash;

    public BannerVo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHplink() {
        return hplink;
    }

    public void setHplink(String hplink) {
        this.hplink = hplink;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getSeqorder() {
        return seqorder;
    }

    public void setSeqorder(String seqorder) {
        this.seqorder = seqorder;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    /**
     * Null fields print as 'null' inside quotes, so a banner with only title "Home" set prints
     * BannerVo{id='null', title='Home', hplink='null', ...}.
     */
    @Override
    public String toString() {
        return "BannerVo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", hplink='" + hplink + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", seqorder='" + seqorder + '\'' +
                ", is_trash='" + is_trash + '\'' +
                '}';
    }
}
