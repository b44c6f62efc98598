/*
 * Models a page of messages on top of BaseNewVo: a comment list, page info and two unread
 * counters. The counters are strings, so any numeric check, such as comparing with zero, needs
 * parsing first. All members are read-only.
 */
package com.briritra.project.entity;

import java.util.List;

public class MsgGetVo extends BaseNewVo {
    private List<CommentListBean> comment_list;
    private PageInfoVo page_info;
    private String unreadmsgcount;
    private String unreadsystemcount;

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public String getUnreadmsgcount() {
        return unreadmsgcount;
    }

    public String getUnreadsystemcount() {
        return unreadsystemcount;
    }

    /**
     * Each entry holds user_name, head_path, content, create_date and api strings. It is a
     * separate type from MsgSystemVo's CommentListBean, which has the same name.
     */
    public static class CommentListBean {
        private String user_name;
        private String head_path;
        private String content;
        private String create_date;
        private String api;

        public String getUser_name() {
            return user_name;
        }

        public String getHead_path() {
            return head_path;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getApi() {
            return api;
        }
    }
}
