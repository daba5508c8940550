/*
 * Presenter for the card list screen: each method calls BankSalaryBindBankModel and forwards the
 * outcome to BankSalaryBankListView. Every callback first checks getView() and drops the result
 * when no view is attached. Error messages from the model are not passed on; failures map to fixed
 * view calls or a fixed message.
 */
package com.dorrofen.arya.ui.activity.bank.bing.mvp;

import android.content.Context;

import com.dorrofen.arya.ui.activity.bank.api.BankSalaryBindBankModel;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankBean;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardListResult;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardResult;
import com.dorrofen.arya.utils.ListUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.ObserverCallback;

import java.util.List;

/**
 * 描述：银行卡列表
 */
public class BankSalaryBandListPresenter extends MvpBasePresenter<BankSalaryBankListView> {

    BankSalaryBindBankModel model = new BankSalaryBindBankModel();

    public BankSalaryBandListPresenter(Context context) {
        super(context);
    }


    /**
     * A successful response whose list ListUtils reports as empty goes to noBankList instead of
     * bankList, so the view handles the empty state apart from bankListFail.
     */
    public void bankList(int pageIndex, int pageSize) {
        model.bankList(pageIndex, pageSize, new ObserverCallback<SalaryBankCardListResult>() {
            @Override
            public void success(SalaryBankCardListResult listResult) {
                if (getView() == null) return;
                List<SalaryBankCardResult> bankList = listResult.getBankList();

                if (ListUtils.isEmpty(bankList)) {
                    getView().noBankList();
                } else {
                    getView().bankList(bankList);
                }
            }

            @Override
            public void fail(String errorMsg) {
                if (getView() == null) return;
                getView().bankListFail();
            }
        });
    }

    /**
     * Any failure is reported as noExistence, so the view cannot tell a request error from a
     * missing card.
     */
    public void walletBankExistence() {
        model.walletBankExistence(new ObserverCallback<SalaryBankCardResult>() {
            @Override
            public void success(SalaryBankCardResult result) {
                if (getView() == null) return;
                getView().existence(result);
            }

            @Override
            public void fail(String errorMsg) {
                if (getView() == null) return;
                getView().noExistence();
            }
        });
    }
    /**
     * The numeric id is sent as a string in a BindBankBean; both outcomes reach unbindSuccess,
     * with the flag telling success from failure.
     */
    public void bankUnbindBank(long id) {
        BindBankBean body = new BindBankBean();
        body.setId("" + id);
        model.bankUnbindBank(body, new ObserverCallback<String>() {
            @Override
            public void success(String result) {
                if (getView() == null) return;
                getView().unbindSuccess("解绑成功", true);
            }

            @Override
            public void fail(String errorMsg) {
                if (getView() == null) return;
                getView().unbindSuccess("解绑失败,请稍后重试", false);
            }
        });
    }

}
