/*
 * Data returned by the wallet warning endpoint: a needWarning flag and a card number, both kept as
 * strings exactly as received.
 */
package com.dorrofen.arya.ui.fragment.home.api.response;

public class WalletAccountWarnResponse  {
    private String needWarning;
    private String cardNo;

    public String getNeedWarning() {
        return needWarning;
    }

    public void setNeedWarning(String needWarning) {
        this.needWarning = needWarning;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
