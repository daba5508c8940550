/*
 * Lists the callbacks the home screen implements so HomePresenter can hand it results and
 * failures; the presenter calls each one only after checking that the view is still attached.
 */
package com.dorrofen.arya.ui.fragment.home.mvp;

import com.dorrofen.arya.resource.ResourceBean;
import com.dorrofen.arya.ui.activity.advance.api.bean.MvpAdvanceSalaryUserAuthResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.MvpVisitorAskResponse;
import com.dorrofen.arya.ui.fragment.home.api.response.WalletAccountWarnResponse;
import com.dorrofen.arya.ui.fragment.home.bean.HomePageAuthorityResult;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.db.moudle.UserBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface HomeView extends MvpView {
    void ifExistOfflineSignData(MvpVisitorAskResponse mvpVisitorAskResponse);

    /**
     * May be called twice for one getResourceList call, first with cached groups and then with
     * fresh ones; the map keeps group order.
     */
    void setResourceData(LinkedHashMap<String, List<ResourceBean>> resource);

    void walletWarn(WalletAccountWarnResponse result);

    /**
     * The balance arrives as text and is 0.00 when the server gave none.
     */
    void getBalance(String balance, boolean walletServerFlag, String walletServerText);

    void getBalanceError(String errorMsg);

    void authorizationStatus(MvpAdvanceSalaryUserAuthResponse mvpAdvanceSalaryUserAuthResponse);

    void mergeDataStatus();

    void realUserStatus(UserBean userBean);

    void openWalletFlagIsTrue();

    void openWalletFail();

    void homePageAuthorityStatusSuccess(HomePageAuthorityResult homePageAuthorityResult);

    void homePageAuthorityStatusFail();
}
