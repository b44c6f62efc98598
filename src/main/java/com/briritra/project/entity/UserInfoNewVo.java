/*
 * User info response extending BaseNewVo rather than BaseVo; user_info holds user name, telephone,
 * real name, sex and id_card, all strings read through getters, with no setters.
 */
package com.briritra.project.entity;

public class UserInfoNewVo extends BaseNewVo {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        private String user_name;
        private String telephone;
        private String real_name;
        /**
         * sex is held as a string, not a number or enum.
         */
        private String sex;
        private String id_card;

        public String getUser_name() {
            return user_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSex() {
            return sex;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
