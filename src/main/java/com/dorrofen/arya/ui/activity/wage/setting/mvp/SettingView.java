/*
 * Callbacks that SettingPresenter invokes on the wallet settings screen, one for each successful
 * request outcome. Failures arrive through getError, which this interface inherits from MvpView.
 */
package com.dorrofen.arya.ui.activity.wage.setting.mvp;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletAccountListResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.MvpWalletCheckHasPwdResponse;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.response.WalletUserInfoResponse;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

import java.util.List;

/**
 * Callbacks with a parameter receive the decoded result body. closeWagePwd and
 * setDefaultWalletAccount take no parameter because their responses are only checked for success.
 */
public interface SettingView extends MvpView {
    /**
     * 获取是否开启手势判断
     *
     * @param mvpWalletCheckHasPwdResponse
     */
    void getWagePwdStatus(MvpWalletCheckHasPwdResponse mvpWalletCheckHasPwdResponse);

    /**
     * 关闭手势密码成功
     */
    void closeWagePwd();

    /**
     * 获取钱包用户信息
    */
    @Deprecated
    void getWalletInfo(WalletUserInfoResponse result);

    /**
     *  钱包号列表
     * @param walletAccountListResponse  钱包列表
     */
    void walletList(List<WalletAccountListResponse> walletAccountListResponse);

    /**
     *  设置默认账号
     */
    void setDefaultWalletAccount();
}
