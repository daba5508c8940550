/*
 * Singleton that parses a JSON response into a CommonResult and tells whether its code is the
 * expired-session code. The first expired response in a row triggers the EventBus event and may
 * finish the current activity. The isToLogin flag, kept across calls, stops later expired
 * responses from doing so until a non-expired response or setToLogin(false) clears it.
 */
package com.dorrofen.base.utils.expired;

import android.app.Activity;

import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.rxutils.result.CommonResult;

import org.greenrobot.eventbus.EventBus;

public class SessionExpired {
    private static SessionExpired sessionExpired;

    private final String SESSION_EXPIRED_CODE = "2101";

    private boolean isToLogin = false;

    private SessionExpired() {
    }

    public static SessionExpired instance() {
        if (sessionExpired == null) {
            synchronized (SessionExpired.class) {
                if (sessionExpired == null) {
                    sessionExpired = new SessionExpired();
                }
            }
        }
        return sessionExpired;
    }

    public boolean json2ResultIsExpired(String json) {
        CommonResult result = GsonUtil.GsonToBean(json, CommonResult.class);
        if (SESSION_EXPIRED_CODE.equals(result.getCode())) {
            if (!isToLogin) {
                // 2101 会话超时需要重新登录
                Activity ac = BaseApplication.mActivity;
                String tag = ac.getClass().getName();
                MyLog.e(tag);
                // On a login screen nothing is posted or finished; elsewhere the event is posted,
                // and every activity but the main one is also finished.
                if (!tag.contains("UserLoginActivity")) {
                    EventBus.getDefault().post(new ExpiredBean());
                    if (!tag.contains("NewMainActivity")) {
                        BaseApplication.mActivity.finish();
                    }
                }
            }
            isToLogin = true;
            return true;
        }
        isToLogin = false;
        return false;
    }

    public void setToLogin(boolean toLogin) {
        isToLogin = toLogin;
    }
}
