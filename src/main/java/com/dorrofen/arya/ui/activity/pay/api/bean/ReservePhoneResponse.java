package com.dorrofen.arya.ui.activity.pay.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * The phone numbers reserved with the bank card; the first one receives the SMS code.
 */
public class ReservePhoneResponse extends BaseResponse {

    /**
     * May be null or empty; check the size before taking the first number.
     */
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
