/*
 * Drives a screen for creating an insured person: it collects name, ID number, phone, SMS code and
 * front and back ID photos, validates them, and submits them through
 * PaymentSocialModuleMgr.createAccountUser. Each request is fire-and-forget, and its result comes
 * back as an EventBus event handled on the main thread. An ID-recognition result fills the name
 * and ID fields, a captcha response starts the resend countdown, and a creation response finishes
 * this screen or moves on. Photos are taken by PaymentSocialCameraActivity and come back through
 * onActivityResult as file paths kept in frontFile and contraryFile. Registration with EventBus in
 * onCreate and unregistration in onDestroy bound the period in which these handlers can fire.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.observer.bean.SmsEvent;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.user.api.bean.SmsCaptchaResponse;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.SystemUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.ContainsEmojiEditText;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.e_contract.api.EContractModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.CreateWithIdcardResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.IdCardV2Response;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OperateSocialPerson;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.utils.IdcardValidator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks from the phone button, both card images and the next button all arrive in onClick and are
 * dispatched by view id.
 */
public class PaymentSocialUserCreateActivity extends BaseActivity implements View.OnClickListener {
    private ContainsEmojiEditText nameView; // 姓名
    private EditText cadenumView; // 个人证件号
    private EditText phoneView; // 电话号码
    private TextView phoneButView; // 获取验证码
    private EditText codeView; // 验证码
    private ImageView frontCardView; // 身份证正面照
    private ImageView contraryCardView; // 身份证反面照
    private TextView nextButView; // 下一步
    private TitleBar titleBar;
    private Activity mActivity;
    private PersonListResponse.PersonListResult person;
    private Handler mhandler = new Handler();
    private LinearLayout codeViewLay;
    /**
     * Created once in initData, started only after a successful captcha response, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countTimer = null;
    /**
     * An empty string means no photo has been captured yet; saveFun refuses to submit while it is
     * empty, and btnBackClick counts it as unsaved input once set.
     */
    private String frontFile = "";
    private String contraryFile = "";
    /**
     * Request code for the camera screen; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_SCAN = 100;
    /**
     * Read from the launching intent and left null when absent; after a successful creation it
     * decides between returning a result and opening PaymentSocialUserActivity with the same
     * value.
     */
    private String sourceType;
    /**
     * Extra key for the boolean that tells the camera screen which side of the card to shoot.
     */
    private static final String INTNET_FRONT = "ShouldFront";
    /**
     * Sent with createAccountUser and compared with the response's sourceType, so this screen only
     * acts on creation responses tagged with this type.
     */
    private final String CREATE_USER_TYPE = "2";
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_user_create);
        mActivity = this;
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Intent data is read first, then the views are bound, then the timer is built; the
        // timer's callbacks write to phoneButView, so it must exist before any tick.
        initIntent();
        initView();
        initData();
        // Only warns; the form stays usable and requests made offline simply fail later.
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            UIUtil.showToast(mActivity, "网络不可用，请检查网络");
        }
    }

    @Override
    protected void initPermission() {
        super.initPermission();
        MyPermissionUtils myPermissionUtils = MyPermissionUtils.getInstance();
        // Asks for camera and storage access only if at least one of the three is missing.
        if (!myPermissionUtils.checkPermissionUtil("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            myPermissionUtils.permission(permissionCallback, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * A grant does nothing further, so after granting the user must tap the card image again to
     * open the camera.
     */
    MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {
        @Override
        public void getSuccess() {

        }

        @Override
        public void fail() {
            ToastUtil.showShortToast("拒绝权限将导致某些功能不能使用");

        }
    };

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_data_source_type")) {
                sourceType = intent.getStringExtra("intent_data_source_type");
            }
        }
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.paymentsocialusercreate_title);
        titleBar.setTitle("创建参保人");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackClick();
            }
        });

        codeViewLay = (LinearLayout) findViewById(R.id.paymentsocialusercreate_code_lay);
        nameView = (ContainsEmojiEditText) findViewById(R.id.paymentsocialusercreate_name);
        cadenumView = (EditText) findViewById(R.id.paymentsocialusercreate_cadenum);
        phoneView = (EditText) findViewById(R.id.paymentsocialusercreate_phone);
        phoneButView = (TextView) findViewById(R.id.paymentsocialusercreate_phone_but);
        codeView = (EditText) findViewById(R.id.paymentsocialusercreate_code);
        contraryCardView = (ImageView) findViewById(R.id.paymentsocialusercreate_contrary_card);
        frontCardView = (ImageView) findViewById(R.id.paymentsocialusercreate_front_card);
        nextButView = (TextView) findViewById(R.id.paymentsocialaddr_next_but);
        frontCardView.setScaleType(ImageView.ScaleType.FIT_XY);
        phoneButView.setOnClickListener(this);
        frontCardView.setOnClickListener(this);
        contraryCardView.setScaleType(ImageView.ScaleType.FIT_XY);
        contraryCardView.setOnClickListener(this);
        nextButView.setOnClickListener(this);
    }

    private void initData() {
        // Sixty seconds in one-second ticks; with 59500 ms left, integer division shows "59秒后重试".
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                phoneButView.setText(millisUntilFinished / 1000 + "秒后重试");
                phoneButView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the label and theme color that getCodeFun greyed out, allowing another
                // request.
                phoneButView.setText("获取验证码");
                phoneButView.setEnabled(true);
                phoneButView.setTextColor(getResources().getColor(R.color.common_color_theme));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so no tick writes to the views of a destroyed screen.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paymentsocialaddr_next_but) {
            saveFun();
        } else if (id == R.id.paymentsocialusercreate_front_card) {
            captureFun(true);
        } else if (id == R.id.paymentsocialusercreate_contrary_card) {
            captureFun(false);
        } else if (id == R.id.paymentsocialusercreate_phone_but) {
            getCodeFun();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the camera screen closes without a result, leaves both
        // photo paths unchanged.
        if (requestCode != REQUEST_SCAN || data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        String type = data.getStringExtra("type");
        String picFileName = data.getStringExtra("pic_file_name");
        //得到照片信息
        if ("front".equals(type)) {
            frontFile = picFileName;
            ImageLoaderProxy.getInstance().displayImage(mActivity, picFileName, frontCardView);
            disIdCard(picFileName, type);
        } else if ("back".equals(type)) {
            contraryFile = picFileName;
            ImageLoaderProxy.getInstance().displayImage(mActivity, picFileName, contraryCardView);
        }
        // 照片路径为空时提示检查读取内存卡的权限
        if (TextUtils.isEmpty(picFileName)) {
            ToastUtil.showShortToast("身份证照片获取异常请检查是否有读取内存卡的权限");
            return;
        }
    }

    /**
     * 调用身份证识别
     */
    private void disIdCard(String picFileName, String type) {
        // The wait dialog stays up until the IdCardV2Response handler dismisses it.
        UIUtil.showWaitDialog(mActivity);
        EContractModuleMgr.getInstance().disIdCard(type, picFileName);
    }

    private void getCodeFun() {
        // The phone number is trimmed here, so surrounding spaces do not fail the mobile-number
        // check.
        String phone = phoneView.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            UIUtil.showToast(mActivity, getResources().getString(R.string.social_phone_hint_null));
            return;
        }
        if (!StringUtil.isMobileNumber(phone)) {
            UIUtil.showToast(mActivity, getResources().getString(R.string.social_phone_hint_error));
            return;
        }
        // The button is disabled before the request so repeated taps cannot send several captchas;
        // the captcha handler re-enables it on failure, and the countdown re-enables it on
        // success.
        phoneButView.setEnabled(false);
        phoneButView.setTextColor(getResources().getColor(R.color.text_color_FF999999));
        UIUtil.showWaitDialog(mActivity);
        // 验证码类型 "6"，回调中按此类型过滤
        UserModuleMgr.getInstance().getSmsCaptcha(phone, "6");
    }

    @Override
    public void onBackPressed() {
        btnBackClick();
    }

    public void btnBackClick() {
        // Values are not trimmed here, unlike in getCodeFun.
        String name = nameView.getText().toString();
        String cardNum = cadenumView.getText().toString();
        String phone = phoneView.getText().toString();
        String code = codeView.getText().toString();
        // Leaves at once only when all four text fields and both photo paths are empty; any
        // entered data brings up a confirmation first.
        if (StringUtil.isEmpty(name) && StringUtil.isEmpty(cardNum) && StringUtil.isEmpty(phone)
                && StringUtil.isEmpty(code) && StringUtil.isEmpty(frontFile) && StringUtil.isEmpty(contraryFile)) {
            finish();
        } else {
            NewConfirmDialog dialog = new NewConfirmDialog(mActivity,
                    "提示",
                    "确定要退出么？",
                    "点错了",
                    "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 保存信息
     */
    private void saveFun() {
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears; for example, a filled name with an empty ID field shows "请检查参保人身份证号" and skips
        // every later check.
        String name = nameView.getText().toString();
        String cardNum = cadenumView.getText().toString();
        String phone = phoneView.getText().toString();
        String code = codeView.getText().toString();
        if (StringUtil.isEmpty(name)) {
            UIUtil.showToast(mActivity, "请输入姓名");
            return;
        }
        if (StringUtil.isEmpty(cardNum)) {
            UIUtil.showToast(mActivity, "请检查参保人身份证号");
            return;
        }
        // Format and checksum rules live in IdcardValidator; a number that passes the empty check
        // can still be rejected here.
        if (!IdcardValidator.isValidatedAllIdcard(cardNum)) {
            UIUtil.showToast(mActivity, "请输入有效的身份证号");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            UIUtil.showToast(mActivity, "请检查参保人手机号");
            return;
        }
        if (!StringUtil.isMobileNumber(phone)) {
            UIUtil.showToast(mActivity, "请输入有效的手机号");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            UIUtil.showToast(mActivity, "请输入验证码");
            return;
        }
        if (StringUtil.isEmpty(frontFile)) {
            UIUtil.showToast(mActivity, "亲，请上传身份证正面照");
            return;
        }
        if (StringUtil.isEmpty(contraryFile)) {
            UIUtil.showToast(mActivity, "亲，请上传身份证背面照");
            return;
        }
        // The wait dialog is dismissed by the CreateWithIdcardResponse handler.
        UIUtil.showWaitDialog(this);
        PaymentSocialModuleMgr.getInstance().createAccountUser(name, cardNum, phone, code, frontFile, contraryFile, CREATE_USER_TYPE);

    }

    private void captureFun(boolean ShouldFront) {
        //检测 权限是否给予

        if (Build.VERSION.SDK_INT >= 23) {
            if (!MyPermissionUtils.getInstance().checkPermissionUtil("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                // When a permission is missing, only the request is made; the camera does not open
                // until the user taps again after granting.
                initPermission();
            } else {
                jumpC(ShouldFront);
                return;
            }

        } else {
            // Below API 23 permissions come from install time, so only camera hardware support is
            // checked.
            if (SystemUtil.hardwareSupportCheck()) {
                jumpC(ShouldFront);
                return;
            } else {
                UIUtil.showToast(mActivity, "不支持拍照摄像");
                return;
            }
        }
    }


    private void jumpC(boolean ShouldFront) {
        Intent intent = new Intent(mActivity, PaymentSocialCameraActivity.class);
        intent.putExtra(INTNET_FRONT, ShouldFront);
        // Defaults to "back" and is replaced by "front" for the front side; onActivityResult
        // branches on the "type" the camera screen returns.
        intent.putExtra("source_type", "back");

        if (ShouldFront == true) {
            intent.putExtra("source_type", "front");
        }
        startActivityForResult(intent, REQUEST_SCAN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdCardV2Response event) {
        // Dismissed before the result is checked, so the dialog closes on success and on failure
        // alike.
        UIUtil.dismissDlg();
        // "1000" is the success code checked by every response handler on this screen.
        if ("1000".equals(event.code) && event.result != null) {
            IdCardV2Response.IdCardV2Bean responseData = event.result;
            // Only type 1 fills the form; a successful response of any other type closes the
            // dialog without changing the fields.
            if (event._type == 1) {
                // Both values must be present; if either is missing, neither field is changed.
                if (TextUtils.isEmpty(responseData.getIdNumber()) || TextUtils.isEmpty(responseData.getName())) {
                    // 判断返回数据是否完整
                    ToastUtil.showShortToast("身份证正面识别失败,请重试");
                    return;
                }
                nameView.setText(TextUtils.isEmpty(responseData.getName()) ? "" : responseData.getName());
                cadenumView.setText(TextUtils.isEmpty(responseData.getIdNumber()) ? "" : responseData.getIdNumber());
            }
        } else {
            String error = "身份证识别失败,请重试";
            // A non-empty message from the server replaces the generic failure text.
            if (!StringUtil.isEmpty(event.msg)) {
                error = event.msg;
            }
            UIUtil.showToast(mActivity, error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmsEvent event) {
        String verCode = event.body;
        if (!StringUtil.isEmpty(verCode)) {
            // The code is pulled out of the SMS body and written only if one was found, replacing
            // whatever the user typed.
            String code = StringUtil.getCodeBySmsObserver(verCode);
            if (!StringUtil.isEmpty(code)) {
                codeView.setText(code);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateWithIdcardResponse event) {
        // The wait dialog is dismissed only for a non-null event.
        if (event != null) {
            UIUtil.dismissDlg();
            String toast = "亲，新增失败";
            // A response with code "1000" but a different sourceType is treated as a failure here.
            if ("1000".equals(event.code) && CREATE_USER_TYPE.equals(event.sourceType)) {
                // Notifies other subscribers that the list of insured persons has changed before
                // this screen closes.
                EventBus.getDefault().post(new OperateSocialPerson());
                toast = "亲，创建成功";
                UIUtil.showToast(this, toast);
                // With no source type, the caller gets RESULT_OK; otherwise the person list screen
                // is opened with the same source type, and this screen closes either way.
                if (StringUtil.isEmpty(sourceType)) {
                    setResult(RESULT_OK, null);
                    this.finish();
                } else {
                    Intent intent = new Intent(mActivity, PaymentSocialUserActivity.class);
                    intent.putExtra("intent_data_source_type", sourceType);
                    startActivity(intent);
                    this.finish();// 关闭当前

                }
                return;
            }
            // On failure the form keeps all its values, so the user can correct them and submit
            // again.
            if (!StringUtil.isEmpty(event.msg)) {
                toast = event.msg;
            }
            UIUtil.showToast(this, toast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmsCaptchaResponse event) {
        // Only responses for captcha type "6" are handled, matching the request in getCodeFun;
        // other types leave the dialog and the button alone.
        if (event != null && "6".equals(event.sourceType)) {
            UIUtil.dismissDlg();
            String toast = "亲，验证码发送失败";
            if ("1000".equals(event.code)) {
                toast = "亲，验证码发送成功";
                // The countdown keeps the button disabled for sixty seconds, then re-enables it in
                // onFinish.
                countTimer.start();
            } else {
                if (!StringUtil.isEmpty(event.msg)) {
                    toast = event.msg;
                }
                // A failed send re-enables the button at once, so the user can retry without
                // waiting.
                phoneButView.setEnabled(true);
            }
            UIUtil.showToast(mActivity, toast);
        }
    }
}
