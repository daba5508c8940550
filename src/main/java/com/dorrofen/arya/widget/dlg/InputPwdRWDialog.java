/*
 * Collects a six-digit payment password on a custom number keyboard and submits it as a wallet
 * payment, a charge or a withdrawal, as chosen by typeCode. The keyboard listener fills the pwd
 * buffer and mirrors each digit into secondPwd, whose finish callback encrypts the buffer and
 * calls WageModuleMgr with this class's hashCode as a tag. Results come back as
 * WalletChargeResponse events on the main thread. They are either passed to the caller's
 * VaildResult or turned into retry or lock prompts. The dialog registers with EventBus in onCreate
 * and unregisters in dismiss, so responses reach it only while it is shown.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.base.BaseNormalDialog;
import com.dorrofen.arya.ui.activity.wage.SettingForgetVerifiWayActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletChargeResponse;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletVeriResponse;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.PswInputView;
import com.dorrofen.arya.widget.dlg.constant.DlgConstant;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长度为6的输入框
 */
public class InputPwdRWDialog extends BaseNormalDialog implements View.OnClickListener {
    /**
     * Sent as the JUMP_TYPE extra whenever the password-reset screen is opened from this dialog.
     */
    public static final String ACTIVITY_NAME = "INPUTPWDRWDIALOG";
    private PswInputView secondPwd;
    /**
     * Digits typed so far; this buffer, not the string passed to onInputFinish, is what gets
     * encrypted and sent.
     */
    private StringBuffer pwd = new StringBuffer();
    /**
     * Output of PwdEncrypt.encrypt for the last submitted entry; it is the value handed to
     * VaildResult.success.
     */
    private String pwdMD5 = "";//加密后的密码
    private TextView payDesc;
    private TextView rightButton;
    private TextView leftCancel;
    private LinearLayout waitLinear;//正在等待的布局····
    private LinearLayout inputLinear;//输入的等待布局
    private NewConfirmDialog newConfirmDialog;
    private VaildResult vaildResult;
    /**
     * Set once a full entry has been handled and cleared when a tagged response arrives, so a
     * second finish callback while a request is pending sends nothing.
     */
    private boolean isPaying = false;
    private RelativeLayout dlgnumkeyboardContainer;
    private LinearLayout dlgnumkeyboardChildview;
    private NumberKeyboardView viewKeyboard;
    /**
     * Caps keyboard input and is the exact length onInputFinish requires before submitting.
     */
    private int pwdLength=6;//可输入的最大长度
    /**
     * fail receives "4230" when the server returns that wallet code and null for every other
     * failure.
     */
    public interface  VaildResult{
        void fail(String code,WalletChargeResponse response);
        void success(WalletChargeResponse response,String pwd);
    }
    private Context context;
    private String typeCode="";
    private String  amount="";
    private String  bankCardId="";

    /**
     * typeCode picks the request sent in onInputFinish; amount and bankCardId are passed through
     * to WageModuleMgr as given.
     */
    public InputPwdRWDialog(Context context,String typeCode, String amount, String  bankCardId, VaildResult vaildResult) {
        super(context);
        this.context=context;
        this.vaildResult=vaildResult;
        this.typeCode=typeCode;
        this.amount=amount;
        this.bankCardId=bankCardId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here pairs with the registration in onCreate; after this no further
        // responses are delivered to the dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents EventBus from rejecting a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A transparent window background lets only the shapes drawn by dialog_input_pwd show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_input_pwd);
        initView();
        setDismissLoyoutOut(R.id.dlgnumkeyboard_container, R.id.dlgnumkeyboard_childview);
    }
    private void initView() {
        dlgnumkeyboardContainer=findViewById(R.id.dlgnumkeyboard_container);
        dlgnumkeyboardChildview=findViewById(R.id.dlgnumkeyboard_childview);
        viewKeyboard=findViewById(R.id.view_keyboard);
        secondPwd=findViewById(R.id.second_pwd);
        rightButton=findViewById(R.id.right_button);
        leftCancel=findViewById(R.id.left_cancel);
        waitLinear = findViewById(R.id.wait_linear);
        inputLinear = findViewById(R.id.input_linear);
        payDesc = findViewById(R.id.pay_desc);
        findViewById(R.id.left_cancel).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
        initListener();
    }
    private void initListener() {
        leftCancel.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        //直接输入6位密码
                secondPwd.setInputCallBack(new PswInputView.InputCallBack() {
                    @Override
                    public void onInputFinish(String result) {
                        // Submits only when the buffer holds exactly pwdLength digits and no
                        // request is pending. It switches the layout to the waiting state and
                        // shows a wait dialog, then sends the request matching typeCode.
                        if (pwd!=null && pwd.length()==pwdLength) {
                            if (!isPaying) {
                                changUi(false);
                                if("consumption".equals(typeCode)){
                                    UIUtil.showWaitDialog((Activity) context);
                                    try {
                                        pwdMD5 = PwdEncrypt.encrypt(pwd.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The class hashCode tag is compared with bean._type in
                                    // onEventMainThread, so responses to other requests on the bus
                                    // are ignored.
                                    WageModuleMgr.getInstance().walletPay(amount, pwdMD5, InputPwdRWDialog.class.hashCode());
                                }else if(DlgConstant.RECHARGE_CODE.equals(typeCode)){
                                    UIUtil.showWaitDialog((Activity) context);
                                    try {
                                        pwdMD5 = PwdEncrypt.encrypt(pwd.toString());
                                        WageModuleMgr.getInstance().charge(bankCardId, amount, pwdMD5, InputPwdRWDialog.class.hashCode());
                                    } catch (Exception e) {
                                    }

                                }else if("WITHDRAW_CODE".equals(typeCode)){
                                    UIUtil.showWaitDialog((Activity) context);
                                    try {
                                        pwdMD5 = PwdEncrypt.encrypt(pwd.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    WageModuleMgr.getInstance().withdraw(bankCardId,amount, pwdMD5, InputPwdRWDialog.class.hashCode());
                                }
                            }
                            isPaying = true;
                        }
                    }
                });
                //输入逻辑
        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String ed) {
                // Equivalent to pwd.length() < pwdLength. With 5 digits, 6 < 7 accepts the sixth
                // digit. With 6 digits, 7 < 7 fails and the toast is shown instead.
                if (pwd.length() + 1 < pwdLength+1) {
                    pwd.append(ed);
                    secondPwd.add(ed);
                } else {
                    UIUtil.showToast(context, "支付密码最多输入6位数字！");
                }
            }
            @Override
            public void onDeleteKeyEvent() {
                // A delete on an empty buffer does nothing, which keeps pwd and secondPwd the same
                // length.
                if (pwd.length() > 0) {
                    pwd.deleteCharAt(pwd.length() - 1);
                    secondPwd.del();
                }
            }
        });
    }

    //显示是验证密码
    private void changUi(boolean b) {
        // true shows the input layout and the "忘记密码?" label; false shows the waiting layout and
        // "支付有问题？". The label also decides what the right button does in onClick.
        if (b) {
            payDesc.setText("请输入支付密码");
            rightButton.setText("忘记密码?");
            waitLinear.setVisibility(View.INVISIBLE);
            inputLinear.setVisibility(View.VISIBLE);
        } else {
            payDesc.setText("正在验证密码");
            rightButton.setText("支付有问题？");
            waitLinear.setVisibility(View.VISIBLE);
            inputLinear.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(R.id.left_cancel == i){
            dismiss();
        }else if(R.id.right_button == i){
            // The branch is picked by the label text set in changUi. In the waiting state it opens
            // the help page; any other label, including the one from the layout, opens the
            // password-reset screen.
            if("支付有问题？".equals(rightButton.getText().toString().trim())){
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION);
            }else{
                jumpSettingPayWayActivity();
            }
        }
    }
    //打开其他界面
    private void jumpWeb(String helpInstruction) {
        Intent intent=new Intent(context, WebSiteActivity.class);
        // The target page reads its URL from the param_wap_url extra.
        intent.putExtra("param_wap_url", helpInstruction);
        context.startActivity(intent);
    }
    //打开设置密码界面
    private void jumpSettingPayWayActivity() {
        Intent  intent = new Intent(context, SettingForgetVerifiWayActivity.class);
        intent.putExtra("JUMP_TYPE", ACTIVITY_NAME);
        context.startActivity(intent);
    }
    public void verificationPayCode(boolean isSuccess, String code) {
        // Only a success closes the dialog; a failure leaves it open unchanged.
        if (isSuccess){
            MyLog.e("支付成功没有问题");
            dismiss();
        }
    }
    /**
     * Delivered on the main thread because the handler changes views and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletChargeResponse bean) {
        // Closes the wait dialog opened in onInputFinish before any result is checked.
        UIUtil.dismissDlg();
        // If UIUtil reports an HTTP error for this response, a response tagged for this dialog
        // brings back the input layout with an empty entry, and handling stops here.
        if (UIUtil.showHttpException(context, bean)) {
            if (bean._type == InputPwdRWDialog.class.hashCode()) {
                isPaying = false;
                pwd = new StringBuffer();
                secondPwd.clearResult();
                changUi(true);
            }
            return;
        }
        if (bean._type == InputPwdRWDialog.class.hashCode()) {
            isPaying = false;
            // The buffer is reset on every tagged response, success or failure, so the next
            // attempt starts empty. The PswInputView itself is cleared only by the retry and
            // lock-dialog buttons, or on an HTTP error above.
            pwd = new StringBuffer();

            // A result is read only when the code is "1000". Wallet code "4230" goes to
            // fail("4230") and isSuccess 1 goes to success. Otherwise the password check decides:
            // a passed check still ends in fail(null), and a failed one leads to a prompt.
            if (bean != null && "1000".equals(bean.code) && bean.getResult() != null) {
                WalletChargeResponse.ResultBean resultBean = bean.getResult();
                if ("4230".equals(resultBean.getWalletCode())) {
                    vaildResult.fail("4230", bean);
                } else {
                    if (resultBean.getIsSuccess() == 1) {
                        vaildResult.success(bean, pwdMD5);
                    } else {
                        WalletVeriResponse walletVeriResponse = resultBean.getCheckPasswordResult();
                        if (walletVeriResponse != null) {
                            if(walletVeriResponse.isSuccess()){
                                vaildResult.fail(null, bean);
                            }else{

                                /*
                                 *3.未冻结，可输入密码。完全冻结，无法输入密码。
                                 *
                                 * 4.密码输错3次。
                                 */
                                if (walletVeriResponse.getIsLock() == 0 && (3 - walletVeriResponse.getErrorTimes()) > 0) {
                                    // The left button opens the password-reset screen and closes
                                    // this dialog. The right button clears the entry and returns
                                    // to the input layout for another try. Backing out of the
                                    // prompt closes this dialog.
                                    new NewConfirmDialog(context, String.format("支付密码不正确，你还可以输入%s次", 3 - walletVeriResponse.getErrorTimes()), "找回密码", "重新输入", R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
                                        @Override
                                    public void onClick(View v) {
                                            pwd = new StringBuffer();
                                            jumpSettingPayWayActivity();
                                            dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pwd = new StringBuffer();
                                            secondPwd.clearResult();
                                            waitLinear.setVisibility(View.INVISIBLE);
                                            inputLinear.setVisibility(View.VISIBLE);
                                            changUi(true);
                                        }
                                    }, new NewConfirmDialog.BackCall() {
                                        @Override
                                        public void call() {
                                            dismiss();
                                        }
                                    }).show();
                                } else {
                                    // In the lock prompt, the left button clears the entry and
                                    // closes this dialog, and the right button opens the
                                    // password-reset screen first.
                                    new NewConfirmDialog(context, "锁定提示：您已输错3次，支付密码已锁定，请3小时后再试！", "确定", "找回密码", R.color.text_color_FF999999, R.color.text_color_FF0076FF, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pwd = new StringBuffer();
                                            secondPwd.clearResult();
                                            dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pwd = new StringBuffer();
                                            jumpSettingPayWayActivity();
                                            dismiss();
                                        }
                                    }, new NewConfirmDialog.BackCall() {
                                        @Override
                                        public void call() {
                                            dismiss();
                                        }
                                    }).show();
                                }
                            }
                        } else {
                            // A payment that failed without a password-check result is reported as
                            // a generic failure.
                            vaildResult.fail(null, bean);
                        }
                    }
                }
            } else {
                // Any code other than "1000", or a missing result, is reported through fail with a
                // null code.
                vaildResult.fail(null, bean);
            }
        }
    }
}
