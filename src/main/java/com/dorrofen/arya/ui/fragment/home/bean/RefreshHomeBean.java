/*
 * Holder with one flag, isBindingCard, which is false unless set.
 */
package com.dorrofen.arya.ui.fragment.home.bean;

public class RefreshHomeBean {
    private boolean isBindingCard = false;

    public boolean isBindingCard() {
        return isBindingCard;
    }

    public void setBindingCard(boolean bindingCard) {
        isBindingCard = bindingCard;
    }
}
