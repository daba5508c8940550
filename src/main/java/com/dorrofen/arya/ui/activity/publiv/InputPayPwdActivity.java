/*
 * Verifies the user's current pay password before they reset it or turn off the gesture password.
 * initData reads a preference flag: if it is set, it asks the wage module whether the password is
 * locked (request type 11); if not, it offers to go and set one. Digits from the number keyboard
 * go into a local buffer and into the password view, and a finished entry is encrypted and sent
 * for checking. Server replies arrive as EventBus events on the main thread. A successful check
 * either passes a token to SettingPayPwdActivity or, in close-gesture mode, requests closing the
 * gesture password, whose type 6 reply clears the stored gesture and prompts the user.
 */
package com.dorrofen.arya.ui.activity.publiv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.base.BooleanResponse;
import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.ui.activity.wage.SettingForgetVerifiWayActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckPasswordResponse;
import com.dorrofen.arya.ui.activity.wage.setting.WageSettingActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.PswInputView;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputPayPwdActivity extends NewBaseActivity {
    private NumberKeyboardView input;
    private PswInputView secondPwd;
    private TextView desc, forgetButton;
    /**
     * Mirrors the digits shown in secondPwd, so every reset replaces this buffer and also clears
     * the view through resetPwd.
     */
    private StringBuffer pwd = new StringBuffer();
    /**
     * verificationPwd and setPaySetting share this field and each builds the dialog only when it
     * is null, so whichever runs first fixes the dialog's text and buttons.
     */
    private NewConfirmDialog newConfirmDialog = null;
    /**
     * Gates sending: a finished entry is sent only while this is true. Each key press and each
     * check reply set it true, and the finish callback sets it false.
     */
    private boolean isVaild = true;
    private Activity mActivity;
    private int index = 1;
    /**
     * With the check pwd.length()+1 < 7, the buffer holds at most 6 digits.
     */
    private final int pwdLenght = 7;//密码长度 6位
    private TitleBar title;
    /**
     * Holds "CLOSE_GESTURE" when the caller asks for gesture-password closing; otherwise stays
     * empty and the normal reset flow runs.
     */
    private String closeGesturePwd = "";//用于控制成功关闭手势密码后跳转页面的

    @Override
    protected int getLayoutId() {
        // Setup runs here before the layout id is returned. The registration check avoids a second
        // EventBus register, which EventBus rejects.
        mActivity = this;
        addActivity(mActivity);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initIntent();
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_reset_pwd_vaild_pwd_page");//进入重置支付密码输入原密码页

        return R.layout.activity_input_pay_pwd;
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The extra is read only when present, so a plain launch keeps the empty default.
        if(intent.hasExtra("CLOSE_GESTURE")){
            closeGesturePwd = intent.getStringExtra("CLOSE_GESTURE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivtiy(mActivity);
        // Balances the registration done in getLayoutId so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        input = (NumberKeyboardView)findViewById(R.id.input);
        secondPwd = (PswInputView)findViewById(R.id.second_pwd);
        desc = (TextView)findViewById(R.id.desc);
        title = (TitleBar) findViewById(com.arya.db.R.id.title);
        forgetButton = (TextView)findViewById(R.id.forget_button);

        title.setTitle("验证支付密码");
        title.setLeftClickFinish(this);
        initListener();
    }

    private void initListener(){
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,SettingForgetVerifiWayActivity.class));
            }
        });
        secondPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // Only the first finish callback after a key press or a reply sends a request;
                // later callbacks just keep the flag false.
                if (isVaild){
                    UIUtil.showWaitDialog(mActivity);
                    try {
                        // The password is encrypted before it is sent. An exception from encrypt
                        // or from the request is only printed, and the flag below still becomes
                        // false.
                        result = PwdEncrypt.encrypt(result);
                        WageModuleMgr.getInstance().vaildPayPwd(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isVaild =false;
            }
        });

        input.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                isVaild =true;
                // Example: with 5 digits, 5+1 < 7, so the sixth digit is appended. With 6 digits,
                // 6+1 is not below 7, so the key instead asks the view to finish the input.
                if (pwd.length()+1<pwdLenght){
                    pwd.append(text);
                    secondPwd.add(text);
                }else{
                    secondPwd.ensureFinishInput();
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                // Delete on an empty buffer is ignored, so the buffer and the view stay in step.
                if (pwd.length() > 0) {
                    pwd.deleteCharAt(pwd.length() - 1);
                    secondPwd.del();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Boolean isSetPayPwd = SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd",false);
        if (isSetPayPwd){
            UIUtil.showWaitDialog(mActivity);
            // The 11 tags the request; the BooleanResponse handler acts on a success only when
            // _type is 11.
            WageModuleMgr.getInstance().payPasswordHasLock(11);
        }else{
            setPaySetting();
        }
    }

    /**
     * 验证
     */
    public void verificationPwd(){
        // Shows the lock notice. "确定" closes the page, and "忘记密码" opens recovery.
        if (newConfirmDialog == null)
            newConfirmDialog = new NewConfirmDialog(mActivity,
                    "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试",
                    "确定","忘记密码",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    pwd = new StringBuffer();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwd = new StringBuffer();
                    startActivity(new Intent(mActivity,SettingForgetVerifiWayActivity.class));
                    // In close-gesture mode the page stays open under the recovery screen;
                    // otherwise it closes.
                    if(!"CLOSE_GESTURE".equals(closeGesturePwd))
                        finish();
                }
            });
        if (newConfirmDialog != null)
            newConfirmDialog.show();
    }

    public void setPaySetting() {
        // Offers to open the wage settings when no pay password is stored, or to close this page.
        if (newConfirmDialog == null)
            newConfirmDialog = new NewConfirmDialog(mActivity,
                    "还没有设置支付密码",
                    "取消","设置密码",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity,WageSettingActivity.class));
                    finish();
                }
            });
        if (newConfirmDialog != null)
            newConfirmDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckPasswordResponse response) {
        // Closes the wait dialog opened when the request was sent; when showHttpException returns
        // true, nothing else runs.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response))
            return;
        // Re-enables sending so the next entry after a reply can be checked.
        isVaild =true;
        if (response != null && "1000".equals(response.code)) {
            WalletCheckPasswordResponse.ResultBean result = response.getResult();
            if (result != null){
                if (result.isSuccess()){ //success
                    if ("CLOSE_GESTURE".equals(closeGesturePwd)){
                        MyLog.e("关闭手势密码");
                        // The 6 matches the _type that the BaseResponse handler acts on.
                        WageModuleMgr.getInstance().openGesturePwd(0,6);
                    }else{
                        MyLog.e("设置支付密码");
                        Intent intent = new Intent(mActivity, SettingPayPwdActivity.class);
                        // The token from a successful check is passed on to SettingPayPwdActivity.
                        intent.putExtra("WAGE_TOKEN", result.getToken());
                        startActivity(intent);
                        finish();
                    }
                }else{
                    // Remaining tries are 3 minus the error count. Example: isLock 0 and
                    // errorTimes 1 gives "还可以输入2次". errorTimes 3, or any nonzero isLock, leads to
                    // the lock dialog instead.
                    if(result.getIsLock() == 0 && 3 - result.getErrorTimes()>0){
                        new NewConfirmDialog(mActivity,
                                String.format("支付密码不正确，你还可以输入%s次",3-result.getErrorTimes()),
                                "找回密码","重新输入",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every button and the back call clear the entry first, so the
                                // user starts a fresh six-digit input.
                                resetPwd();
                                startActivity(new Intent(mActivity,SettingForgetVerifiWayActivity.class));
                                if(!"CLOSE_GESTURE".equals(closeGesturePwd))
                                    finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetPwd();
                            }
                        }, new NewConfirmDialog.BackCall() {
                            @Override
                            public void call() {
                                resetPwd();
                            }
                        }).show();
                    }else{
                        new NewConfirmDialog(mActivity,
                                "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试！",
                                "确定","找回密码",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetPwd();
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetPwd();
                                startActivity(new Intent(mActivity,SettingForgetVerifiWayActivity.class));
                                if(!"CLOSE_GESTURE".equals(closeGesturePwd))
                                    finish();
                            }
                        }).show();
                    }
                }
            }
        } else {//fail
            // A code other than "1000" clears the entry and shows the server message, or a generic
            // network toast when the message is blank.
            resetPwd();
            if (StringUtil.isBlank(response.msg))
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            else
                UIUtil.showErrorPop(mActivity, response.msg);
        }
    }

    private void resetPwd(){
        // Clears the view and replaces the buffer together so they never disagree.
        secondPwd.clearResult();
        pwd = new StringBuffer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response))
            return;
        // Only replies tagged 6, the close-gesture request, are handled here.
        if (response._type == 6) {
            if (response != null && "1000".equals(response.code)) {
                // The gesture is cleared in both the cache and the database so both copies agree.
                UserBean userBean = UserCacheUtils.getUser("user_bean_key");
                if (userBean != null) {
                    userBean.setGesturePd("");
                    UserCacheUtils.set("user_bean_key", userBean);
                    UserDbManger.getInstance().update(userBean);
                }
                // The "sp_gesture_is_lock" value is reset to 0 along with the gesture.
                SimplePreference.getPreference(mActivity).saveLong("sp_gesture_is_lock",0l);
                new NewConfirmDialog(mActivity,
                        "您的手势密码已关闭，请立即前往重新设置手势密码。",
                        "不了,谢谢","马上开启",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPwd();
                        startActivity(new Intent(mActivity, NewMainActivity.class));
                        // Declining returns to the main screen and closes all activities tracked
                        // through addActivity.
                        finishAll();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPwd();
                        startActivity(new Intent(mActivity, WageSettingActivity.class));
                        finish();
                    }
                }).show();
            }
        }else if (response._type == 6) {
            if (StringUtil.isBlank(response.msg))
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            else
                UIUtil.showErrorPop(mActivity, response.msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanResponse response) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, response))
            return;
        if (response != null && "1000".equals(response.code)) {
            // A true result shows the lock notice; a false result leaves the page ready for input.
            if (response._type == 11){
                if (response.isResult()){
                    verificationPwd();
                }
            }
        }else if (response._type == 6) {
            if (StringUtil.isBlank(response.msg))
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            else
                UIUtil.showErrorPop(mActivity, response.msg);
        }
    }
}
