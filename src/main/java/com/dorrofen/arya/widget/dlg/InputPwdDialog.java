/*
 * Collects a six-digit payment password on a custom number keyboard, verifies it through
 * WageModuleMgr and reports the outcome to a VaildResult callback. Key presses append to or delete
 * from the pwd buffer while PswInputView mirrors them. When the view reports input finished, the
 * buffer is encrypted, the waiting view is shown and a verification request is made. The answer
 * arrives as a WalletCheckPasswordResponse posted on EventBus, which the dialog subscribes to
 * between onStart and dismiss. isPaying blocks a second submission until that answer is handled,
 * and a wrong password opens a NewConfirmDialog offering a retry, password recovery or a lock
 * notice.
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
import com.dorrofen.arya.base.BaseTransparentDialog;
import com.dorrofen.arya.ui.activity.wage.SettingForgetVerifiWayActivity;
import com.dorrofen.arya.ui.activity.wage.api.WageModuleMgr;
import com.dorrofen.arya.ui.activity.wage.api.bean.response.WalletCheckPasswordResponse;
import com.dorrofen.arya.ui.activity.web.WebSiteActivity;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.arya.widget.PswInputView;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包支付提示框
 */
public class InputPwdDialog extends BaseTransparentDialog implements View.OnClickListener{
    private RelativeLayout dlgnumkeyboardContainer;
    private LinearLayout dlgnumkeyboardChildview;
    private NumberKeyboardView viewKeyboard;
    private PswInputView secondPwd;
    private TextView rightButton;
    private TextView leftCancel;
    /**
     * Digits typed so far, kept in step with what secondPwd displays; it is replaced by a new
     * buffer rather than cleared wherever the entry is reset.
     */
    private StringBuffer pwd = new StringBuffer();
    private LinearLayout waitLinear;
    private LinearLayout inputLinear;
    private TextView payDesc;
    private boolean isPaying = false;  //是否点击了下一步   防止重复提交
    private VaildResult vaildResult;
    private NewConfirmDialog newConfirmDialog;
    /**
     * Holds the PwdEncrypt output of the last submitted password, handed to the callback only on
     * success.
     */
    private String pwdMD5;
    private int pwdLength = 6;//6位密码长度

    /**
     * Cast to Activity in the error popup and toast paths, so it must be an Activity whenever
     * those paths can run.
     */
    private Context context;
    /**
     * vaildResult receives the outcome of every completed verification, success or failure.
     */
    public InputPwdDialog(Context context, VaildResult vaildResult){
        super(context);
        this.context = context;
        this.vaildResult = vaildResult;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here pairs with the registration in onStart, so a dismissed dialog stops
        // receiving password responses until it is shown again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show (dismiss unregisters). The check avoids registering twice, which
        // EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background leaves only the layout's own content visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_input_pwd);
        initView();
        setDismissLoyoutOut(R.id.dlgnumkeyboard_container, R.id.dlgnumkeyboard_childview);
    }

    private void initView() {
        dlgnumkeyboardContainer = (RelativeLayout)findViewById(R.id.dlgnumkeyboard_container);
        dlgnumkeyboardChildview = (LinearLayout)findViewById(R.id.dlgnumkeyboard_childview);

        viewKeyboard = (NumberKeyboardView)findViewById(R.id.view_keyboard);
        secondPwd = (PswInputView)findViewById(R.id.second_pwd);
        rightButton = (TextView)findViewById(R.id.right_button);
        leftCancel = (TextView)findViewById(R.id.left_cancel);

        waitLinear = (LinearLayout)findViewById(R.id.wait_linear);
        inputLinear = (LinearLayout)findViewById(R.id.input_linear);
        payDesc = (TextView)findViewById(R.id.pay_desc);

        findViewById(R.id.left_cancel).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);

        initListener();
    }

    private void initListener(){
        leftCancel.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        secondPwd.setInputCallBack(new PswInputView.InputCallBack(){
            @Override
            public void onInputFinish(String result) {
                if(pwd == null || pwd.length() != pwdLength){
                    return;
                }
                if(isPaying){
                    return;
                }
                // Switching to the waiting view first also changes the right button's label, which
                // onClick uses to choose the help page.
                changUi(false);
                try {
                    pwdMD5 = PwdEncrypt.encrypt(pwd.toString());
                    // Only sends the request; the answer is handled in onEventMainThread.
                    WageModuleMgr.getInstance().vaildPayPwd(pwdMD5);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If encryption or the request throws, an error popup is shown and its button
                    // closes the dialog.
                    UIUtil.showErrorPop((Activity)context, "密码验证错误", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // Set after the try block, so it is also set when an exception was caught,
                // blocking any further submission from this entry.
                isPaying = true;
            }
        });

        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {

            @Override
            public void onInsertKeyEvent(String text) {
                // Equivalent to length < pwdLength: with 5 digits, 6 < 7 admits the sixth; with 6
                // digits, 7 < 7 fails and the toast is shown instead.
                if(pwd.length()+1 < pwdLength+1){
                    pwd.append(text);
                    secondPwd.add(text);
                }else{
                    UIUtil.showToast(context, "支付密码最多输入"+pwdLength+"位数字！");
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                // Deleting only from a non-empty buffer keeps it and the displayed dots the same
                // length.
                if(pwd.length() > 0){
                    pwd.deleteCharAt(pwd.length() - 1);
                    secondPwd.del();
                }

            }
        });
    }
    /**
     * true restores the entry state and false shows the waiting state; the right button text set
     * here doubles as state that onClick reads.
     */
    private void changUi(boolean isBack){
        if(isBack){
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
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.left_cancel == id){
            dismiss();
        } else if(R.id.right_button == id){//跳转到帮助页或忘记密码

            // The label compared here is the one changUi(false) sets, so the two strings must stay
            // identical; in the waiting state the button opens help, otherwise the password
            // recovery screen.
            if("支付有问题？".equals(rightButton.getText().toString().trim())) {
                jumpWeb(BaseApi.SERVER_RES_HELPINSTRUCTION);
            }else {
                Intent forgetPwdIntent = new Intent(context, SettingForgetVerifiWayActivity.class);
                context.startActivity(forgetPwdIntent);
            }
        }
    }

    private void jumpWeb(String searchContent) {
        Intent intent = new Intent(context, WebSiteActivity.class);
        intent.putExtra("param_wap_url", searchContent);
        context.startActivity(intent);
    }

    /**
     * Reports to the callback and then always dismisses, which also unregisters from EventBus; on
     * failure the encrypted password is withheld as null.
     */
    public void verificationPayCode(boolean success, String token){
        if(success){
            MyLog.e("支付成功没有问题");
            vaildResult.result(true, token, pwdMD5);
        }else{//密码错误或别的错误
            vaildResult.result(false, token, null);
        }
        dismiss();
    }

    /**
     * Implemented by the caller; pwdMd5 is non-null only when success is true.
     */
    public interface VaildResult{
        public void result(boolean success, String token, String pwdMd5);
    }

    /**
     * MAIN thread delivery lets the handler update views and open dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalletCheckPasswordResponse vaildResponse){
        UIUtil.dismissDlg();
        // When the helper reports an HTTP error, the entry state is restored with an empty buffer
        // so the user can enter the password again.
        if(UIUtil.showHttpException(context, vaildResponse)){
            isPaying = false;
            pwd = new StringBuffer();
            secondPwd.clearResult();
            changUi(true);
            return;
        }
        // The flag and buffer are reset before the result is inspected, so every later outcome
        // starts a new entry from empty.
        isPaying = false;
        pwd = new StringBuffer();
        // Only code "1000" is read as a processed check; any other code goes to the failure branch
        // below.
        if(vaildResponse != null && "1000".equals(vaildResponse.code)){
            WalletCheckPasswordResponse.ResultBean vaildPwdBean = vaildResponse.getResult();
            // With a null result nothing further happens and the dialog stays in the waiting view.
            if(vaildPwdBean != null){
                if(!vaildPwdBean.isSuccess()){//支付失败
                    // verificationPayCode dismisses this dialog before the follow-up dialog is
                    // shown; the retry button shows it again with its views reset.
                    verificationPayCode(false, vaildPwdBean.getToken());
                    // Remaining attempts are 3 minus errorTimes: with errorTimes 1 the message
                    // offers 2 more; errorTimes 3 or a non-zero isLock leads to the lock notice.
                    if(vaildPwdBean.getIsLock() == 0 && (3 - vaildPwdBean.getErrorTimes()) > 0){
                        //密码有误
                        new NewConfirmDialog(context,String.format("支付密码不正确，你还可以输入%s次", (3 - vaildPwdBean.getErrorTimes())),
                                "找回密码", "重新输入", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //找回密码
                                // Recovery path: discards the entry, opens the recovery screen and
                                // dismisses this dialog again.
                                pwd = new StringBuffer();
                                Intent forgetPwdIntent = new Intent(context, SettingForgetVerifiWayActivity.class);
                                context.startActivity(forgetPwdIntent);
                                dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //重新输入
                                // Retry path resets the buffer and display, restores the entry
                                // view and shows the dialog again, which re-registers with
                                // EventBus through onStart.
                                pwd = new StringBuffer();
                                secondPwd.clearResult();
                                waitLinear.setVisibility(View.INVISIBLE);
                                inputLinear.setVisibility(View.VISIBLE);
                                changUi(true);
                                show();
                            }
                        }, new NewConfirmDialog.BackCall() {
                            // Going back from the follow-up dialog dismisses this one as well.
                            @Override
                            public void call() {
                                dismiss();
                            }
                        }).show();
                    }else{//密码锁定3小时
                        new NewConfirmDialog(context,"锁定提示：您已输3次，支付密码已锁定，请3小时后再试！",
                                "确定", "找回密码", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //确定
                                // Acknowledging the lock only clears the entry; this dialog is not
                                // shown again.
                                pwd = new StringBuffer();
                                secondPwd.clearResult();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //找回密码
                                pwd = new StringBuffer();
                                Intent forgetPwdIntent = new Intent(context, SettingForgetVerifiWayActivity.class);
                                context.startActivity(forgetPwdIntent);
                                dismiss();
                            }
                        }, new NewConfirmDialog.BackCall() {
                            @Override
                            public void call() {
                                dismiss();
                            }
                        }).show();
                    }
                }else{
                    MyLog.e("设置支付密码");
                    // Success reports the token together with the encrypted password kept from
                    // submission.
                    verificationPayCode(true, vaildPwdBean.getToken());
                }
            }
        }else{//支付失败
            // Reports failure and clears the dots, then shows a network toast when the message is
            // blank or an error popup whose button dismisses the dialog.
            verificationPayCode(false, null);
            secondPwd.clearResult();
            if(StringUtil.isBlank(vaildResponse.msg)){
                UIUtil.showToast((Activity)context, "网络异常,请检查网络");
            }else{
                UIUtil.showErrorPop((Activity)context, vaildResponse.msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }
}
