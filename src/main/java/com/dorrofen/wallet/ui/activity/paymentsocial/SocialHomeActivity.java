/*
 * Collects an insured person's name, ID number, phone, SMS code and both ID card photos, and
 * drives a screen that shows either an editable blank form or a locked form for a person who
 * already exists. Server replies reach the screen only as EventBus events on the main thread, so
 * each request shows a wait dialog and the matching handler dismisses it. The last successful
 * person reply is kept in homePersonReponse, whose result.person_id decides what changeUI, onClick
 * and submitForm do. Photo paths come back from the camera activity through onActivityResult, and
 * recognition of the front photo fills in the name and ID number. Submitting either opens the info
 * screen for the existing person or sends a create request; a successful create stores the new
 * person_id and then opens that screen.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.user.api.bean.SmsCaptchaResponse;
import com.dorrofen.arya.utils.CountDownTimer;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.SystemUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.ContainsEmojiEditText;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;
import com.dorrofen.wallet.ui.activity.e_contract.api.EContractModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.CreateWithIdcardResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.HomePersonReponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.IdCardV2Response;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.OperateSocialPerson;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.fragment.social.api.HomePaymentSocialModuleMgr;
import com.dorrofen.wallet.utils.IdcardValidator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缴社保首页
 */
public class SocialHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before initData runs, because initData already uses it for network
     * checks and dialogs.
     */
    private Activity mActivity;
    /**
     * Intent extra key for the boolean that tells the camera activity whether the front or the
     * back of the card is wanted.
     */
    private static final String INTNET_FRONT = "ShouldFront";
    /**
     * Passed as the last argument of createAccountUser and compared with
     * CreateWithIdcardResponse.sourceType, so this screen acts only on create replies that carry
     * this value.
     */
    private final String CREATE_USER_TYPE = "1";
    /**
     * Sent to PaymentSocialUserActivity as intent_data_source_type when the person list is opened
     * from the remind image.
     */
    public static final String SOURCE_TYPE = "payment_social_activity";

    private ContainsEmojiEditText personName;
    private EditText personPhone;
    private EditText iDCardNumber;
    private LinearLayout addPerson;
    private TextView submitBtn;
    private TextView phoneCodeBtn;
    private EditText pnoneCode;
    private TextView remindText;
    private ImageView remindImg;
    private LinearLayout pnoneCodeLay;
    private ImageView lineCodeIma;
    private LinearLayout iDCard;
    private LinearLayout frontBackLinear;
    private ImageView iDCardBack;
    private ImageView iDCardFront;
    private TitleBar titleBar;
    /**
     * Null until the first successful person reply or the first valid submit; a non-empty
     * result.person_id means a person already exists.
     */
    private HomePersonReponse homePersonReponse;
    /**
     * Filled again on each showPersonInfo call, so every launch of the info screen gets this same
     * object with new values.
     */
    private PersonListResponse.PersonListResult socialPerson;
    /**
     * Built in initData and started only after a successful captcha reply; onDestroy cancels it so
     * ticks stop touching the button.
     */
    private CountDownTimer countTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, hence the check. Registration
        // happens before initData sends the list request whose reply arrives as an event.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mActivity = this;
        setContentView(R.layout.activity_social_page);
        // The timer built in initData reads phoneCodeBtn only when it ticks, which can happen only
        // after initView has looked the button up.
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, late replies no longer reach handlers that would update views of a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if(null!=countTimer){
            countTimer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化页面信息
     */
    private void initData() {
        // 60000 ms in total with a tick every 1000 ms; integer division turns 59000 ms left into
        // "59秒后重试".
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                phoneCodeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
                phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FFC2C2C2));
                phoneCodeBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                phoneCodeBtn.setText("获取验证码");
                phoneCodeBtn.setEnabled(true);
                phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FF45AAF5));
            }
        };
        // PersonListResult is an inner class, so an enclosing PersonListResponse is needed to
        // create it.
        PersonListResponse listResponse = new PersonListResponse();
        socialPerson = listResponse.new PersonListResult();
        // Offline, only a toast appears. When the user is not logged in, no request is sent
        // either. In both cases the form keeps its layout defaults, and a later submit without
        // login opens the login screen.
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            if (UserManger.getInstance().isLogin()) {
                UIUtil.showWaitDialog(mActivity);
                // The reply arrives as a HomePersonReponse event, whose handler dismisses the wait
                // dialog and may call changeUI.
                HomePaymentSocialModuleMgr.getInstance().getPaymentSocialUserList("-1");
            }
        } else {
            UIUtil.showToast(mActivity, "网络异常");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        submitBtn = (TextView) findViewById(R.id.homepagenew_submit_btn);
        phoneCodeBtn = (TextView) findViewById(R.id.homepagenew_phone_code_btn);
        pnoneCode = (EditText) findViewById(R.id.homepagenew_pnone_code);
        personPhone = (EditText) findViewById(R.id.homepagenew_person_phone);
        iDCardNumber = (EditText) findViewById(R.id.homepagenew_idcard_number);
        personName = (ContainsEmojiEditText) findViewById(R.id.homepagenew_person_name);
        pnoneCodeLay = (LinearLayout) findViewById(R.id.homepagenew_pnone_code_lay);
        lineCodeIma = (ImageView) findViewById(R.id.homepagenew_line_code_ima);
        iDCard = (LinearLayout) findViewById(R.id.homepagenew_idcard);
        iDCardBack = (ImageView) findViewById(R.id.homepagenew_idcard_back);
        iDCardFront = (ImageView) findViewById(R.id.homepagenew_idcard_front);
        addPerson = (LinearLayout) findViewById(R.id.homepagenew_add_person);
        remindText = (TextView) findViewById(R.id.homepagenew_remind_text);
        remindImg = (ImageView) findViewById(R.id.homepagenew_remind_img);
        frontBackLinear = (LinearLayout) findViewById(R.id.front_back_linear);
        titleBar = (TitleBar) findViewById(R.id.homepagenew_title);

        titleBar.setTitle("买社保");
        titleBar.setLeftClickFinish(mActivity);
        remindImg.setOnClickListener(this);
        remindText.setOnClickListener(this);
        iDCardFront.setOnClickListener(this);
        iDCardBack.setOnClickListener(this);
        phoneCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored; the title bar handles its own back click.
        switch (view.getId()) {
            case R.id.homepagenew_idcard_back:
                captureFun(false);
                break;

            case R.id.homepagenew_idcard_front:
                captureFun(true);
                break;

            case R.id.homepagenew_phone_code_btn:
                getCodeFun();
                break;

            case R.id.homepagenew_remind_img:
                // With no known person, a tap reveals the ID card photo section instead of
                // navigating; with a person, it opens the person list screen.
                if (homePersonReponse == null || homePersonReponse.result == null || StringUtil.isEmpty(homePersonReponse.result.person_id)) {
                    addPerson.setVisibility(View.GONE);
                    frontBackLinear.setVisibility(View.VISIBLE);
                    iDCard.setVisibility(View.VISIBLE);
                } else {
                    remindImg.setBackgroundResource(R.drawable.but_insured_person);
                    Intent intent = new Intent(mActivity, PaymentSocialUserActivity.class);
                    intent.putExtra("intent_data_source_type", SOURCE_TYPE);
                    startActivity(intent);
                }
                break;

            case R.id.homepagenew_submit_btn:
                submitForm();
                break;
        }
    }

    /**
     * 调用相机权限
     */
    @Override
    protected void initPermission() {
        // The three permissions are requested together whenever any check fails, and the outcome
        // goes to permissionCallback.
        super.initPermission();
        MyPermissionUtils instance = MyPermissionUtils.getInstance();
        if (!instance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            instance.permission(permissionCallback, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * A grant does nothing, so the user has to tap the card image again to reach the camera; a
     * denial only shows a toast.
     */
    private MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {

        @Override
        public void getSuccess() {
        }

        @Override
        public void fail() {
            ToastUtil.showShortToast("拒绝权限将导致某些功能不能使用");
        }
    }; // end of permissionCallback

    private void captureFun(boolean frontOrBack) {
        // From API 23 a missing permission starts a request and returns without opening the
        // camera. On older versions only camera hardware support is checked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!MyPermissionUtils.getInstance().checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                initPermission();
            } else {
                jumpC(frontOrBack);
            }
        } else {
            if (SystemUtil.hardwareSupportCheck()) {
                jumpC(frontOrBack);
            } else {
                UIUtil.showToast(mActivity, "不支持拍照摄像");
            }
        }
    }

    /**
     * source_type is first set to "back" and overwritten with "front" when frontOrBack is true, so
     * it always matches the boolean extra; the reply comes back under REQUEST_SCAN.
     */
    private void jumpC(boolean frontOrBack) {
        Intent intent = new Intent(mActivity, PaymentSocialCameraActivity.class);
        intent.putExtra(INTNET_FRONT, frontOrBack);
        intent.putExtra("source_type", "back");
        if (frontOrBack) {
            intent.putExtra("source_type", "front");
        }
        startActivityForResult(intent, REQUEST_SCAN);
    }

    private void getCodeFun() {
        String phone = personPhone.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            UIUtil.showToast(mActivity, getResources().getString(R.string.social_phone_hint_null));
        } else if (!StringUtil.isMobileNumber(phone)) {
            UIUtil.showToast(mActivity, getResources().getString(R.string.social_phone_hint_error));
        } else {
            // The button is disabled before the request so repeated taps send only one; the
            // captcha handler re-enables it on failure, and the timer's onFinish does so after a
            // success.
            phoneCodeBtn.setEnabled(false);
            phoneCodeBtn.setTextColor(getResources().getColor(R.color.text_color_FFC2C2C2));
            UIUtil.showWaitDialog(mActivity);
            // "3" is the source type that the SmsCaptchaResponse handler checks, so captcha
            // replies with any other source type are ignored here.
            UserModuleMgr.getInstance().getSmsCaptcha(phone, "3");
        }
    }

    /**
     * Hold the raw text read at the last submit; unlike getCodeFun, submitForm does not trim it.
     */
    String name;
    String cadeNum;
    String phone;
    String code;

    /**
     * Checks run in a fixed order and stop at the first failure: login, name, ID empty, ID valid,
     * phone empty, phone format. For example, an empty name together with a bad ID shows only the
     * name toast. Code and photos are required only when no person exists yet.
     */
    private void submitForm() {
        name = personName.getText().toString();
        cadeNum = iDCardNumber.getText().toString();
        phone = personPhone.getText().toString();
        code = pnoneCode.getText().toString();
        if (!UserManger.getInstance().isLogin()) {
            Intent loginIntent = new Intent(mActivity, UserLoginActivity.class);
            startActivity(loginIntent);
            return;
        } else if (StringUtil.isEmpty(name)) {
            UIUtil.showToast(mActivity, "请检查参保人姓名");
        } else if (StringUtil.isEmpty(cadeNum)) {
            UIUtil.showToast(mActivity, "请检查参保人身份证号");
        } else if (!IdcardValidator.isValidatedAllIdcard(cadeNum)) {
            UIUtil.showToast(mActivity, "请输入有效的身份证号");
        } else if (StringUtil.isEmpty(phone)) {
            UIUtil.showToast(mActivity, "请检查参保人手机号");
        } else if (!StringUtil.isMobileNumber(phone)) {
            UIUtil.showToast(mActivity, "请输入有效的手机号");
        } else {
            // 已存在 跳转信息页面
            if (homePersonReponse == null) homePersonReponse = new HomePersonReponse();
            // An existing person skips the code and photo checks and goes straight to the info
            // screen.
            if (homePersonReponse.result != null && !StringUtil.isEmpty(homePersonReponse.result.person_id)) {
                showPersonInfo();
            } else {
                if (StringUtil.isEmpty(code)) {
                    UIUtil.showToast(mActivity, "请输入验证码");
                } else if (StringUtil.isEmpty(frontFullPath)) {
                    UIUtil.showToast(mActivity, "亲，请上传身份证正面照");
                } else if (StringUtil.isEmpty(backFFullPath)) {
                    UIUtil.showToast(mActivity, "亲，请上传身份证背面照");
                } else {
                    UIUtil.showWaitDialog(mActivity);
                    // Form values are written into result before the request so that
                    // showPersonInfo, called by the create handler, has name, ID and phone; that
                    // handler adds person_id.
                    if (null == homePersonReponse.result) homePersonReponse.result = homePersonReponse.new ResultBean();
                    homePersonReponse.result.person_idcard_no = cadeNum;
                    homePersonReponse.result.person_name = name;
                    homePersonReponse.result.person_phone_no = phone;
                    // The two paths are the ones onActivityResult stored from the camera activity.
                    PaymentSocialModuleMgr.getInstance().createAccountUser(name, cadeNum, phone, code, frontFullPath, backFFullPath, CREATE_USER_TYPE);
                }
            }
        }
    }

    /** Opens the info screen of the person in homePersonReponse.result. */
    private void showPersonInfo() {
        socialPerson.insured_person_id = homePersonReponse.result.person_id;
        socialPerson.name = homePersonReponse.result.person_name;
        socialPerson.idcard_no = homePersonReponse.result.person_idcard_no;
        socialPerson.phone_no = homePersonReponse.result.person_phone_no;
        Intent i = new Intent(mActivity, PaymentSocialInfoActivity.class);
        i.putExtra("intent_data_soin_user", socialPerson);
        startActivity(i);
    }

    /**
     * Does nothing until a reply with a result is known. With a person_id it locks the three
     * fields, shows the stored values and hides the code row and photo section. Without one it
     * unlocks and clears the fields and restores the placeholder card images, but frontFullPath
     * and backFFullPath keep their values.
     */
    private void changeUI() {
        if (homePersonReponse == null || homePersonReponse.result == null) return;
        if (!StringUtil.isEmpty(homePersonReponse.result.person_id)) {
            personPhone.setEnabled(false);
            iDCardNumber.setEnabled(false);
            personName.setEnabled(false);
            pnoneCodeLay.setVisibility(View.GONE);
            lineCodeIma.setVisibility(View.GONE);
            personPhone.setText(homePersonReponse.result.person_phone_no);
            iDCardNumber.setText(homePersonReponse.result.person_idcard_no);
            personName.setText(homePersonReponse.result.person_name);
            remindImg.setBackgroundResource(R.drawable.but_insured_person);
            remindText.setVisibility(View.GONE);
            iDCard.setVisibility(View.GONE);
            addPerson.setVisibility(View.VISIBLE);
        } else {
            personPhone.setEnabled(true);
            iDCardNumber.setEnabled(true);
            personName.setEnabled(true);
            pnoneCodeLay.setVisibility(View.VISIBLE);
            lineCodeIma.setVisibility(View.VISIBLE);
            iDCardBack.setImageResource(R.drawable.id_card_back_image);
            iDCardFront.setImageResource(R.drawable.id_card_cover_image);
            personPhone.setText("");
            iDCardNumber.setText("");
            personName.setText("");
            pnoneCode.setText("");
            remindImg.setBackgroundResource(R.drawable.but_take_pictures);
            remindText.setVisibility(View.VISIBLE);
            // Both branches hide the photo section; only a tap on the remind image while no person
            // exists shows it.
            iDCard.setVisibility(View.GONE);
            addPerson.setVisibility(View.VISIBLE);
        }
    }

    private static final int REQUEST_SCAN = 100;
    /**
     * Null until the camera activity returns them; submitForm needs both before it sends a create
     * request.
     */
    private String backFFullPath;
    private String frontFullPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned data under REQUEST_SCAN is processed; other
        // request codes go to the superclass.
        if (requestCode == REQUEST_SCAN && data != null) {
            data.getExtras();
            String type = data.getStringExtra("type");
            String path = data.getStringExtra("pic_file_name");
            // Only the front photo is sent for recognition. The path is stored and displayed
            // before the empty-path check below runs.
            if ("front".equals(type)) {
                frontFullPath = path;
                ImageLoaderProxy.getInstance().displayImage(mActivity, path, iDCardFront);
                disIdCard(path, type);
            } else if ("back".equals(type)) {
                backFFullPath = path;
                ImageLoaderProxy.getInstance().displayImage(mActivity, path, iDCardBack);
            }
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showShortToast("身份证照片获取异常请检查是否有读取内存卡的权限");
                return;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void disIdCard(String path, String type) {
        // The wait dialog shown here is dismissed by the IdCardV2Response handler.
        UIUtil.showWaitDialog(mActivity);
        EContractModuleMgr.getInstance().disIdCard(type, path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdCardV2Response reponse) {
        UIUtil.dismissDlg();
        // "1000" is the success code throughout this screen; on failure the server message is
        // preferred over the fixed fallback text.
        if (!("1000").equals(reponse.code) || null == reponse.result) {
            String msg = !StringUtil.isEmpty(reponse.msg) ? reponse.msg : "身份证识别失败,请重试";
            UIUtil.showToast(mActivity, msg);
            return;
        }
        IdCardV2Response.IdCardV2Bean idcardV2Bean = reponse.result;
        // Only a _type of 1 is handled here, and it fills the fields only when both name and ID
        // number were recognised.
        if (reponse._type == 1) {
            // 正面
            if (TextUtils.isEmpty(idcardV2Bean.getIdNumber()) || TextUtils.isEmpty(idcardV2Bean.getName())) {
                ToastUtil.showShortToast("身份证正面识别失败,请重试");
                return;
            } else {
                personName.setText(TextUtils.isEmpty(idcardV2Bean.getName()) ? "" : idcardV2Bean.getName());
                iDCardNumber.setText(TextUtils.isEmpty(idcardV2Bean.getIdNumber()) ? "" : idcardV2Bean.getIdNumber());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePersonReponse reponse) {
        // Replies that are not "1000" leave all state unchanged apart from closing the dialog.
        if (reponse == null) return;
        UIUtil.dismissDlg();
        if ("1000".equals(reponse.code)) {
            homePersonReponse = reponse;
            // For source type "1" the reply is stored but the UI changes only when it names a
            // person, so a typed-in form is not wiped. For any other source type changeUI always
            // runs and may reset the form.
            if ("1".equals(homePersonReponse.sourceType)) {
                if (homePersonReponse == null || homePersonReponse.result == null || StringUtil.isEmpty(homePersonReponse.result.person_id)) {
                    return;
                }
                changeUI();

            } else {
                changeUI();
            }
        }
    }

    /**
     * 订阅者, 验证码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmsCaptchaResponse response) {
        UIUtil.dismissDlg();
        if (response != null) {
            if ("3".equals(response.sourceType)) {
                if ("1000".equals(response.code)) {
                    // The countdown disables the button and re-enables it after 60 seconds.
                    countTimer.start();
                    UIUtil.showToast(mActivity, "亲，验证码发送成功");
                } else {
                    String msg = !StringUtil.isEmpty(response.msg) ? response.msg : "亲，验证码发送失败";
                    // On failure the button is enabled right away so the user can retry.
                    phoneCodeBtn.setEnabled(true);
                    UIUtil.showToast(mActivity, msg);
                }
            }
        }
    }

    /**
     * 创建用户信息接口,返回成功后跳转到特定页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateWithIdcardResponse createWithIdcardResponse) {
        if (createWithIdcardResponse != null) {
            UIUtil.dismissDlg();
            // homePersonReponse.result is filled by submitForm before this screen's create
            // request, so it is set when a matching success arrives.
            if ("1000".equals(createWithIdcardResponse.code) && CREATE_USER_TYPE.equals(createWithIdcardResponse.sourceType)) {
                homePersonReponse.result.person_id = createWithIdcardResponse.result.insured_person_id;
                // showPersonInfo runs first so the info screen gets the new id; changeUI then
                // locks the form for when the user comes back.
                showPersonInfo();
                changeUI();
            } else {
                String msg = !StringUtil.isEmpty(createWithIdcardResponse.msg) ? createWithIdcardResponse.msg : "亲，新增失败";
                UIUtil.showToast(mActivity, msg);
            }
        }
    }

    /**
     * 重新加载参保人列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OperateSocialPerson operatePerson) {
        if (operatePerson != null) {
            // The reload reply comes back as a HomePersonReponse event, and its sourceType decides
            // whether the form is updated.
            HomePaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(operatePerson.sourceType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        if (userBean != null) {
            // sourceType 为 "0" 时恢复为未添加参保人的状态,否则重新加载列表
            if ("0".equals(userBean.getSourceType())) {
                // Clearing person_id returns the screen to the unregistered state. Without a
                // person list response there is nothing to clear.
                if (homePersonReponse != null && homePersonReponse.result != null) homePersonReponse.result.person_id = "";
                changeUI();
            } else {
                // Any other source type reloads the list; the result is handled by the
                // HomePersonReponse handler.
                HomePaymentSocialModuleMgr.getInstance().getPaymentSocialUserList(userBean.getSourceType());
            }
        }
    }
}
