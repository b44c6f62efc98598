/*
 * Models a page of comments over BaseNewVo. Each entry holds content, create_date and api strings,
 * and the page info holds page_total. All members are read-only.
 */
package com.briritra.project.entity;

import java.util.List;

public class MyComment extends BaseNewVo {
    private List<CommentListBean> comment_list;
    private PageInfoBean page_info;

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class CommentListBean {
        private String content;
        private String create_date;
        private String api;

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

    /**
     * Unlike GoodsListVo and MyOrderVo, page_total here is a String, so page arithmetic needs
     * parsing first.
     */
    public static class PageInfoBean {
        private String page_total;

        public String getPage_total() {
            return page_total;
        }
    }
}
