/*
 * A single shared instance turns the current login state into the arguments IntegralApi needs,
 * then delegates the call. Each request reads the session id and phone from UserManger, and both
 * stay empty strings when no one is logged in. It then calls getDevicesId, which may open the
 * login screen, and sends the request either way. Results arrive only as EventBus posts from
 * IntegralApi.
 */
package com.dorrofen.arya.ui.activity.integral.api;

import android.app.Activity;
import android.content.Intent;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;

public class IntegralModuleMgr {
    /**
     * Created eagerly when the class loads; the api field below is initialized during that same
     * construction, using the application context.
     */
    private static IntegralModuleMgr mgr = new IntegralModuleMgr();

    private IntegralModuleMgr() {

    }

    public static IntegralModuleMgr getInstance() {
        return mgr;
    }

    private IntegralApi api = new IntegralApi(MyApplication.getAppContext());

    /**
     * 查询某个月签到情况
     * @param mActivity
     * @param year
     * @param month
     */
    public void getMonthIntegralDetail(Activity mActivity, String year, String month) {
        // Empty strings select the visitor endpoints in IntegralApi.
        String access_token = "";
        String phone = "";
        if (UserManger.getInstance().isLogin()){
            UserBean currrentUser = UserManger.getInstance().getCurrentUser();
            access_token = currrentUser.getSessionId();
            phone = currrentUser.getPhone();
        }
        // The device id returned here is not used; the call only decides whether to open the login
        // screen, and the request below is sent regardless.
        getDevicesId(mActivity, access_token);
        api.getMonthIntegralDetail(access_token, phone, year, month);
    }

    /**
     * 查询积分明细
     * @param mActivity
     * @param page 第几页
     * @param pageSize 每页大小
     */
    public void getPointsDtails(Activity mActivity, int page, int pageSize) {
        String access_token = "";
        String phone = "";
        if (UserManger.getInstance().isLogin()){
            UserBean currrentUser = UserManger.getInstance().getCurrentUser();
            access_token = currrentUser.getSessionId();
            phone = currrentUser.getPhone();

        }
        getDevicesId(mActivity, access_token);
        api.getPointsDetails(access_token, phone, page, pageSize);
    }

    /**
     * 签到
     */
    public void signIn(Activity mActivity, String year, String month, String day, final int index) {
        String access_token = "";
        String phone = "";
        if (UserManger.getInstance().isLogin()){
            UserBean currrentUser = UserManger.getInstance().getCurrentUser();
            access_token = currrentUser.getSessionId();
            phone = currrentUser.getPhone();
        }else{
            // Only the sign-in path dismisses the current dialog when no one is logged in.
            UIUtil.dismissDlg();
        }
        getDevicesId(mActivity, access_token);
        api.signIn(access_token, phone, year, month, day, index);
    }

    public void getActivityRes() {
        api.getActivityRes();
    }

    // Opens the login screen when there is neither a session nor a stored device id.
    public String getDevicesId(Activity mActivity, String access_token) {
        String devices_id = SimplePreference.getPreference(MyApplication.getAppContext()).getString("sp_devices_id", "");
        // All three conditions must hold: no session, no stored device id and a non-null activity,
        // so a null activity never navigates.
        if (StringUtil.isBlank(access_token) && StringUtil.isBlank(devices_id) && null != mActivity) {
            mActivity.startActivity(new Intent(mActivity,UserLoginActivity.class));
        }
        return devices_id;
    }
}
