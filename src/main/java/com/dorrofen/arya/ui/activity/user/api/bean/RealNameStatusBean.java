package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Real-name status payload; the two flags default to false when the fields are missing.
 */
public class RealNameStatusBean extends BaseResponse{

    /**
     * Address used to start identity authentication.
     */
    private String idAuthUrl;
    private boolean numcertFlag;
    private boolean realNameFlag;

    public String getIdAuthUrl() {
        return idAuthUrl;
    }

    public void setIdAuthUrl(String idAuthUrl) {
        this.idAuthUrl = idAuthUrl;
    }

    public boolean isNumcertFlag() {
        return numcertFlag;
    }

    public void setNumcertFlag(boolean numcertFlag) {
        this.numcertFlag = numcertFlag;
    }

    public boolean isRealNameFlag() {
        return realNameFlag;
    }

    public void setRealNameFlag(boolean realNameFlag) {
        this.realNameFlag = realNameFlag;
    }
}
