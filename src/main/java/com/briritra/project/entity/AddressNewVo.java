/*
 * Holds a reply that adds a list of contact addresses to BaseVo's error fields.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class AddressNewVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address entry, with all fields held as strings; Serializable lets it travel in an Intent
     * extra.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String type;
        private String contact;
        private String contact_phone;
        private String contact_region;
        private String contact_addr;
        private String is_default;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getContact() {
            return contact;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getContact_region() {
            return contact_region;
        }

        public String getContact_addr() {
            return contact_addr;
        }

        public String getIs_default() {
            return is_default;
        }

        /**
         * is_default is the only field with a setter.
         */
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
