package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/*
 * 支持社保缴纳的城市列表
 * */
public class SoinCityListResponse extends BaseResponse {
    /**
     * Each row pairs a city_id with a city_name, both strings, in a non-static inner class
     * instance.
     */
    public List<SoinCityResult> result;

    public class SoinCityResult {
        public String city_id;
        public String city_name;
    }
}
