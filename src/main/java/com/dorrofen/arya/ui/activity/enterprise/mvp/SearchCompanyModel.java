/*
 * Runs two company lookups and turns each server reply into an ObserverCallback result. Each
 * method puts its one argument into a string map, builds an observer that maps the CommonResult
 * onto success or fail, and hands both to SearchCompanyApi at BaseApi.URL_BLUEKU. The list query
 * passes code 2025 on as success with a null list, while the details query reports every
 * non-success outcome as failure.
 */
package com.dorrofen.arya.ui.activity.enterprise.mvp;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.enterprise.api.SearchCompanyApi;
import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.CompanyCodeAndNameBean;
import com.dorrofen.base.framwork.mvpbase.model.impl.MvpBaseModel;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.AbsObserverShowWait;
import com.dorrofen.base.utils.rxutils.ObserverCallback;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCompanyModel extends MvpBaseModel {

    /**
     * 查询企业列表
     *
     * @param corpName
     * @param listObserverCallback
     */
    public void queryCorp(String corpName, final ObserverCallback<List<CompanyCodeAndNameBean>> listObserverCallback) {
        Map<String, String> map = new HashMap<>();
        // The request carries only the search text under the key corpName, and a null corpName
        // goes into the map as is.
        map.put("corpName", corpName);
        AbsObserver o = new AbsObserver<CommonResult<List<CompanyCodeAndNameBean>>>() {
            @Override
            public void onNext(CommonResult<List<CompanyCodeAndNameBean>> response) {
                if (ResponseUtils.isSuccess(response)) {
                    listObserverCallback.success(response.getResult());
                } else {
                    /**是否展示 占位图 2025 未查询到相关公司*/
                    if (ResponseUtils.isResponseNotNull(response) && response.getCode().equals("2025")) {//展示占位图
                        listObserverCallback.success(null);
                    } else {
                        listObserverCallback.fail(ResponseUtils.getErrorMsg(response));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The callback gets only this fixed text, not the cause of the error.
                listObserverCallback.fail("查询失败");
            }
        };
        SearchCompanyApi.instance(BaseApi.URL_BLUEKU).queryCorp(map, o);
    }

    /**
     * 查询企业详情
     */
    public void getEmployeeCorpInfo(String checkinCode, final ObserverCallback<EmployeInfoBean> employeInfoBeanObserverCallback) {
        Map<String, String> map = new HashMap<>();
        // Unlike queryCorp, this request uses the snake_case key checkin_code.
        map.put("checkin_code", checkinCode);
        AbsObserverShowWait o = new AbsObserverShowWait<CommonResult<EmployeInfoBean>>() {

            @Override
            public void onNext(CommonResult<EmployeInfoBean> response) {
                if (ResponseUtils.isSuccess(response)) {
                    employeInfoBeanObserverCallback.success(response.getResult());
                } else {
                    // There is no 2025 case here, so any non-success code reaches fail with the
                    // server's error text.
                    employeInfoBeanObserverCallback.fail(ResponseUtils.getErrorMsg(response));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                employeInfoBeanObserverCallback.fail("没有找到企业详情");
            }
        };
        SearchCompanyApi.instance(BaseApi.URL_BLUEKU).getEmployeeCorpInfo(map, o);
    }
}
