/*
 * Receives the login outcome: whether the user was stored, and its userId.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface UserLoginView extends MvpView {
    void saveUserDataStatus(boolean status, String userId);
}
