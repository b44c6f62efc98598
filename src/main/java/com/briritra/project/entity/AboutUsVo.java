/*
 * Holds one object that inherits whatever BaseVo declares and adds a single nested DataBean with
 * eighteen String fields. Those fields are filled and read only through plain setters and getters.
 * Nothing here parses, checks or converts a value: each flag-like field such as sys_is_close keeps
 * whatever text was set, and every field stays null until its setter runs. Callers build a
 * DataBean, pass it to setData, and later read it back through getData and the per-field getters.
 */
package com.briritra.project.entity;

public class AboutUsVo extends BaseVo{

    /**
     * Null until setData is called, so callers must check getData() before reading any nested
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference as is, with no copy, so later changes made through the caller's
     * DataBean show through getData. Passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be created with new AboutUsVo.DataBean() without an enclosing
     * AboutUsVo instance. Its implicit no-argument constructor lets reflection-based mappers build
     * it.
     */
    public static class DataBean {

        /**
         * Every field is a String, including ones whose names suggest on/off switches. "1" and
         * "true" are different strings here, and no code in this class decides which one counts as
         * set.
         */
        private String sys_is_close;
        private String sys_close_reason;
        private String sys_site_name;
        private String sys_site_keyword;
        private String sys_site_description;
        private String sys_site_copyright;
        private String sys_audit_close;
        private String sys_live_radio_close;
        private String sys_corp;
        private String sys_address;
        private String sys_tel;
        private String sys_fax;
        private String sys_email;
        private String sys_addr_img;
        private String sys_app_introduce;
        private String sys_secret;
        private String sys_article_audit_close;
        private String refun_rule;

        /**
         * Accessor names keep the field's underscores, so JavaBeans naming derives the property
         * sys_is_close from getSys_is_close: drop "get" to leave Sys_is_close, then lower the
         * first letter.
         */
        public String getSys_is_close() {
            return sys_is_close;
        }

        public void setSys_is_close(String sys_is_close) {
            this.sys_is_close = sys_is_close;
        }

        public String getSys_close_reason() {
            return sys_close_reason;
        }

        public void setSys_close_reason(String sys_close_reason) {
            this.sys_close_reason = sys_close_reason;
        }

        public String getSys_site_name() {
            return sys_site_name;
        }

        public void setSys_site_name(String sys_site_name) {
            this.sys_site_name = sys_site_name;
        }

        public String getSys_site_keyword() {
            return sys_site_keyword;
        }

        public void setSys_site_keyword(String sys_site_keyword) {
            this.sys_site_keyword = sys_site_keyword;
        }

        public String getSys_site_description() {
            return sys_site_description;
        }

        public void setSys_site_description(String sys_site_description) {
            this.sys_site_description = sys_site_description;
        }

        public String getSys_site_copyright() {
            return sys_site_copyright;
        }

        public void setSys_site_copyright(String sys_site_copyright) {
            this.sys_site_copyright = sys_site_copyright;
        }

        public String getSys_audit_close() {
            return sys_audit_close;
        }

        public void setSys_audit_close(String sys_audit_close) {
            this.sys_audit_close = sys_audit_close;
        }

        public String getSys_live_radio_close() {
            return sys_live_radio_close;
        }

        public void setSys_live_radio_close(String sys_live_radio_close) {
            this.sys_live_radio_close = sys_live_radio_close;
        }

        public String getSys_corp() {
            return sys_corp;
        }

        public void setSys_corp(String sys_corp) {
            this.sys_corp = sys_corp;
        }

        public String getSys_address() {
            return sys_address;
        }

        public void setSys_address(String sys_address) {
            this.sys_address = sys_address;
        }

        public String getSys_tel() {
            return sys_tel;
        }

        public void setSys_tel(String sys_tel) {
            this.sys_tel = sys_tel;
        }

        public String getSys_fax() {
            return sys_fax;
        }

        public void setSys_fax(String sys_fax) {
            this.sys_fax = sys_fax;
        }

        public String getSys_email() {
            return sys_email;
        }

        public void setSys_email(String sys_email) {
            this.sys_email = sys_email;
        }

        public String getSys_addr_img() {
            return sys_addr_img;
        }

        public void setSys_addr_img(String sys_addr_img) {
            this.sys_addr_img = sys_addr_img;
        }

        public String getSys_app_introduce() {
            return sys_app_introduce;
        }

        public void setSys_app_introduce(String sys_app_introduce) {
            this.sys_app_introduce = sys_app_introduce;
        }

        public String getSys_secret() {
            return sys_secret;
        }

        public void setSys_secret(String sys_secret) {
            this.sys_secret = sys_secret;
        }

        public String getSys_article_audit_close() {
            return sys_article_audit_close;
        }

        public void setSys_article_audit_close(String sys_article_audit_close) {
            this.sys_article_audit_close = sys_article_audit_close;
        }

        /**
         * Field and accessors use the spelling refun_rule. Renaming either side changes the
         * derived property name, so anything that looks the property up by that name would stop
         * matching.
         */
        public String getRefun_rule() {
            return refun_rule;
        }

        public void setRefun_rule(String refun_rule) {
            this.refun_rule = refun_rule;
        }
    }
}
