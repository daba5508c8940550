/*
 * Declares what the company search screen is told: a non-empty company list, an empty search
 * result, and a successful or failed company details lookup.
 */
package com.dorrofen.arya.ui.activity.enterprise.mvp;

import com.dorrofen.arya.ui.activity.enterprise.api.bean.EmployeInfoBean;
import com.dorrofen.arya.ui.activity.enterprise.bean.CompanyCodeAndNameBean;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

import java.util.List;

public interface SearchCompanyView extends MvpView {

    /**
     * 成功获取企业列表
     * @param list
     */
    public  void  searchSuccess(List<CompanyCodeAndNameBean> list);

    /**
     * 搜索到的企业列表为空，显示占位图
     */
    public void searchSuccessIsNull();

    /**
     * 获取当前企业详情
     */
    public void  getCropInfoSuccess(EmployeInfoBean employeInfoBean);


    /**
     * 获取当前企业信息失败
     */
    public void  getCropInfoFail();


}
