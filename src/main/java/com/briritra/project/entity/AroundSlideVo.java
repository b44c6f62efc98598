/*
 * Describes one slide entry with nine String fields, plain accessors and a toString that prints
 * every field. The empty constructor leaves all fields null. Nothing here checks catalog_id
 * against catalog_child_id or parses seqorder as a number.
 */
package com.briritra.project.entity;

public class AroundSlideVo {
    private  String id;
    private  String type;
    private  String title;
    private  String hplink;
    private  String catalog_id;
    private  String catalog_child_id;
    private  String pic_path;
    /**
     * seqorder is stored as text, so comparing values directly as Strings is lexical: "10" sorts
     * before "9" unless the caller converts them to numbers first.
     */
    private  String seqorder;
    private  String is_trash;

    /**
     * Explicit no-argument constructor, the only one declared. It does nothing beyond field
     * defaults, but it keeps creation by reflection working if another constructor is added.
     */
    public AroundSlideVo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getCatalog_child_id() {
        return catalog_child_id;
    }

    public void setCatalog_child_id(String catalog_child_id) {
        this.catalog_child_id = catalog_child_id;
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
     * Wraps each value in single quotes and concatenates nulls as the text null. An entry with
     * only id "3" set prints as AroundSlideVo{id='3', type='null', title='null', ...}.
     */
    @Override
    public String toString() {
        return "AroundSlideVo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", hplink='" + hplink + '\'' +
                ", catalog_id='" + catalog_id + '\'' +
                ", catalog_child_id='" + catalog_child_id + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", seqorder='" + seqorder + '\'' +
                ", is_trash='" + is_trash + '\'' +
                '}';
    }
}
