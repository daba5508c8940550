package com.dorrofen.arya.ui.activity.wage.api.bean;

/**
 * One row of the "my bank cards" list, built from a WalletBankCardBean: isPass "1" = approved,
 * linkAccountType "1" = main card.
 */
public class BankCarBean {

    private String id;
    private String iconUrl;
    private String bankName;
    private String cardType;
    /**
     * A string, so compare it with "1"; any other value, null included, means not approved.
     */
    private String isPass;
    private String bankNo;
    /**
     * tailNum is stored apart from bankNo, and nothing here derives one from the other.
     */
    private String tailNum;
    private String desc;
    /**
     * Also a string: "1" marks the main card, and anything else does not.
     */
    private String linkAccountType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getTailNum() {
        return tailNum;
    }

    public void setTailNum(String tailNum) {
        this.tailNum = tailNum;
    }

    /**
     * desc has a setter but no getter, so this class only writes it.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLinkAccountType() {
        return linkAccountType;
    }

    public void setLinkAccountType(String linkAccountType) {
        this.linkAccountType = linkAccountType;
    }
}
