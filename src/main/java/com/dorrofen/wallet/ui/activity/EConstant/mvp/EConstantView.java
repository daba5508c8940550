/*
 * Callbacks the presenter uses to deliver contract data; errors arrive through getError, which
 * this interface does not declare itself.
 */
package com.dorrofen.wallet.ui.activity.EConstant.mvp;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.wallet.ui.activity.EConstant.api.bean.EConstantBean;

import java.util.List;

public interface EConstantView extends MvpView {

    void getConstantList(List<EConstantBean> mList);

    void getConstantUrl(String url);

}
