/*
 * Callbacks for the two checks: code verified, and old phone verified.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface VerityPhoneCodeView extends MvpView {
    void verityStatus();
    void verityOldPhone();
}
