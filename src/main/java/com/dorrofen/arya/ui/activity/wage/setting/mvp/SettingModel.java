/*
 * Thin data layer for the wallet settings screen. Each method forwards the caller's AbsObserver to
 * the SettingApi instance obtained for the BaseApi.URL_PAY base, so results reach the caller only
 * through that observer. No method returns a value or keeps state.
 */
package com.dorrofen.arya.ui.activity.wage.setting.mvp;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.wage.mvp.api.SettingApi;
import com.dorrofen.arya.ui.activity.wage.mvp.bean.request.WageClosePwdResult;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.utils.rxutils.AbsObserver;

public class SettingModel extends MvpBaseModel {
    /**
     * 获取支付密码信息
     *
     * @param absObserver
     */
    public void getWagePwdStatus(AbsObserver absObserver) {
        SettingApi.getInstance(BaseApi.URL_PAY).getWagePwdStatus(absObserver);
    }

    /**
     * 关闭手势密码
     *
     * @param absObserver
     */
    public void closeWagePwd(AbsObserver absObserver, int isOpen) {
        // The isOpen argument goes unchanged into the WageClosePwdResult request body, so the
        // caller decides which state is sent.
        WageClosePwdResult wageClosePwdResult = new WageClosePwdResult();
        wageClosePwdResult.setIsOpen(isOpen);
        SettingApi.getInstance(BaseApi.URL_PAY).closeWagePwd(absObserver, wageClosePwdResult);
    }

    public void getWalletInfo(AbsObserver absObserver) {
        SettingApi.getInstance(BaseApi.URL_PAY).getWalletInfo(absObserver);
    }


    /**
     * 获取钱包账号列表
     */
    public void getWalletAccountList(AbsObserver absObserver) {
        SettingApi.getInstance(BaseApi.URL_PAY).getWalletAccountList(absObserver);
    }

    /**
     * 设置默认钱包账号
     */
    public void setDefaultWalletAccount(AbsObserver absObserver, String accountNo) {
        // accountNo is passed through without any check, so a null or empty value reaches the API
        // as is.
        SettingApi.getInstance(BaseApi.URL_PAY).setDefaultWalletAccount(absObserver, accountNo);
    }

}
