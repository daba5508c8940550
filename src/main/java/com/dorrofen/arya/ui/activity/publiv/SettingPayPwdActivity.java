/*
 * Collects a six-digit payment password twice through custom numeric keyboard dialogs, encrypts it
 * and submits it with the wage token from the launching intent. Each entry field is paired with a
 * StringBuffer that mirrors its digits; the two completion flags only drive the next button's
 * colors. The server reply arrives later on the main thread as an EventBus BooleanResponse,
 * matched by the class hash code sent with the request. On success it posts a refresh event,
 * stores a preference flag and calls finishAll.
 */
package com.dorrofen.arya.ui.activity.publiv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BooleanResponse;
import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.command.RefreshFlagBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.PswInputView;
import com.dorrofen.arya.widget.dlg.NumKeyBoardDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:设置密码记录页
 */
public class SettingPayPwdActivity extends NewArrayBaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private TitleBar title;
    private PswInputView firstPwd;
    private PswInputView secondPwd;
    private TextView teNext;
    private boolean isFirstPwd = false;
    private boolean isSecondPwd = false;
    private NumKeyBoardDialog firstNumKeyBoardDialog;
    private NumKeyBoardDialog sNumKeyBoardDialog;
    /**
     * Seven is an exclusive bound: a digit is appended only while length + 1 < 7, so length 5
     * becomes 6, but at length 6 the check is 7 < 7, which is false, so six digits is the maximum.
     */
    private final int pwdLenght = 7;

    /**
     * These buffers hold the digits actually submitted and must stay in step with the PswInputView
     * add and del calls made alongside them.
     */
    private StringBuffer fPwd = new StringBuffer();
    private StringBuffer sPwd = new StringBuffer();
    private String activityName = "";
    private String token = "";
    @Override
    protected int getLayoutId() {
        mActivity = this;
        // EventBus throws if the same subscriber is registered twice, hence the isRegistered
        // guard.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // When the token is blank, initIntent calls finish, but this method still returns the
        // layout, so setup continues until the activity closes.
        initIntent();

        addActivity(this);

        //统计
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT","v3_wage_setting_pay_pwd_page");
        return R.layout.activity_seeting_pay_pwd;
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The JUMP_TYPE value "INPUTPWDRWDIALOG" suppresses analytics events here and again when
        // the password is saved successfully.
        activityName = intent.getStringExtra("JUMP_TYPE");
        token = intent.getStringExtra("WAGE_TOKEN");
        //不是从密码输入框进入设置页的，才统计该页
        if (!"INPUTPWDRWDIALOG".equals(activityName)){
            //统计
            UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_setting_pay_pwd_page");
        }
        if(StringUtil.isBlank(token)){
            UIUtil.showToast(mActivity, "非法的请求");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
        // Matches the registration in getLayoutId, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        firstPwd = (PswInputView) findViewById(R.id.first_pwd);
        // Calling setOnClickListener replaces any earlier listener, so initListener overrides
        // these for both password fields, and the activity's onClick ends up receiving only
        // te_next clicks.
        firstPwd.setOnClickListener(this);
        secondPwd = (PswInputView) findViewById(R.id.second_pwd);
        secondPwd.setOnClickListener(this);
        teNext = (TextView) findViewById(R.id.te_next);
        teNext.setOnClickListener(this);

        title.setTitle("设置支付密码");
        title.setLeftClickFinish(mActivity);
        initListener();
    }

    /**
     * 设置密码栏完整性监听
     */
    private void initListener() {
        // The dialog dismissed here always exists, because digits can only be typed after a tap on
        // this field has created it.
        firstPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String pwd) {
                firstNumKeyBoardDialog.dismiss();
                isFirstPwd = true;
                // The button turns to its active colors only when both fields have reported
                // completion, but onClick still re-checks length and equality.
                if(isSecondPwd){
                    setButColor(true);
                }else{
                    setButColor(false);
                }
            }
        });
        secondPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String pwd) {
                sNumKeyBoardDialog.dismiss();
                isSecondPwd = true;
                if(isFirstPwd){
                    setButColor(true);
                }else{
                    setButColor(false);
                }
            }
        });

        firstPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the other field's keyboard keeps a single dialog on screen, so typed
                // digits go to the field that was tapped.
                if(sNumKeyBoardDialog != null){
                    sNumKeyBoardDialog.dismiss();
                }
                // The dialog is created once and reused, so fPwd keeps its digits across later
                // taps.
                if(firstNumKeyBoardDialog == null){
                    firstNumKeyBoardDialog = new NumKeyBoardDialog(mActivity, new NumKeyBoardDialog.NumKeyBoardClickListener() {
                        @Override
                        public void onInsertKeyEvent(String text) {
                            if(fPwd.length() + 1< pwdLenght){
                                fPwd.append(text);
                                firstPwd.add(text);
                            }else{
                                UIUtil.showToast(mActivity,"支付密码最多输入6位数字！");
                                // Pressing a seventh digit shows the limit toast and closes the
                                // keyboard without changing the buffer.
                                firstNumKeyBoardDialog.dismiss();
                            }
                        }

                        @Override
                        public void onDeleteKeyEvent() {
                            // This guard avoids a StringIndexOutOfBoundsException on an empty
                            // buffer; the view's del is still called.
                            if (fPwd.length() > 0)
                                fPwd.deleteCharAt(fPwd.length() - 1);
                            firstPwd.del();
                            // Any deletion greys the button; the completion flags stay as they
                            // are.
                            setButColor(false);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                if(firstNumKeyBoardDialog != null){
                    firstNumKeyBoardDialog.show();
                }
            }
        });

        // Mirrors the first field's handler, using sPwd and sNumKeyBoardDialog.
        secondPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(firstNumKeyBoardDialog != null){
                    firstNumKeyBoardDialog.dismiss();
                }
                if(sNumKeyBoardDialog == null){
                    sNumKeyBoardDialog = new NumKeyBoardDialog(mActivity, new NumKeyBoardDialog.NumKeyBoardClickListener() {
                        @Override
                        public void onInsertKeyEvent(String text) {
                            // Same bound as the first field: appends are allowed only up to six
                            // digits.
                            if(sPwd.length() + 1< pwdLenght){
                                sPwd.append(text);
                                secondPwd.add(text);
                            }else{
                                UIUtil.showToast(mActivity,"支付密码最多输入6位数字！");
                                sNumKeyBoardDialog.dismiss();
                            }
                        }

                        @Override
                        public void onDeleteKeyEvent() {
                            if (sPwd.length() > 0)
                                sPwd.deleteCharAt(sPwd.length() - 1);
                            secondPwd.del();
                            setButColor(false);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                if(sNumKeyBoardDialog != null){
                    sNumKeyBoardDialog.show();
                }
            }
        });
    }

    /**
     * 设置按钮颜色变化
     * @param flag
     */
    private void setButColor(boolean flag){
        // Only the colors change here; the button stays clickable in both states.
        if(flag){
            teNext.setTextColor(getResources().getColor(R.color.white));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FF2772FF));
        }else{
            teNext.setTextColor(getResources().getColor(R.color.text_color_FFBABABA));
            teNext.setBackgroundColor(getResources().getColor(R.color.common_bg_FFDDDDDD));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.te_next == i) {//设置下一步
            // Only sPwd's length is checked; the equality test that follows then forces fPwd to
            // six digits as well. For example, "123456" against "123455" shows the mismatch error.
            if(sPwd.length() == 6){
                if(fPwd.toString().trim().equals(sPwd.toString().trim())){
                    UIUtil.showWaitDialog(mActivity);
                    try {
                        // The request is tagged with this class's hash code so that
                        // onEventMainThread can pick out its own reply among other BooleanResponse
                        // events.
                        String password = PwdEncrypt.encrypt(sPwd.toString());
                        WageModuleMgr.getInstance().setPassword(password,token,SettingPayPwdActivity.class.hashCode());
                    } catch (Exception e){
                        // If encryption or sending throws, the wait dialog would otherwise stay on
                        // screen, so it is closed before the retry toast.
                        UIUtil.dismissDlg();
                        UIUtil.showToast(mActivity,"密码设置异常,请重试");
                    }
                }else{
                    UIUtil.showErrorPop(mActivity, "两次密码不一致！");
                }
            }else{
                UIUtil.showErrorPop(mActivity, "请输入6位支付密码！");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanResponse result) {
        // The wait dialog is dismissed for every BooleanResponse received, before the check on
        // which request it belongs to.
        UIUtil.dismissDlg();
        // A true return means showHttpException has already reported an HTTP error, so handling
        // stops.
        if(UIUtil.showHttpException(mActivity, result)){
            return;
        }
        if(SettingPayPwdActivity.class.hashCode() == result._type){//设置密码返回
            // Success needs both code "1000" and isResult() returning true; code "1000" with a
            // false result shows the network failure toast.
            if(null != result && "1000".equals(result.code)){//设置成功
                if(result.isResult()){
                    EventBus.getDefault().post(new RefreshFlagBean(10));
                    UIUtil.showToast(mActivity,"密码设置成功");
                    // Records in shared preferences that a payment password now exists.
                    SimplePreference.getPreference(MyApplication.getInstances()).saveBoolean("sp_pay_pwd", true);

                    // Both branches call finishAll; the only difference is whether the success
                    // analytics event is sent.
                    if("INPUTPWDRWDIALOG".equals(activityName)){//不加统计
                        finishAll();
                    }else{
                        //统计成功次数
                        UmengManger.getInstance().onEvent("V3_WAGE_EVENT","v3_wage_setting_pay_pwd_success");
                        finishAll();
                    }
                }else{
                    UIUtil.showToast(mActivity,"密码设置失败,请检查网络");
                }
            }else if(StringUtil.isBlank(result.msg)){
                UIUtil.showToast(mActivity,"密码设置失败,请检查网络");
            }else{
                UIUtil.showErrorPop(mActivity, result.msg);
            }
        }
    }

}
