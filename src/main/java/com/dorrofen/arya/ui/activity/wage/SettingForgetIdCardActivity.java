/*
 * Runs the forgot-payment-password step that verifies the user's identity card number. It needs a
 * WAGE_TOKEN from the previous page and closes at once without one. On start it requests the
 * user's name with tag 2 and shows it. Next checks the number locally and then submits it with the
 * token, tagged with this class's hash code. A matching success response opens
 * SettingPayPwdActivity with the new token and the jump type passed through.
 */
package com.dorrofen.arya.ui.activity.wage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.publiv.SettingPayPwdActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.UserNameResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckBankcardResponse;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.CheckIdCardUtils;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记支付密码验证 身份证号码
 */
public class SettingForgetIdCardActivity extends NewBaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private TextView idCardName;
    private EditText idCardNum;
    private TextView teNext;
    private TitleBar title;
    /**
     * 页面跳转类型
     */
    private String activityName = "";
    /**
     * Token from the previous verification step; it is sent with the identity card check and must
     * not be blank.
     */
    private String token = "";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intIntent();
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_vaild_id_card_page");
        return R.layout.activity_setting_forget_id_card;
    }

    private void intIntent() {
        Intent intent = getIntent();
        activityName = intent.getStringExtra("JUMP_TYPE");
        //上一页面传递token过来
        token = intent.getStringExtra("WAGE_TOKEN");
        // Without a token the server check cannot be made, so the page closes with a toast.
        if (StringUtil.isBlank(token)) {
            UIUtil.showToast(mActivity, "非法页面使用");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        idCardName = (TextView) findViewById(R.id.id_card_name);
        idCardNum = (EditText) findViewById(R.id.id_card_num);
        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);
        title.setTitle("验证身份证号码");
        title.setLeftClickFinish(mActivity);
        initListener();
    }

    private void initListener(){

    }

    @Override
    protected void initData() {
        UIUtil.showWaitDialog(mActivity);
        // The argument 2 is the tag the UserNameResponse handler checks in _type; name responses
        // with another tag are ignored.
        WageModuleMgr.getInstance().getUserName(2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.te_next == id) {
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_vaild_id_card_next_click");
            String numStr = idCardNum.getText().toString().trim();
            if (numStr.length() <= 0) {
                ToastUtil.showShortToast("请输入身份证");
            } else if (numStr.length() < 18) {
                ToastUtil.showShortToast("请输入正确的身份证号");
            } else if (CheckIdCardUtils.validateCard(numStr)) {
                UIUtil.showWaitDialog(mActivity);
                //进行身份证业务验证
                WageModuleMgr.getInstance().checkIdCard(numStr, token, SettingForgetIdCardActivity.class.hashCode());
            } else {
                ToastUtil.showShortToast("请输入正确的身份证");
            }
        }
    }

    /**
     * 收到服务端校验身份证的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckBankcardResponse bankcardResponse) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, bankcardResponse)) {
            return;
        }

        // Only responses tagged by this page's request are handled; others are ignored.
        if (SettingForgetIdCardActivity.class.hashCode() == bankcardResponse._type) {
            if (bankcardResponse != null && "1000".equals(bankcardResponse.code) && bankcardResponse.getResult() != null) {
                WalletCheckBankcardResponse.ResultBean resultBean = bankcardResponse.getResult();
                if (resultBean.isSuccess()) {
                    UIUtil.showToast(mActivity, "身份证号验证成功");
                    Intent intent = new Intent(mActivity, SettingPayPwdActivity.class);
                    intent.putExtra("JUMP_TYPE", activityName);
                    // The server returns a new token on success, and that token, not the incoming
                    // one, goes to the password page.
                    intent.putExtra("WAGE_TOKEN", resultBean.getToken());
                    startActivity(intent);
                    finish();
                } else {
                    UIUtil.showErrorPop(mActivity, "身份证号不匹配");
                }
            } else {
                if (StringUtil.isBlank(bankcardResponse.msg)) {
                    UIUtil.showToast(mActivity, "网络错误,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, bankcardResponse.msg);
                }
            }

        }
    }

    /**
     * 获取用户名字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserNameResponse userNameResponse) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, userNameResponse)) {
            return;
        }
        if ((userNameResponse != null && "1000".equals(userNameResponse.code) && userNameResponse.getResult() != null)) {
            // Fills the name label only for the request tagged 2 in initData; a blank name is
            // shown as a network error.
            if (userNameResponse._type == 2) {
                UserNameResponse.ResultBean resultBean = userNameResponse.getResult();
                if (!StringUtil.isBlank(resultBean.getUserName())) {
                    idCardName.setText(resultBean.getUserName());
                } else {
                    UIUtil.showToast(mActivity, "网络错误,请检查网络");
                }
            }
        } else {
            if (StringUtil.isBlank(userNameResponse.msg)) {
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, userNameResponse.msg);
            }
        }
    }
}
