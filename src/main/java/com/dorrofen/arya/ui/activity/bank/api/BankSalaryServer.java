/*
 * Declares the Retrofit endpoints behind the salary bank-card calls. Retrofit turns each method
 * into an HTTP request against the base URL set in BankSalaryApi and returns it as an Observable
 * of CommonResult. Seven endpoints use POST and one uses GET.
 */
package com.dorrofen.arya.ui.activity.bank.api;

import com.dorrofen.arya.base.BasePage;
import com.dorrofen.arya.ui.activity.bank.api.bean.BindBankBean;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardListResult;
import com.dorrofen.arya.ui.activity.bank.api.bean.SalaryBankCardResult;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletBankInfoBean;
import com.dorrofen.arya.ui.fragment.home.bean.BankSalaryLastBean;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BankSalaryServer {

    /**
     * 获取最后一次发薪记录
     * @return
     */
    @POST("api/bank/salary/last")
    Observable<CommonResult<BankSalaryLastBean>> bankSalaryLast();

    /**
     *     使用钱包手机号
     */
    @POST("api/use/wallet/bank")
    Observable<CommonResult> useWalletBank();

    /**
     * 获取发薪记录
     */
    @POST("api/bank/salary/list")
    Observable<CommonResult<SalaryBankCardListResult>> bankSalaryList(@Body BasePage basePage);


    /**
     * 获取钱包支持的银行卡是否存在
     * @return
     */
    @POST("api/wallet/bank/existence")
    Observable<CommonResult<SalaryBankCardResult>> walletBankExistence();

    /**
     * 编辑绑定银行卡
     */
    @POST("api/bank/edit/bank")
    Observable<CommonResult> bankEditBank(@Body BindBankBean bean);

    /**
     * 获取绑定银行卡
     */
    @POST("api/bank/list")
    Observable<CommonResult<SalaryBankCardListResult>> bankList(@Body BasePage basePage);

    /**
     * 调用接口返回该银行卡的相关信息
     */
    @GET("api/wallet/bankcard/card/recognition")
    Observable<CommonResult<WalletBankInfoBean>> walletBankcardCardRecognition(@Query("bankCardNo") String bankCardNo);

    /**
     * 解绑银行卡
     */
    @POST("api/bank/unbind/bank")
    Observable<CommonResult> bankUnbindBank(@Body BindBankBean bean);
}
