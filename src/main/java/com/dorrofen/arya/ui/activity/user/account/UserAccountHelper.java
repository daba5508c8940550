package com.dorrofen.arya.ui.activity.user.account;

import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.ui.fragment.company.CompanyRefreshBean;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;

import org.greenrobot.eventbus.EventBus;

/**
 * What UserLoginActivity and UserRegisterActivity share: the phone number check of their forms and
 * the steps after a new session has been stored.
 */
final class UserAccountHelper {

    private UserAccountHelper() {
    }

    /**
     * False (after a toast) when the phone number is empty or not a mobile number.
     */
    static boolean checkPhone(String phone) {
        // Emptiness is checked first so the user gets the more specific toast.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showShortToast("请输入手机号");
            return false;
        }
        if (!StringUtil.isMobileNumber(phone)) {
            ToastUtil.showShortToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * After login or registration: binds the push alias (push messages are addressed by the "bumu"
     * alias = user id) and tells the tabs through the UserBean and CompanyRefreshBean events.
     */
    static void onSessionStored(String userId) {
        // A blank user id skips the alias, but both events are still posted.
        if (!StringUtil.isBlank(userId)) {
            BumuPushManger.getInstance().addAlias(userId);
        }
        UserBean user = UserCacheUtils.getUser("user_bean_key");
        if (user != null) {
            // The UserBean event is posted only when a user is cached; CompanyRefreshBean is
            // always posted.
            EventBus.getDefault().post(user);
        }
        EventBus.getDefault().post(new CompanyRefreshBean());
    }
}
