/*
 * Callbacks the profile presenter calls: company info, plus success flags for the avatar and
 * nickname changes.
 */
package com.dorrofen.arya.ui.activity.user.account.mvp;

import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserEntryCompanyInfoResponse;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface UserPropertyView extends MvpView {
    void userEntryCompanyInfo(UserEntryCompanyInfoResponse response);
    void updateHeadIma(boolean isSuccess);
    void updateUserNike(boolean isSuccess);

}
