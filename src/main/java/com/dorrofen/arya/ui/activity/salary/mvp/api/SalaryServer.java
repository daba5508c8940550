/*
 * Retrofit declaration of the payroll request: GET api/v4/payroll with the phone number sent as
 * the tel query parameter.
 */
package com.dorrofen.arya.ui.activity.salary.mvp.api;

import com.dorrofen.arya.ui.activity.salary.mvp.bean.All;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SalaryServer {

    @GET("api/v4/payroll")
    Observable<CommonResult<List<All>>> getAllSalary(@Query("tel") String tel);
}
