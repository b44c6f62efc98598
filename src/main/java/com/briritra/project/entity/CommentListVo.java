/*
 * One comment row held as four read-only strings. create_date_format is returned exactly as
 * stored, so this class does no date formatting itself.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class CommentListVo implements Serializable {
    private String user_name;
    private String content;
    private String create_date_format;
    private String head_path;

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date_format() {
        return create_date_format;
    }

    public String getHead_path() {
        return head_path;
    }
}
