/*
 * Wraps the payroll endpoint so a caller supplies an Observer and a phone number and gets the
 * server response delivered to it. getInstance builds a new SalaryApi on every call, so nothing is
 * cached between callers.
 */
package com.dorrofen.arya.ui.activity.salary.mvp.api;

import com.dorrofen.arya.base.MvpBaseApi;
import com.dorrofen.base.utils.rxutils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class SalaryApi extends MvpBaseApi {
    /**
     * Field initializers run after super(baseUrl) returns, so the inherited retrofit must already
     * be built by the superclass constructor.
     */
    SalaryServer server = retrofit.create(SalaryServer.class);

    private SalaryApi(String baseUrl) {
        super(baseUrl);
    }

    public static SalaryApi getInstance(String baseUrl) {
        return new SalaryApi(baseUrl);
    }

    public void getAllSalary(Observer observer, String tel) {
        Observable getAllSalary = server.getAllSalary(tel);
        RxJavaUtils.getInstense().toSubscribeOriginal(getAllSalary, observer);
    }
}
