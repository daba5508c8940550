/*
 * Callbacks through which BankSalaryBindBankPresenter reports card recognition and binding results
 * to the screen.
 */
package com.dorrofen.arya.ui.activity.bank.bing.mvp;

import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

public interface BankSalaryBindBankView extends MvpView {


    void getBankInfoSuccess(WalletBankInfoBean info);

    void getBankInfoFail();

    void bankEditBankResult(String res,boolean isSuccess);
}
