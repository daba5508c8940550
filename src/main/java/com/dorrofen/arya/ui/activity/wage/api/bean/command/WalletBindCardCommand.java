package com.dorrofen.arya.ui.activity.wage.api.bean.command;

/**
 * Request body for binding a bank card to the wallet: the card of BaseBindCardCommand plus the
 * holder's name, ID card, reserved phone and whether it is the main card.
 */
public class WalletBindCardCommand extends BaseBindCardCommand {

    /**
     * Setters only: the caller fills the command and it is serialised, never read back.
     */
    private String userName;
    private String idCard;
    private String phone;
    /**
     * The same code as BankCarBean.linkAccountType: "1" makes the bound card the main one.
     */
    private String linkAccountType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLinkAccountType(String linkAccountType) {
        this.linkAccountType = linkAccountType;
    }
}
