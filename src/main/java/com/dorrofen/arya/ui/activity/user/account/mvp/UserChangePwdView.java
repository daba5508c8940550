/*
 * Callbacks for change-password steps: SMS sent, password changed, code verified with a key.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface UserChangePwdView extends MvpView {

    void sendSmsOfChangePwd(boolean status);

    void changePwdSuccessStatus(boolean status);

    void verifyCodeStatus(boolean status,String key);
}
