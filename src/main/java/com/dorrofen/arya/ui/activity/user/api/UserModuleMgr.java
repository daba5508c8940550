/*
 * Forwards user-account requests to a single UserApi, held by the one shared instance that
 * getInstance returns. Most methods read the cached UserBean stored under "user_bean_key", take
 * its session id and often its user id, and pass them on with the caller's arguments. If no user
 * is cached, they return without calling the api. The sign-up, captcha, sign-in and password
 * methods instead check their string arguments with StringUtil.isEmpty and return quietly when a
 * required one is empty. Every method is void, so nothing here reports a result or a rejected
 * input to the caller.
 */
package com.dorrofen.arya.ui.activity.user.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;

public class UserModuleMgr {
    /**
     * Created eagerly when the class is loaded, so getInstance never returns null and needs no
     * locking.
     */
    private static UserModuleMgr mgr = new UserModuleMgr();
    /**
     * Built once from the application context, so every call through the shared manager goes to
     * the same UserApi. The context has to be obtainable when this class is first loaded.
     */
    private UserApi api = new UserApi(MyApplication.getAppContext());

    private UserModuleMgr() {
        //to construct a signleton
    }

    public static UserModuleMgr getInstance() {
        return mgr;
    }

    /**
     * Sends nothing unless phone, password and captcha are all non-empty; nickname is passed
     * through unchecked.
     */
    @Deprecated
    public void userSignUp(String phone, String password, String captcha, String nickname) {
        if (StringUtil.isEmpty(phone)) return;
        if (StringUtil.isEmpty(password)) return;
        if (StringUtil.isEmpty(captcha)) return;

        api.userSignUp(phone, password, captcha, nickname);
    }

    @Deprecated
    public void getSmsCaptcha(String phone, String type) {
        if (StringUtil.isEmpty(phone)) return;
        api.getSmsCaptcha(phone, type);
    }

    /**
     * Only account and password are checked; type is forwarded as given.
     */
    @Deprecated
    public void userSignIn(String account, String password, int type) {
        if (StringUtil.isEmpty(account)) return;
        if (StringUtil.isEmpty(password)) return;

        api.userSignIn(account, password, type);
    }

    @Deprecated
    public void userForgetPwd(String phone, String captcha, String newPwd) {
        if (StringUtil.isEmpty(phone)) return;
        if (StringUtil.isEmpty(captcha)) return;
        if (StringUtil.isEmpty(newPwd)) return;

        // No cached user is read here, and the first argument is a fixed empty string rather than
        // a session id.
        api.userForgetPwd("", phone, captcha, newPwd);
    }

    @Deprecated
    public void userChangePwd(String oldPwd, String newPwd, String confirm) {
        if (StringUtil.isEmpty(oldPwd)) return;
        if (StringUtil.isEmpty(newPwd)) return;
        if (StringUtil.isEmpty(confirm)) return;

        // The cached user is read only after all three password strings pass the empty check; with
        // no cached user the request is dropped.
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();
            // Reuses api.userForgetPwd, with the session id in its first slot and oldPwd, newPwd
            // and confirm in the other three; newPwd and confirm are not compared here.
            api.userForgetPwd(sessionId, oldPwd, newPwd, confirm);
        }
    }

    @Deprecated
    public void userInfoUpdate(String nickname) {

        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String userId = bean.getUserId();
            String sessionId = bean.getSessionId();

            api.userInfoUpdate(sessionId, userId, nickname);
        }
    }

    @Deprecated
    public void userInfoUploadAvatar(String data) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.userInfoUploadAvatar(sessionId, data);
        }
    }

    @Deprecated
    public void getEmailCaptcha(String email) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.getEmailCaptcha(sessionId, email);
        }
    }

    @Deprecated
    public void verifyEmail(String email, String captcha) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.verifyEmail(sessionId, email, captcha);
        }
    }

    @Deprecated
    public void getGeneralEmailCaptcha() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.getGeneralEmailCaptcha(sessionId);
        }
    }

    @Deprecated
    public void verifyGeneralEmail(String captcha) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.verifyGeneralEmail(sessionId, captcha);
        }
    }

    @Deprecated
    public void getSmsV2Captcha(String phone, String type) {
        // The phone is checked before the cache is read, so an empty phone returns even when a
        // user is cached.
        if (StringUtil.isEmpty(phone)) return;

        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.getSmsV2Captcha(sessionId, phone, type);
        }
    }

    @Deprecated
    public void bindingNewPhone(String phoneNumbar, String captcha, String type, String pwd) {

        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.bindingNewPhone(sessionId, phoneNumbar, captcha, type, pwd);
        }
    }

    public void userCheckBalances() {

        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            // Passes the cached UserBean itself along with its session id, while the other calls
            // pass only its fields.
            api.userCheckBalances(sessionId, bean);
        }
    }

    public void getUserInfo(final int isMainTag) {
        try {
            UserBean bean = UserCacheUtils.getUser("user_bean_key");

            if (bean != null) {
                String sessionId = bean.getSessionId();

                // isMainTag is forwarded as given; this method does not interpret it.
                api.getUserInfo(sessionId, bean.getUserId(), isMainTag);
            }
        } catch (Exception e) {
        }

    }

    public void getNotificationFeedBack(final String feedback, String tag) {
        try {
            UserBean bean = UserCacheUtils.getUser("user_bean_key");

            // Unlike the other methods, this one calls the api even when no user is cached,
            // leaving session_id and userId null.
            String userId = null;
            String session_id = null;
            if (bean != null) {
                session_id = bean.getSessionId();
                userId = bean.getUserId();
            }
            api.getNotificationFeedBack(session_id, userId, feedback, tag);
        } catch (Exception e) {
        }
    }

    /**
     * Needs no cached user or session and always calls the api.
     */
    public void getOnloadParam() {
        api.getOnloadParam();
    }

    public void getRealName() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.getRealName(sessionId, bean.getUserId());
        }
    }

    public void getALiRealPerson() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.getALiRealPerson(sessionId, bean.getUserId());
        }
    }

    public void getConfig() {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();

            api.getConfig(sessionId, bean.getUserId());
        }
    }

    public void setConfig(String key, String val) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();
            // key and val are forwarded without any empty check.
            api.setConfig(sessionId, bean.getUserId(), key, val);
        }
    }

    public void realPersonStatusCallBack(String url, String bizId, String success, String realName) {
        UserBean bean = UserCacheUtils.getUser("user_bean_key");

        if (bean != null) {
            String sessionId = bean.getSessionId();
            // All four callback values are passed on unchanged, after the session id and the user
            // id.
            api.realPersonStatusCallBack(sessionId, bean.getUserId(), url, bizId, success, realName);
        }
    }
}
