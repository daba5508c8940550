package com.dorrofen.arya.ui.activity.wage.mvp.bean.request;

/**
 * Request body for switching the wallet password on or off.
 */
public class WageClosePwdResult {

    /**
     * Sent as the request body; isOpen is its only field and has no getter.
     */
    private int isOpen;

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
