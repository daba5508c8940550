package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.SmsCaptchaResponse;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

/**
 * View callbacks for the forgotten-password flow.
 */
public interface FindPwdView extends MvpView {

    void sendCode(SmsCaptchaResponse result);

    void saveUserDataStatus(boolean success, String userId);
}
