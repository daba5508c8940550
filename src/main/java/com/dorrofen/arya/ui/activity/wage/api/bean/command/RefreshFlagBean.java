package com.dorrofen.arya.ui.activity.wage.api.bean.command;

/**
 * EventBus event telling wallet screens what to refresh; flag 11 reloads the bank card list.
 */
public class RefreshFlagBean {

    /**
     * Set once in the constructor and only read afterwards through getFlag.
     */
    private int flag;

    public RefreshFlagBean(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
