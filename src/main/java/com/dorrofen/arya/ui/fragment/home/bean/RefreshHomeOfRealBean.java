/*
 * Holder with a single isAliReal flag that stays false until set.
 */
package com.dorrofen.arya.ui.fragment.home.bean;

public class RefreshHomeOfRealBean {
    private boolean isAliReal = false;

    public boolean isAliReal() {
        return isAliReal;
    }

    public void setAliReal(boolean aliReal) {
        isAliReal = aliReal;
    }
}
