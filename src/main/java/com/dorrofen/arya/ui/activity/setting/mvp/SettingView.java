/*
 * View contract through which SettingPresent delivers whether phone rebinding needs ID-card
 * verification.
 */
package com.dorrofen.arya.ui.activity.setting.mvp;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface SettingView extends MvpView {

    void isNeedVerityIdCard(boolean isNeedVerityIdCard);
}
