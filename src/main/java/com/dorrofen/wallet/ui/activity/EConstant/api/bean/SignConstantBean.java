package com.dorrofen.wallet.ui.activity.EConstant.api.bean;

/**
 * The link of the page where the user views or signs an electronic contract.
 */
public class SignConstantBean {

    /**
     * There is no setter, so this stays null unless the reply supplies url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
