/*
 * Wraps the Retrofit service for the salary bank-card endpoints. Each method asks the
 * BankSalaryServer proxy for an Observable and hands it, with the caller's observer, to
 * RxJavaUtils.toSubscribeOriginal, which runs the request and delivers the reply. No method
 * returns a value, so results reach the caller only through the observer. The base URL comes from
 * the constructor, so the same class works for whichever host is passed in.
 */
package com.dorrofen.arya.ui.activity.bank.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BasePage;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankBean;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardListResult;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardResult;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.ui.fragment.home.bean.BankSalaryLastBean;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

public class BankSalaryApi extends BaseApi {

    /**
     * Built during field initialization, which runs after super(url) returns, so it relies on the
     * BaseApi constructor having set the inherited retrofit field.
     */
    BankSalaryServer server = retrofit.create(BankSalaryServer.class);

    public BankSalaryApi(String url) {
        super(url);
    }

    /**
     * Returns a fresh instance, and so a fresh service proxy, on every call; nothing is cached
     * between requests.
     */
    public static BankSalaryApi getInstance(String url) {
        return new BankSalaryApi(url);
    }

    public void bankSalaryLast(AbsObserverShowWait observer) {
        Observable<CommonResult<BankSalaryLastBean>> observable = server.bankSalaryLast();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void useWalletBank(AbsObserverShowWait observer) {
        Observable<CommonResult> observable = server.useWalletBank();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * The page object is sent as the request body, not as query parameters.
     */
    public void bankSalaryList(AbsObserverShowWait observer , BasePage basePage) {
        Observable<CommonResult<SalaryBankCardListResult>> observable = server.bankSalaryList(basePage);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void walletBankExistence(AbsObserverShowWait observer) {
        Observable<CommonResult<SalaryBankCardResult>> observable = server.walletBankExistence();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void bankEditBank(AbsObserverShowWait observer, BindBankBean bankBean ) {
        Observable<CommonResult> observable = server.bankEditBank(bankBean);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void bankList(AbsObserverShowWait observer ,BasePage basePage) {
        Observable<CommonResult<SalaryBankCardListResult>> observable = server.bankList(basePage);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Takes the card number first and the observer second, the reverse of its sibling methods.
     */
    public void walletBankcardCardRecognition( String bankCardNo, AbsObserverShowWait observer) {
        Observable<CommonResult<WalletBankInfoBean>> observable = server.walletBankcardCardRecognition(bankCardNo);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void bankUnbindBank(AbsObserverShowWait observer ,BindBankBean bankBean) {
        Observable<CommonResult> observable = server.bankUnbindBank(bankBean);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
