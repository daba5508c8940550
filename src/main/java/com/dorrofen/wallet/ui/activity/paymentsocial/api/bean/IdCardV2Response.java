package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * What the server recognised on an uploaded ID card image: the front (name, sex, nation,
 * birthday, address, number) or the back (issuing office and validity); url is the stored image.
 */
public class IdCardV2Response extends BaseResponse {

    /**
     * This describes one side only. A front image fills name through idNumber; a back image fills
     * the issuing office and the validity dates.
     */
    public IdCardV2Bean result;

    /**
     * There are only getters, so app code reads these fields but never sets them.
     */
    public static class IdCardV2Bean {
        private String url;
        private String name;
        private String sex;
        private String nation;
        private String birthday;
        private String address;
        private String idNumber;
        private String issuedOrganization;
        private String issuedAt;
        private String expiredAt;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getNation() {
            return nation;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getIssuedOrganization() {
            return issuedOrganization;
        }

        public String getIssuedAt() {
            return issuedAt;
        }

        public String getExpiredAt() {
            return expiredAt;
        }
    }
}
