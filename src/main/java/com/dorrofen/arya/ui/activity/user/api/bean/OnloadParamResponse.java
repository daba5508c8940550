/*
 * Response holding startup parameters in ResultBean: a contact phone, a default share URL, a
 * minimum app version code and a geshui value, all kept as strings.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OnloadParamResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing OnloadParamResponse; each private
     * field has a matching getter and setter.
     */
    public static class ResultBean {
        private String contact_us_phone;
        private String default_share_url;
        /**
         * Kept as a String, so a caller comparing it with an installed version code has to parse
         * it first.
         */
        private String min_app_version_code;
        private String geshui;

        public String getContact_us_phone() {
            return contact_us_phone;
        }

        public void setContact_us_phone(String contact_us_phone) {
            this.contact_us_phone = contact_us_phone;
        }

        public String getDefault_share_url() {
            return default_share_url;
        }

        public void setDefault_share_url(String default_share_url) {
            this.default_share_url = default_share_url;
        }

        public String getMin_app_version_code() {
            return min_app_version_code;
        }

        public void setMin_app_version_code(String min_app_version_code) {
            this.min_app_version_code = min_app_version_code;
        }

        public String getGeshui() {
            return geshui;
        }

        public void setGeshui(String geshui) {
            this.geshui = geshui;
        }
    }
}
