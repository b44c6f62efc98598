/*
 * Models a paged goods-comment reply in three levels: the error_code and error_msg inherited from
 * BaseVo, then data holding a page count, a summary of counts and the list of comments. Each
 * comment carries its own image list and a list of replies, and each reply holds only its text.
 * Every member is read-only. Any nested object or list that was never assigned reads null, so
 * callers check data, comment and commentList before walking them.
 */
package com.briritra.project.entity;

import java.util.List;

public class GoodsCommentVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page_total;
        private CommentBean comment;
        private List<CommentListBean> commentList;

        public int getPage_total() {
            return page_total;
        }

        public CommentBean getComment() {
            return comment;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * Four int counters that read 0 if unset. Nothing here ties total to the sum of well,
         * medium and bay, so each is taken as given.
         */
        public static class CommentBean {
            private int total;
            private int well;
            private int medium;
            private int bay;

            public int getTotal() {
                return total;
            }

            public int getWell() {
                return well;
            }

            public int getMedium() {
                return medium;
            }

            public int getBay() {
                return bay;
            }
        }

        public static class CommentListBean {
            private String id;
            private String user_name;
            private String head_path;
            private String created;
            private String sku_name;
            private String content;
            /**
             * An int like count that reads 0 when unassigned.
             */
            private int like;
            private List<String> images;
            private List<ReplyBean> reply;

            public String getId() {
                return id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_path() {
                return head_path;
            }

            public String getCreated() {
                return created;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getContent() {
                return content;
            }

            public int getLike() {
                return like;
            }

            public List<String> getImages() {
                return images;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            /**
             * A reply keeps only its content string; it holds no author or date.
             */
            public static class ReplyBean {
                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
