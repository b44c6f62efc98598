/*
 * Holds one chat room entry as plain mutable state, with a getter and setter per field and a
 * toString for logging; nothing is checked or derived. Unlike ChatVo and CommunityVo, which have
 * the same field names, hits and comment_total are ints and create_date is a long here, so they
 * read back as zero rather than null when never set.
 */
package com.briritra.project.entity;

public class ChatRoomVo {
    private String id;
    private String content;
    private String praise_total;
    private int hits;
    private int comment_total;
    /**
     * 是否被置垃圾桶
     */
    private String is_trash;
    private long create_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPraise_total() {
        return praise_total;
    }

    public void setPraise_total(String praise_total) {
        this.praise_total = praise_total;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of every field in declaration order; create_date is wrapped in
        // quotes like the string fields even though it is a long.
        return "ChatRoomVo{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", praise_total='" + praise_total + '\'' +
                ", hits=" + hits +
                ", comment_total=" + comment_total +
                ", is_trash='" + is_trash + '\'' +
                ", create_date='" + create_date + '\'' +
                '}';
    }
}
