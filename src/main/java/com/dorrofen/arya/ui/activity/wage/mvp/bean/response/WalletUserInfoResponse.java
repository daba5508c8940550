/*
 * Holds the wallet-info response body: the wallet account list and a flag that starts false.
 */
package com.dorrofen.arya.ui.activity.wage.mvp.bean.response;

import java.util.List;

public class WalletUserInfoResponse {
    private List<WalletAccountBean> beans;
    private boolean isSettingDefault = false;

    public boolean isSettingDefault() {
        return isSettingDefault;
    }

    public void setSettingDefault(boolean settingDefault) {
        isSettingDefault = settingDefault;
    }

    /**
     * Returns the stored list itself, or null if none has been set.
     */
    public List<WalletAccountBean> getBeans() {
        return beans;
    }

    public void setBeans(List<WalletAccountBean> beans) {
        this.beans = beans;
    }
}
