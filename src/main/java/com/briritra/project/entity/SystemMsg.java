/*
 * System message response extending BaseVo; msg_info holds one message's create date, title and
 * content, all strings read through getters.
 */
package com.briritra.project.entity;

public class SystemMsg extends BaseVo {
    private MsgInfoBean msg_info;

    public MsgInfoBean getMsg_info() {
        return msg_info;
    }

    public static class MsgInfoBean {
        /**
         * The date stays text; no parsing happens here.
         */
        private String create_date;
        private String title;
        private String content;

        public String getCreate_date() {
            return create_date;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
