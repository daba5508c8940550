/*
 * Callbacks the salary history presenter uses: one for a page with rows, one for a failed or empty
 * page.
 */
package com.dorrofen.arya.ui.activity.bank.history.mvp;

import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardOrderListResult;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

import java.util.List;

public interface BankSalaryTransactionHistoryView extends MvpView {
    void getSalaryList(List<SalaryBankCardOrderListResult> result);

    void getSalaryListFail();
}
