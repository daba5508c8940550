package com.dorrofen.wallet.ui.activity.entry.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * The user's stored ID card: the recognised fields and the card images (sex "1" male, "2"
 * female).
 */
public class IdCardResponse extends BaseResponse {

    /**
     * The fields arrive as strings as the server sends them. Sex is a code, "1" male and "2"
     * female, not a display text.
     */
    public IdCardBean result;

    public static class IdCardBean {
        public String name;
        public String sex;
        public String nation;
        public String birthday;
        public String address;
        public String idcardNo;
        public String office;
        public String expireTime;
        public String idcardFrontUrl;
        public String idcardBackUrl;
        /**
         * There are three separate image URLs, one each for the front side, the back side and the
         * face.
         */
        public String idcardFaceUrl;
    }
}
