/*
 * Data of the visitor ask response, holding one string answer in yesOrNo.
 */
package com.dorrofen.arya.ui.fragment.home.api.response;

public class MvpVisitorAskResponse {
    private String yesOrNo;

    public String getYesOrNo() {
        return yesOrNo;
    }

    public void setYesOrNo(String yesOrNo) {
        this.yesOrNo = yesOrNo;
    }
}
