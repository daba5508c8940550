package com.dorrofen.wallet.ui.activity.entry.bean;

/**
 * EventBus event after personal info was edited; idcard "1" means the ID card was saved.
 */
public class PersonalInfoEditRefreshResponse {

    /**
     * This is a string, not a boolean: only "1" means the ID card was saved.
     */
    public String idcard;
}
