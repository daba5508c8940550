/*
 * Result screen after binding an email. It logs an analytics event when the layout is requested
 * and sets a titled bar whose back button finishes the screen. It then posts the cached user under
 * "user_bean_key" on the default EventBus so subscribers receive the updated user.
 */
package com.dorrofen.arya.ui.activity.user;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定邮箱结果 页面
 */
public class UserEmailResultActivity extends NewBaseActivity {

    private TitleBar emailResultTitle;

    @Override
    protected int getLayoutId() {
        UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_bind_email_success_page");
        return R.layout.activity_email_binding_result;
    }

    @Override
    protected void initView() {
        emailResultTitle = (TitleBar) findViewById(R.id.emailresult_title);
        emailResultTitle.setTitle("邮箱绑定");
        emailResultTitle.setLeftClickFinish(this);

        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        // Nothing is posted when the cache has no user.
        if (userBean != null) {
            EventBus.getDefault().post(userBean);
        }
    }

    @Override
    protected void initData() {

    }

}
