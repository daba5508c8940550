/*
 * Home page authority data: which bank and wallet features are open, an offer count, and a nested
 * BankStatusBean. showBank starts as "1" and offerNum as 1, so those values hold whenever nothing
 * sets them, while the two booleans default to false and bank to null.
 */
package com.dorrofen.arya.ui.fragment.home.bean;

public class HomePageAuthorityResult {
    private String showBank = "1";


    public String getShowBank() {
        return showBank;
    }

    public void setShowBank(String showBank) {
        this.showBank = showBank;
    }

    private Integer offerNum = 1;
    private boolean isOpenWallet;
    private boolean isOpenBank;
    private BankStatusBean bank;

    public Integer getOfferNum() {
        return offerNum;
    }

    public void setOfferNum(Integer offerNum) {
        this.offerNum = offerNum;
    }

    public BankStatusBean getBank() {
        return bank;
    }

    public void setBank(BankStatusBean bank) {
        this.bank = bank;
    }

    public boolean isOpenWallet() {
        return isOpenWallet;
    }

    public void setOpenWallet(boolean openWallet) {
        isOpenWallet = openWallet;
    }

    public boolean isOpenBank() {
        return isOpenBank;
    }

    public void setOpenBank(boolean openBank) {
        isOpenBank = openBank;
    }
}
