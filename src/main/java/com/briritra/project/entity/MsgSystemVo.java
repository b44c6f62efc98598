package com.briritra.project.entity;

import java.util.List;

/**
 * Has the same outer shape as MsgGetVo (list, page info and two string unread counters over
 * BaseNewVo), but each entry holds only title, create_date and api.
 */
public class MsgSystemVo extends BaseNewVo {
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
     * A different nested type from MsgGetVo's CommentListBean, despite the shared name, so lists
     * of the two can't be mixed.
     */
    public static class CommentListBean {
        private String title;
        private String create_date;
        private String api;

        public String getTitle() {
            return title;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getApi() {
            return api;
        }
    }
}
