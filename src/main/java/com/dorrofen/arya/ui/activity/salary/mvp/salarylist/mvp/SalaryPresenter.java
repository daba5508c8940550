package com.dorrofen.arya.ui.activity.salary.mvp.salarylist.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.salary.mvp.api.SalaryApi;
import com.dorrofen.arya.ui.activity.salary.mvp.bean.All;
import com.dorrofen.arya.ui.activity.salary.mvp.bean.InfoBean;
import com.dorrofen.arya.ui.activity.salary.mvp.bean.SalaryListBean;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import com.dorrofen.base.utils.rxutils.AbsObserver;
import com.dorrofen.base.utils.rxutils.ResponseUtils;
import com.dorrofen.base.utils.rxutils.result.CommonResult;
import com.dorrofen.db.moudle.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the v4 salary slip list: loads api/v4/payroll for the logged-in user's phone from
 * the bran-core service (BaseApi.URL_BLUEKU, like the other salary calls) and flattens the month
 * groups into the rows SalaryV3Activity binds.
 */
public class SalaryPresenter extends MvpBasePresenter<SalaryView> {

    public SalaryPresenter(Context context) {
        super(context);
    }

    /**
     * Without a cached user and phone no request is made; the view gets the login message instead.
     */
    public void getAllSalary() {
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            if (getView() != null) {
                getView().getError("您还没有登录,请先登录");
            }
            return;
        }
        // Every branch reports back to the view exactly once: either the rows or an error message.
        AbsObserver<CommonResult<List<All>>> observer = new AbsObserver<CommonResult<List<All>>>() {
            @Override
            public void onNext(CommonResult<List<All>> result) {
                // The view may have been detached while the request was running; then the result
                // is dropped.
                if (getView() == null)
                    return;
                if (ResponseUtils.isSuccess(result)) {
                    // A successful reply with a null or empty list gives an empty list, which the
                    // view shows as having no slips.
                    getView().getAllSalary(toRows(result.getResult()));
                } else {
                    // The server's message is used when it has one, and the fixed text otherwise.
                    String errorMsg = "工资单获取失败";
                    if (!TextUtils.isEmpty(ResponseUtils.getErrorMsg(result)))
                        errorMsg = ResponseUtils.getErrorMsg(result);
                    getView().getError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, even when no view is attached.
                super.onError(e);
                if (getView() == null)
                    return;
                getView().getError("工资单获取失败");
            }
        };
        SalaryApi.getInstance(BaseApi.URL_BLUEKU).getAllSalary(observer, user.getPhone());
    }

    /**
     * One header row (_flag 1, timeStr = the group's month) per group, then the group's slips. A
     * null list or a group without slips adds nothing.
     */
    private List<SalaryListBean> toRows(List<All> groups) {
        List<SalaryListBean> rows = new ArrayList<>();
        if (groups == null) {
            return rows;
        }
        // For example, groups with 2 slips and with 0 slips give 3 rows: one header, then the 2
        // slips.
        for (All group : groups) {
            if (group == null || group.getInfo() == null || group.getInfo().isEmpty()) {
                continue;
            }
            SalaryListBean header = new SalaryListBean();
            header.set_flag(1);
            // A missing month becomes "", so the header never holds null.
            header.setTimeStr(TextUtils.isEmpty(group.getTime()) ? "" : group.getTime());
            rows.add(header);
            for (InfoBean info : group.getInfo()) {
                // A group whose slips are all null still keeps the header added above.
                if (info == null) {
                    continue;
                }
                SalaryListBean row = new SalaryListBean();
                row.conva(info);
                rows.add(row);
            }
        }
        return rows;
    }
}
