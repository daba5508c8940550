/*
 * Fetches one page of salary records through the bank model and reports the outcome to the
 * attached view through one of its two callbacks.
 */
package com.dorrofen.arya.ui.activity.bank.history.mvp;

import android.content.Context;

import com.dorrofen.arya.ui.activity.bank.api.BankSalaryBindBankModel;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardListResult;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardOrderListResult;
import com.dorrofen.arya.utils.ListUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.ObserverCallback;

import java.util.List;

public class BankSalaryTransactionHistoryPresenter extends MvpBasePresenter<BankSalaryTransactionHistoryView> {
    BankSalaryBindBankModel model = new BankSalaryBindBankModel();

    public BankSalaryTransactionHistoryPresenter(Context mActivity) {
        super(mActivity);
    }

    public void bankSalaryList(int mNextRequestPage, int pageSize) {
        model.bankSalaryList(mNextRequestPage, pageSize, new ObserverCallback<SalaryBankCardListResult>() {
            @Override
            public void success(SalaryBankCardListResult result) {
                // Responses that arrive while getView returns null are dropped.
                if (getView() == null) return;
                List<SalaryBankCardOrderListResult> salaryLastList = result.getSalaryLastList();
                // An empty page is reported through getSalaryListFail, so getSalaryList only
                // receives lists that pass this emptiness check.
                if (!ListUtils.isEmpty(salaryLastList)) {
                    getView().getSalaryList(salaryLastList);
                } else {
                    getView().getSalaryListFail();
                }
            }

            @Override
            public void fail(String message) {
                if (getView() == null) return;
                getView().getSalaryListFail();

            }
        });
    }

}
