package com.dorrofen.arya.ui.fragment.home.bean;

/**
 * The user's real-name and wallet state as the wallet server reports it, with the ID card data.
 */
public class RealUserInfoBean {
    private String userName;
    private String idCard;
    /**
     * When the reply leaves out a flag, it reads as false. Strings left out stay null. startDate
     * and expiresDate are kept exactly as received, without date parsing.
     */
    private boolean openWalletFlag;
    private boolean realNameFlag;
    private String idCardFrontUrl;
    private String idCardBackUrl;
    private String startDate;
    private String expiresDate;

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public boolean isOpenWalletFlag() {
        return openWalletFlag;
    }

    public boolean isRealNameFlag() {
        return realNameFlag;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpiresDate() {
        return expiresDate;
    }
}
