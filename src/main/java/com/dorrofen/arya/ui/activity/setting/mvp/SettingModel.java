/*
 * Model layer for the settings screen. needVerityIdCard builds a SettingApi for BaseApi.URL on
 * each call and passes the caller's observer through unchanged.
 */
package com.dorrofen.arya.ui.activity.setting.mvp;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.setting.api.SettingApi;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.utils.rxutils.AbsObserver;

public class SettingModel extends MvpBaseModel {

    public void needVerityIdCard(AbsObserver absObserver) {
        SettingApi.getInstance(BaseApi.URL).needVerityIdCard(absObserver);
    }
}
