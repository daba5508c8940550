/*
 * Offers three salary password entries: set, change and cancel. Each click reads the cached user
 * under "user_bean_key" and checks whether getPd returns a non-empty value. Setting is allowed
 * only while no password exists. Changing and cancelling are allowed only once one exists. Refused
 * actions show a toast and start no screen.
 */
package com.dorrofen.arya.ui.activity.salary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

/**
 * 薪资管理的密码
 */
@Deprecated
public class SalaryPwdActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private TitleBar mTitleBar;
    private View setPwdLay;//设置密码
    private View updatePwdLay;//修改密码
    /**
     * Entry that leads to the password input screen so the password can be cancelled.
     */
    private View cancalPwdLay;//取消密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_pwd);
        mActivity = this;
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.salarypwd_title);
        mTitleBar.setTitle("薪资密码");
        mTitleBar.setLeftClickFinish(mActivity);

        setPwdLay = findViewById(R.id.salarypwd_set_pwd_lay);
        setPwdLay.setOnClickListener(this);
        updatePwdLay = findViewById(R.id.salarypwd_update_pwd_lay);
        updatePwdLay.setOnClickListener(this);
        cancalPwdLay = findViewById(R.id.salarypwd_cancel_pwd_lay);
        cancalPwdLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.salarypwd_set_pwd_lay) {
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            // An already-set password blocks this entry with a toast; otherwise the set-password
            // screen opens.
            if (userBean != null && !StringUtil.isEmpty(userBean.getPd())) {
                UIUtil.showToast(mActivity, "亲，您已设置过密码了喔");
            } else {
                Intent intent = new Intent(mActivity, SalaryPwdSetActivity.class);
                startActivity(intent);
            }
        } else if (viewId == R.id.salarypwd_update_pwd_lay) {
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            if (userBean != null && !StringUtil.isEmpty(userBean.getPd())) {
                Intent intent = new Intent(mActivity, SalaryPwdUpdateActivity.class);
                startActivity(intent);
            } else {
                UIUtil.showToast(mActivity, "亲，您还没有设置过密码喔");
            }
        } else if (viewId == R.id.salarypwd_cancel_pwd_lay) {
            UserBean userBean = UserCacheUtils.getUser("user_bean_key");
            if (userBean != null && !StringUtil.isEmpty(userBean.getPd())) {
                Intent intent = new Intent(mActivity, SalaryPwdInputActivity.class);
                // The input screen receives this extra with the value "1" when it is opened from
                // the cancel entry.
                intent.putExtra("salary_pwd_input_intent", "1");
                startActivity(intent);
            } else {
                UIUtil.showToast(mActivity, "亲，您还没有设置过密码喔");
            }
        }
    }

}
