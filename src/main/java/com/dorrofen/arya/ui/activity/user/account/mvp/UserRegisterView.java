/*
 * Callbacks for registration: the SMS code reply, and the store outcome with the user id.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface UserRegisterView extends MvpView {

    void sendCode(SmsCaptchaResponse response);
    void saveUserDataStatus(boolean isOk , String userId);
}
