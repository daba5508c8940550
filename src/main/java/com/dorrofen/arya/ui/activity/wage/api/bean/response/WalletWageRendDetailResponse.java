package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * The salary payments of one month.
 */
public class WalletWageRendDetailResponse extends BaseResponse {

    /**
     * This is null when the reply carries no list, so check it before iterating.
     */
    private List<WalletWageRendDetailBean> result;

    public List<WalletWageRendDetailBean> getResult() {
        return result;
    }
}
