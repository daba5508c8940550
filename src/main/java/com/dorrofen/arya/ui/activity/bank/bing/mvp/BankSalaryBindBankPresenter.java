/*
 * Presenter for the card entry screen that turns model responses into BankSalaryBindBankView
 * calls, dropping them when no view is attached.
 */
package com.dorrofen.arya.ui.activity.bank.bing.mvp;

import android.content.Context;

import com.dorrofen.arya.ui.activity.bank.api.BankSalaryBindBankModel;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankBean;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.ObserverCallback;

public class BankSalaryBindBankPresenter extends MvpBasePresenter<BankSalaryBindBankView> {

    BankSalaryBindBankModel model = new BankSalaryBindBankModel();

    public BankSalaryBindBankPresenter(Context context) {
        super(context);
    }

    /**
     * A null bean on success is treated as a failure, so getBankInfoSuccess always receives a
     * non-null bean; the error message from fail is dropped.
     */
    public void walletBankcardCardRecognition(String cardNum) {

        model.walletBankcardCardRecognition(cardNum, new ObserverCallback<WalletBankInfoBean>() {
            @Override
            public void success(WalletBankInfoBean bean) {
                if (getView() == null) return;
                if(null!=bean){
                    getView().getBankInfoSuccess(bean);
                }else {
                    getView().getBankInfoFail();
                }
            }

            @Override
            public void fail(String errorMsg) {
                if (getView() == null) return;
                getView().getBankInfoFail();
            }
        });

    }



    /**
     * Wraps the card number in a BindBankBean and reports a fixed success or failure message, with
     * a flag, through bankEditBankResult.
     */
    public void bankEditBank(String cardNum) {
        BindBankBean body = new BindBankBean(cardNum);
        model.bankEditBank(body, new ObserverCallback<String>() {
            @Override
            public void success(String result) {
                if (getView() == null) return;
                getView().bankEditBankResult("绑定成功", true);
            }

            @Override
            public void fail(String errorMsg) {
                if (getView() == null) return;
                getView().bankEditBankResult("绑定失败",false);
            }
        });
    }


}
