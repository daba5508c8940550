/*
 * Response wrapper whose result is a single WalletBankInfoBean; getResult returns null until set.
 */
package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

/**
 * 钱包银行卡信息
 */

public class WalletBankInfoResponse extends BaseResponse{

    private WalletBankInfoBean result;

    public WalletBankInfoBean getResult() {
        return result;
    }

    public void setResult(WalletBankInfoBean result) {
        this.result = result;
    }
}
