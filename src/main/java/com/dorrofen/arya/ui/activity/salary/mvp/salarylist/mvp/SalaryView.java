package com.dorrofen.arya.ui.activity.salary.mvp.salarylist.mvp;

import com.dorrofen.arya.ui.activity.salary.mvp.bean.SalaryListBean;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

import java.util.List;

/**
 * View of the v4 salary slip list (SalaryV3Activity). Failures arrive through MvpView.getError.
 */
public interface SalaryView extends MvpView {

    /**
     * The flattened list: a month header row (_flag 1, timeStr set) followed by that month's slips.
     * An empty list means the user has no slip.
     */
    void getAllSalary(List<SalaryListBean> datas);
}
