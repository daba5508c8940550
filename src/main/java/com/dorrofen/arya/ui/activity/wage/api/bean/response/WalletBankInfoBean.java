package com.dorrofen.arya.ui.activity.wage.api.bean.response;

/**
 * What the wallet recognised from a bank card number: isSuccess 1 with the bank, or
 * failReason.
 */
public class WalletBankInfoBean {

    /**
     * An int, so a missing key parses as 0 and reads as a failure.
     */
    private int isSuccess;
    /**
     * failReason only matters when isSuccess is not 1.
     */
    private String failReason;
    private String bankCardNo;
    private String bankName;
    private String bankNo;

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }
}
