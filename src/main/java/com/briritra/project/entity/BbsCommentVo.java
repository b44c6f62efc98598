/*
 * Holds the identifiers of one board comment action. Six fields (event, type, bbs_id, comment_id,
 * comment_user_id, video_path) have only getters, and two, new_comment_id and content, have only
 * setters.
 */
package com.briritra.project.entity;

public class BbsCommentVo {
    private String event;
    private String type;
    private String bbs_id;
    private String comment_id;
    private String comment_user_id;
    private String video_path;
    private String new_comment_id;
    private String content;

    public String getEvent() {
        return event;
    }

    public String getType() {
        return type;
    }

    public String getBbs_id() {
        return bbs_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_user_id() {
        return comment_user_id;
    }

    public String getVideo_path() {
        return video_path;
    }

    /**
     * Write-only: no getter exists, so a value set here can't be read back through this class.
     */
    public void setNew_comment_id(String new_comment_id) {
        this.new_comment_id = new_comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
