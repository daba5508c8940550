/*
 * Connects SearchCompanyView to SearchCompanyModel: each public method starts a model call and
 * forwards its callback to the view. Every callback first checks getView() and drops the result
 * when it returns null. Failures go to getError with the model's message, while empty outcomes get
 * their own view methods.
 */
package com.dorrofen.arya.ui.activity.enterprise.mvp;

import android.content.Context;

import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.CompanyCodeAndNameBean;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.ObserverCallback;

import java.util.List;

public class SearchCompanyPresenter extends MvpBasePresenter<SearchCompanyView> {

    /**
     * One model per presenter, and it keeps no state between calls.
     */
    SearchCompanyModel searchCompanyModel = new SearchCompanyModel();

    public SearchCompanyPresenter(Context context) {
        super(context);
    }

    /**
     * 查询企业
     */
    public void queryCorp(String s) {
        searchCompanyModel.queryCorp(s, new ObserverCallback<List<CompanyCodeAndNameBean>>() {
            @Override
            public void success(List<CompanyCodeAndNameBean> response) {
                if (getView() == null) return;
                // Null and empty lists both end in searchSuccessIsNull, for example a 2025 reply
                // arrives here as null and a success with zero companies as an empty list.
                if (response != null && response.size() > 0) {
                    getView().searchSuccess(response);
                } else {
                    //显示占位图
                    getView().searchSuccessIsNull();
                }
            }

            @Override
            public void fail(String msg) {
                if (getView() == null) return;
                getView().getError(msg);
            }
        });
    }


    /**
     * 获取当前企业详情
     */
    public void  getEmployeeCorpInfo(String checkin_code){
        searchCompanyModel.getEmployeeCorpInfo(checkin_code, new ObserverCallback<EmployeInfoBean>() {
            @Override
            public void success(EmployeInfoBean response) {
                if (getView() == null) return;
                // A success without a result body is shown as a details failure, not passed to
                // getCropInfoSuccess.
                if(response != null){
                    getView().getCropInfoSuccess(response);
                }else{
                    getView().getCropInfoFail();
                }
            }

            @Override
            public void fail(String msg) {
                if (getView() == null) return;
                getView().getError(msg);
            }
        });
    }

}
