/*
 * Screen callbacks for the phone-change flow; the presenter drives bindingEmailStatus,
 * submitStatus, verityOldPhone and the inherited getError.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp.binding;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface UserBindingNewPhoneView extends MvpView {
    void sendCode(SmsCaptchaResponse response, boolean sendEnable);

    void bindingEmailStatus(boolean status);

    void submitStatus();

    void verityOldPhone();
}
