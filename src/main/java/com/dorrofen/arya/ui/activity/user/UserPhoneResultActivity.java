/*
 * Result screen after binding a new phone number. It logs an analytics event when the layout is
 * requested, sets the title with back-to-finish, and posts the cached user under "user_bean_key"
 * on the default EventBus so subscribers get the updated user.
 */
package com.dorrofen.arya.ui.activity.user;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;

public class UserPhoneResultActivity extends NewBaseActivity {

    private TitleBar phoneResultTitle;

    @Override
    protected int getLayoutId() {
        UmengManger.getInstance().onEvent("V3_SETTING_EVENT", "v3_setting_input_new_phone_success_page");
        return R.layout.activity_phone_binding_result;
    }


    @Override
    protected void initView() {
        phoneResultTitle = (TitleBar) findViewById(R.id.phoneresult_title);
        phoneResultTitle.setTitle("绑定新手机号");
        phoneResultTitle.setLeftClickFinish(this);

        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        // When the cache returns null, no event is posted.
        if (userBean != null) {
            EventBus.getDefault().post(userBean);
        }
    }

    @Override
    protected void initData() {

    }
}
