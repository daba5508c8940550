/*
 * Asks the user to re-enter the payment password with a custom number keyboard and a password-box
 * view, then returns a token from the server to the calling screen. The keyboard listener fills
 * the shared buffer pwd and secondPwd in step. When the view reports a finished entry, the
 * password is encrypted and sent to WageModuleMgr for checking. Replies arrive as EventBus events
 * on the main thread and decide between retry, lock, reset and success dialogs. On success,
 * setResult carries the token back with the RESULT code. At start, initData either queries the
 * lock state or prompts the user to set a password, depending on a stored preference flag.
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
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputPublicPayPwdActivity extends NewBaseActivity {


    /**
     * Holds the digits typed so far and is kept the same length as secondPwd. When an entry is
     * discarded, it is replaced with a new empty buffer rather than cleared in place.
     */
    private StringBuffer pwd = new StringBuffer();
    private NumberKeyboardView input;
    private PswInputView secondPwd;
    private NewConfirmDialog newConfirmDialog = null;
    /**
     * Controls when a check is sent. onInputFinish sends only while this is true and then sets it
     * false. A new key press or a check reply sets it back to true, so repeated finish callbacks
     * for one entry send a single request.
     */
    private boolean isVaild = true;
    private Activity mActivity;
    /**
     * 暴露接口 token
     */
    public static final String TOKEN = "token";
    /**
     * Result code passed to setResult, together with the TOKEN extra, once the password checks
     * out.
     */
    public static final int RESULT = 286326784;
    private TextView desc;
    private TitleBar title;
    /**
     * The insert handler compares this against the buffer length plus one to decide when an entry
     * is complete.
     */
    private final int pwdLenght = 7;
    private int index = 1;

    /**
     * 说明关闭手势密码
     */
    private String closeGesturePwd = "";

    @Override
    protected int getLayoutId() {
        mActivity = this;
        // The guard avoids a second register call, which EventBus rejects with an exception for an
        // already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initIntent();
        UmengManger.getInstance().onEvent("V3_WAGE_EVENT", "v3_wage_reset_pwd_vaild_pwd_page");
        return R.layout.activity_input_pay_pwd;
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The extra is optional; without it, closeGesturePwd stays at its initial value.
        if (intent.hasExtra("CLOSE_GESTURE")) {
            closeGesturePwd = intent.getStringExtra("CLOSE_GESTURE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies that arrive after the screen closes from being delivered to
        // it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {

        input = findViewById(R.id.input);
        secondPwd = findViewById(R.id.second_pwd);
        desc = findViewById(R.id.desc);
        title = findViewById(com.arya.db.R.id.title);
        title.setTitle("验证支付密码");
        title.setLeftClickFinish(this);
        initListener();
    }

    private void initListener() {
        secondPwd.setInputCallBack(new PswInputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                // Only the first finish after a key press sends a check. The encrypted result, not
                // the raw digits, goes to vaildPayPwd, and the reply comes back as a
                // WalletCheckPasswordResponse event.
                if (isVaild) {
                    UIUtil.showWaitDialog(mActivity);
                    try {
                        String encrypt = PwdEncrypt.encrypt(result);
                        WageModuleMgr.getInstance().vaildPayPwd(encrypt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isVaild = false;
            }
        });
        input.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {

            @Override
            public void onInsertKeyEvent(String text) {
                isVaild = true;
                // Worked example: with six digits in pwd, 6 + 1 >= 7, so the view is told to
                // finish and the key itself is not appended. Below that, the digit goes to both
                // pwd and secondPwd so they keep the same length.
                if (pwd.length() + 1 >= pwdLenght) {
                    // 最后一位放在finish中，不用处理
                    secondPwd.ensureFinishInput();
                } else {
                    pwd.append(text);
                    secondPwd.add(text);
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                // Delete on an empty buffer does nothing, which stops pwd and secondPwd from
                // getting out of step.
                if (pwd.length() > 0) {
                    pwd.deleteCharAt(pwd.length() - 1);
                    secondPwd.del();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The "sp_pay_pwd" flag decides how the screen starts. When true, a lock-state query is
        // sent with type 11 and answered by the BooleanResponse handler. When false or absent, the
        // user is asked to set a password first.
        if (SimplePreference.getPreference(mActivity).getBoolean("sp_pay_pwd", false)) {
            UIUtil.showWaitDialog(mActivity);
            WageModuleMgr.getInstance().payPasswordHasLock(11);
        } else {
            setPaySetting();
        }
    }

    public void verificationPwd() {
        // The dialog is built once and reused. verificationPwd and setPaySetting share the
        // newConfirmDialog field, so whichever runs first decides the text that later calls show.
        if (newConfirmDialog == null) {
            newConfirmDialog = new NewConfirmDialog(mActivity,
                    "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试",
                    "确定", "忘记密码", R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button only closes the screen; the other button opens
                            // the forgot-password flow and then closes.
                            finish();
                            pwd = new StringBuffer();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pwd = new StringBuffer();
                            startActivity(new Intent(mActivity, SettingForgetVerifiWayActivity.class));
                            finish();
                        }
                    });
        }
        if (newConfirmDialog != null) {
            newConfirmDialog.show();
        }
    }


    /**
     * Shown when no payment password is flagged. Cancel closes the screen; the other button opens
     * WageSettingActivity and then closes this one.
     */
    public void setPaySetting() {
        if (newConfirmDialog == null) {
            newConfirmDialog = new NewConfirmDialog(mActivity,
                    "还没有设置支付密码",
                    "取消", "设置密码", R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mActivity, WageSettingActivity.class));
                            finish();
                        }
                    });
        }
        if (newConfirmDialog != null) {
            newConfirmDialog.show();
        }
    }

    // **************************************************网络请求区************************************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckPasswordResponse res) {
        // Each event handler first dismisses the wait dialog, then stops if showHttpException
        // reports that it handled the response.
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, res)) {
            return;
        }
        // A reply has arrived, so the next finished entry may send a new check.
        isVaild = true;
        if (res != null && "1000".equals(res.code)) {
            WalletCheckPasswordResponse.ResultBean bean = res.getResult();
            if (bean != null) {
                if (!bean.isSuccess()) {
                    // Remaining tries are 3 minus the error count. For example, with getErrorTimes
                    // 1 and no lock, the dialog says 2 tries remain. A lock, or an error count of
                    // 3 or more, shows the lock notice instead.
                    if (bean.getIsLock() == 0 && (3 - bean.getErrorTimes()) > 0) {
                        final NewConfirmDialog dlg = new NewConfirmDialog(mActivity,
                                String.format("支付密码不正确，你还可以输入%s次", 3 - bean.getErrorTimes()),
                                "找回密码", "重新输入", R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pwd = new StringBuffer();
                                        startActivity(new Intent(mActivity,
                                                SettingForgetVerifiWayActivity.class));
                                        finish();
                                    }
                                }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry clears both the view and the buffer. The back callback
                                // does the same, so dismissing with back also starts a clean
                                // entry.
                                secondPwd.clearResult();
                                pwd = new StringBuffer();
                            }
                        }, new NewConfirmDialog.BackCall() {
                            @Override
                            public void call() {
                                secondPwd.clearResult();
                                pwd = new StringBuffer();
                            }
                        });
                        dlg.show();
                    } else {
                        new NewConfirmDialog(mActivity,
                                "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试！",
                                "确定", "找回密码", R.color.text_color_FF999999, R.color.text_color_FF0076FF,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        secondPwd.clearResult();
                                        finish();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(mActivity,
                                                SettingForgetVerifiWayActivity.class));
                                        finish();
                                    }
                                }).show();
                    }
                } else {
                    // On success, the token from the result goes back to the caller under TOKEN
                    // with the RESULT code, and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra(TOKEN, bean.getToken());
                    setResult(RESULT, intent);
                    finish();
                }
            }
        } else {
            // Any code other than "1000" discards the entry and shows the server message, or a
            // network toast when the message is blank.
            secondPwd.clearResult();
            pwd = new StringBuffer();
            if (StringUtil.isBlank(res.msg)) {
                UIUtil.showToast(mActivity, "网络异常,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, res.msg);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse res) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, res)) {
            return;
        }
        // For a type 6 reply with code "1000", the gesture password is cleared on the cached user.
        // The "sp_gesture_is_lock" preference is reset to 0, and a dialog offers to open settings
        // to set a new one.
        if (res._type == 6) {
            if (res != null && "1000".equals(res.code)) {
                UserBean userBean = UserCacheUtils.getUser("user_bean_key");
                if (userBean != null) {
                    userBean.setGesturePd("");
                    // Writing to both the database and the user cache keeps the two copies of the
                    // user in agreement.
                    UserDbManger.getInstance().update(userBean);
                    UserCacheUtils.set("user_bean_key", userBean);
                }
                SimplePreference.getPreference(mActivity).saveLong("sp_gesture_is_lock", 0L);
                new NewConfirmDialog(mActivity,
                        "您的手势密码已关闭，请立即前往重新设置手势密码。",
                        "不了,谢谢", "马上开启", R.color.text_color_FF999999,
                        R.color.text_color_FF0076FF, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, WageSettingActivity.class));
                        finish();
                    }
                }).show();
            }
        } else if (res._type == 6) {
            if (StringUtil.isBlank(res.msg)) {
                UIUtil.showToast(mActivity, "网络错误,请检查网络");
            } else {
                UIUtil.showErrorPop(mActivity, res.msg);
            }
        }
    }

    /**
     * 支付密码锁定状态查询的回调
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanResponse res) {
        UIUtil.dismissDlg();
        if (UIUtil.showHttpException(mActivity, res)) {
            return;
        }
        if (res != null && "1000".equals(res.code)) {
            // Only a type 11 reply with a true result opens the lock dialog. A false result leaves
            // the keyboard open for entry.
            if (res._type == 11 && res.isResult()) {
                verificationPwd();
            }
        } else {
            // In this handler, failure messages are shown only for type 6 replies; other failed
            // types are ignored here.
            if (res._type == 6) {
                if (StringUtil.isBlank(res.msg)) {
                    UIUtil.showToast(mActivity, "网络错误,请检查网络");
                } else {
                    UIUtil.showErrorPop(mActivity, res.msg);
                }
            }
        }
    }
}
