/*
 * Models a page of themes over BaseNewVo: theme_list entries plus page info. Each ThemeListBean
 * holds id, type, title, content, create_date, hits, comment_total and a list of picture paths,
 * all read-only.
 */
package com.briritra.project.entity;

import java.util.List;

public class MyThemeVo extends BaseNewVo {
    private List<ThemeListBean> theme_list;
    private PageInfoBean page_info;

    public List<ThemeListBean> getTheme_list() {
        return theme_list;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class ThemeListBean {
        private String id;
        private String type;
        private String title;
        private String content;
        private String create_date;
        /**
         * hits and comment_total are strings here, unlike NewsVo, whose comment_total is an int.
         */
        private String hits;
        private String comment_total;
        private List<String> pic_path_list;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getHits() {
            return hits;
        }

        public String getComment_total() {
            return comment_total;
        }

        public List<String> getPic_path_list() {
            return pic_path_list;
        }
    }

    /**
     * A separate nested type from MyComment's PageInfoBean, though both hold only a String
     * page_total.
     */
    public static class PageInfoBean {
        private String page_total;

        public String getPage_total() {
            return page_total;
        }
    }
}
