package com.dorrofen.arya.ui.activity.bank.api.bean;

/**
 * A bank card used for salary notifications, or the wallet's card when userWalletBank is true.
 */
public class SalaryBankCardResult {

    /**
     * id is a Long rather than a long, so a missing id stays null instead of reading as 0.
     */
    private Long id;
    private String bankName;
    private String bankNum;
    private String cardType;
    private String iconUrl;
    /**
     * userWalletBank defaults to false when absent, so the card then counts as a salary card
     * rather than the wallet's card.
     */
    private boolean userWalletBank;

    public Long getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isUserWalletBank() {
        return userWalletBank;
    }
}
