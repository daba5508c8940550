/*
 * Retrofit interface declaring two POST endpoints whose paths are relative to the base url given
 * to SearchCompanyApi; each sends the caller's map as the request body and wraps the parsed reply
 * in CommonResult.
 */
package com.dorrofen.arya.ui.activity.enterprise.api;

import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.CompanyCodeAndNameBean;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchCompanyServer {

    @POST("api/v1/employee/fuzzy/querycorp")
    Observable<CommonResult<List<CompanyCodeAndNameBean>>> queryCorp(@Body Map map);

    @POST("api/v1/corp/info")
    Observable<CommonResult<EmployeInfoBean>> getEmployeeCorpInfo(@Body Map map);
}
