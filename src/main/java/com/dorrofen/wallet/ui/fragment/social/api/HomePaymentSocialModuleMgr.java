package com.dorrofen.wallet.ui.fragment.social.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;

/**
 * 社保首页模块管理类: fills in the logged-in user before each HomePaymentSocialApi call; the
 * result arrives as a HomePersonReponse on EventBus. Without a login nothing is sent.
 */
public class HomePaymentSocialModuleMgr {

    /**
     * The instance is created when the class loads, so the application context must already exist
     * at the first getInstance.
     */
    private static HomePaymentSocialModuleMgr mgr = new HomePaymentSocialModuleMgr();
    private HomePaymentSocialApi api;

    private HomePaymentSocialModuleMgr() {
        api = new HomePaymentSocialApi(MyApplication.getAppContext());
    }

    public static HomePaymentSocialModuleMgr getInstance() {
        return mgr;
    }

    /**
     * 获取首页参保人
     *
     * @param sourceType copied onto the HomePersonReponse so the subscriber knows why it asked
     */
    public void getPaymentSocialUserList(String sourceType) {
        // Without a login nothing is posted, so a caller waiting for HomePersonReponse gets no
        // answer.
        if (UserManger.getInstance().isLogin()) {
            UserBean user = UserManger.getInstance().getCurrentUser();
            api.getPaymentSocialUser(user.getUserId(), user.getSessionId(), sourceType);
        }
    }
}
