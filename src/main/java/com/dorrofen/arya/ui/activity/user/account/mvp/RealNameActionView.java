package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.IdentityIdCardResponse;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

/**
 * View callbacks for real-name verification and ID-card recognition.
 */
public interface RealNameActionView extends MvpView {

    void realNameVerificaSuccess();

    void identityIdCardResult(IdentityIdCardResponse response);
}
