/*
 * Callbacks BankSalaryBandListPresenter uses to report the card list, an empty list, a list
 * failure, whether a card exists and the result of an unbind.
 */
package com.dorrofen.arya.ui.activity.bank.bing.mvp;

import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardResult;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

import java.util.List;

public interface BankSalaryBankListView extends MvpView {
    /**
     * 银行卡列表
     *
     * @param bankListResults 银行卡列表
     */
    void bankList(List<SalaryBankCardResult> bankListResults);

    void noBankList();

    void bankListFail();

    void existence(SalaryBankCardResult result);

    void noExistence();

    void unbindSuccess(String res,boolean isSuccess);
}
