package com.dorrofen.arya.ui.activity.wage.api.bean.response;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * Salary of each month of a year, for the salary trend chart.
 */
public class WalletWageRendResponse extends BaseResponse {

    /**
     * One entry per month in reply order, or null if the reply omits the list.
     */
    private List<WalletWageRendBean> result;

    public List<WalletWageRendBean> getResult() {
        return result;
    }
}
