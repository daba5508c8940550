/*
 * Adapts the salary bank-card API to callbacks for the presenter layer. Each method builds an
 * AbsObserverShowWait that routes the reply to callback.success or callback.fail, then starts the
 * request through a new BankSalaryApi bound to BaseApi.URL_PAY. A reply that
 * ResponseUtils.isSuccess accepts passes its result payload on, a rejected reply passes the
 * server's message, and a transport error passes a fixed Chinese message. Endpoints with no
 * payload report success with null, so their callers must not read the value.
 */
package com.dorrofen.arya.ui.activity.bank.api;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BasePage;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankBean;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardListResult;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardResult;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.ui.fragment.home.bean.BankSalaryLastBean;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

public class BankSalaryBindBankModel extends MvpBaseModel {

    /**
     * 获取最后一次发薪记录
     */
    public void bankSalaryLast(final ObserverCallback<BankSalaryLastBean> callback) {
        // The anonymous observer holds the mapping from CommonResult to the callback; the callback
        // is driven only from onNext and onError, and completion is left to the base class.
        AbsObserverShowWait<CommonResult<BankSalaryLastBean>> observable = new AbsObserverShowWait<CommonResult<BankSalaryLastBean>>() {
            @Override
            public void onNext(CommonResult<BankSalaryLastBean> commonResult) {
                // A business-level failure still arrives through onNext, so the result must be
                // checked before the payload is read.
                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    // Forwards the server's own message, so the caller gets the server's reason
                    // rather than a local one.
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base observer finishes its own error handling
                // before the callback reacts.
                super.onError(e);
                // The fixed text replaces the Throwable's detail, so the callback never receives
                // the exception itself.
                callback.fail("获取最后一次发薪记录失败");
            }
        };
        BankSalaryApi.getInstance(BaseApi.URL_PAY).bankSalaryLast(observable);
    }

    /**
     *     使用钱包手机号
     */
    public void useWalletBank( final ObserverCallback callback) {
        AbsObserverShowWait<CommonResult> observable = new AbsObserverShowWait<CommonResult>() {
            @Override
            public void onNext(CommonResult commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    // This endpoint has no payload; success carries null, so callers must treat it
                    // as a signal only.
                    callback.success(null);
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("使用钱包手机号失败");
            }
        };
        BankSalaryApi.getInstance(BaseApi.URL_PAY).useWalletBank(observable);
    }

    /**
     * 获取发薪记录
     */
    public void bankSalaryList(int pageNum , int pageSize , final ObserverCallback<SalaryBankCardListResult> callback){
        AbsObserverShowWait<CommonResult<SalaryBankCardListResult>> observable = new AbsObserverShowWait<CommonResult<SalaryBankCardListResult>>() {
            @Override
            public void onNext(CommonResult<SalaryBankCardListResult> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("获取发薪记录失败");
            }
        };
        // Wraps the paging arguments in a BasePage body; for example, pageNum 1 and pageSize 10
        // request the first ten records.
        BankSalaryApi.getInstance(BaseApi.URL_PAY).bankSalaryList(observable , new BasePage(pageNum,pageSize));
    }

    /**
     * 获取钱包支持的银行卡是否存在
     * @param callback
     */
    public void walletBankExistence( final ObserverCallback<SalaryBankCardResult> callback){
        AbsObserverShowWait<CommonResult<SalaryBankCardResult>> observable = new AbsObserverShowWait<CommonResult<SalaryBankCardResult>>() {
            @Override
            public void onNext(CommonResult<SalaryBankCardResult> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("获取最后一次发薪记录失败");
            }
        };
        BankSalaryApi.getInstance(BaseApi.URL_PAY).walletBankExistence(observable);
    }

    /**
     * 编辑绑定银行卡
     */
    public void bankEditBank(BindBankBean bankBean , final ObserverCallback callback){
        AbsObserverShowWait<CommonResult> observable = new AbsObserverShowWait<CommonResult>() {
            @Override
            public void onNext(CommonResult commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    // Same null-on-success contract as useWalletBank; callers learn the outcome
                    // only from which callback fires.
                    callback.success(null);
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("编辑银行卡失败");
            }
        };
        BankSalaryApi.getInstance(BaseApi.URL_PAY).bankEditBank(observable , bankBean);
    }

    /**
     * 获取已绑定的银行卡
     */
    public void bankList(int pageNum , int pageSize , final ObserverCallback<SalaryBankCardListResult> callback){
        AbsObserverShowWait<CommonResult<SalaryBankCardListResult>> observable = new AbsObserverShowWait<CommonResult<SalaryBankCardListResult>>() {
            @Override
            public void onNext(CommonResult<SalaryBankCardListResult> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("获取绑定的银行卡失败");
            }
        };
        // Uses the same paging shape and result type as bankSalaryList, but calls the bound-card
        // endpoint instead of the salary-record one.
        BankSalaryApi.getInstance(BaseApi.URL_PAY).bankList(observable , new BasePage(pageNum,pageSize));
    }

    /**
     * 根据bankCardNo 获取 银行卡信息
     * @param bankCardNo
     * @param callback
     */
    public void walletBankcardCardRecognition(String bankCardNo ,  final ObserverCallback<WalletBankInfoBean> callback){
        AbsObserverShowWait<CommonResult<WalletBankInfoBean>> observable = new AbsObserverShowWait<CommonResult<WalletBankInfoBean>>() {
            @Override
            public void onNext(CommonResult<WalletBankInfoBean> commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    callback.success(commonResult.getResult());
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("获取银行卡信息失败");
            }
        };
        // The card number goes out as a query parameter of a GET request, so it appears in the
        // request URL.
        BankSalaryApi.getInstance(BaseApi.URL_PAY).walletBankcardCardRecognition(bankCardNo , observable);
    }

    /**
     * 解绑银行卡
     */
    public void bankUnbindBank(BindBankBean bankBean , final ObserverCallback callback){
        AbsObserverShowWait<CommonResult> observable = new AbsObserverShowWait<CommonResult>() {
            @Override
            public void onNext(CommonResult commonResult) {
                if (ResponseUtils.isSuccess(commonResult)) {
                    // Unbinding also reports success with null.
                    callback.success(null);
                } else {
                    callback.fail(commonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.fail("解绑银行卡失败");
            }
        };
        BankSalaryApi.getInstance(BaseApi.URL_PAY).bankUnbindBank(observable , bankBean);
    }
}
