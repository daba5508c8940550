/*
 * Lets the user review, correct and submit the details of their identity card. On creation it
 * subscribes to EventBus and asks ProcessModuleMgr for the stored card record. The IdCardResponse
 * handler copies that record into the form through changeUi. Tapping the front or back panel opens
 * a camera screen for a result, and the returned picture is sent to EContractModuleMgr for
 * recognition; the IdCardV2Response handler then fills the fields for that side. The title bar's
 * right button runs confirmFun, which checks the form and uploads it, and the IdcardUploadResponse
 * handler closes the screen with RESULT_OK when the code is "1000".
 */
package com.dorrofen.wallet.ui.activity.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.utils.SystemUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.GlideLoadListener;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.e_contract.api.EContractModuleMgr;
import com.dorrofen.wallet.ui.activity.entry.api.ProcessModuleMgr;
import com.dorrofen.wallet.ui.activity.entry.bean.IdCardResponse;
import com.dorrofen.wallet.ui.activity.entry.bean.IdcardUploadResponse;
import com.dorrofen.wallet.ui.activity.entry.bean.PersonalInfoEditRefreshResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.PaymentSocialCameraActivity;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.IdCardV2Response;
import com.dorrofen.wallet.utils.IdcardValidator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key that jumpC uses to pass a boolean to the camera screen: true for the front side,
     * false for the back.
     */
    private static final String INTNET_FRONT = "ShouldFront";
    /**
     * Request code that onActivityResult matches to pick out results from the camera screen.
     */
    private final static int REQUEST_SCAN = 100;

    private Activity mActivity;
    /**
     * Becomes true only when the front image from the stored record finishes loading in changeUi.
     * While it is true, confirmFun skips its check that frontFullpath is non-empty.
     */
    private boolean isNWfrontFFull = false;
    /**
     * Back-side counterpart of isNWfrontFFull. It is set by the back image load in changeUi and
     * read by confirmFun.
     */
    private boolean isNWbackFFull = false;

    private TitleBar mTitleBar;
    private View coverLay;
    private ImageView coverImageView;
    private View coverBtnView;
    private EditText nameView;
    private ImageView nameCancelView;
    private TextView sexView;
    private TextView nativeView;
    private TextView birthView;
    private ImageView photoImageView;
    private EditText addView;
    private ImageView addCancelView;
    private TextView cardIdView;
    private View backLay;
    private ImageView backImageView;
    private View backBtnView;
    private TextView officeView;
    private TextView timeView;

    private String idCardAuto;
    private String contractId;
    /**
     * Holds the record from the last successful IdCardResponse. changeUi reads it, and the
     * face-image load callback reads it again later, after loading finishes.
     */
    private IdCardResponse.IdCardBean mIdCardBean;
    /**
     * Front image location passed to idcardUpload. It is set either from the stored record's
     * idcardFrontUrl or from the url in a front-side recognition result, whichever arrived last.
     */
    private String frontFullpath;
    /**
     * Back image location passed to idcardUpload. It is set from the stored record's idcardBackUrl
     * or from a back-side recognition result.
     */
    private String backFFullpath;
    private String photoPath;
    private String nwPhotoPath;

    /**
     * Baselines that backClick compares against. They start empty and take the server values in
     * changeUi, so a new user who types nothing can leave without a prompt.
     */
    private String nameOld = "";
    private String addOld = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_scan);

        // The check prevents a second registration of the same subscriber, because EventBus throws
        // when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters. Registration comes before initData so that the IdCardResponse it
        // triggers can be delivered, and initView runs before initData because changeUi writes
        // into the views.
        mActivity = this;
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Both extras are optional. When one is absent, the field stays null.
        if (intent.hasExtra("idCardAuth")) {
            idCardAuto = intent.getStringExtra("idCardAuth");
        }
        if (intent.hasExtra("contractId")) {
            contractId = intent.getStringExtra("contractId");
        }
    }

    @Override
    protected void initPermission() {
        super.initPermission();
        MyPermissionUtils instance = MyPermissionUtils.getInstance();
        // The same three permissions are requested only when this check returns false. When the
        // check returns true, nothing is shown.
        boolean state = instance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!state) {
            instance.permission(permissionCallback, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * The success branch does nothing. After the user grants access, they must tap the card panel
     * again to open the camera.
     */
    MyPermissionUtils.PermissionCallback permissionCallback = new MyPermissionUtils.PermissionCallback() {
        @Override
        public void fail() {
            ToastUtil.showShortToast("拒绝权限将导致某些功能不能使用");
        }

        @Override
        public void getSuccess() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. It stops responses from being delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same unsaved-changes check as the title bar's
        // back arrow.
        backClick();
    }

    /**
     * 查找views
     */
    private void initView() {
        //title
        mTitleBar = ((TitleBar) findViewById(R.id.cardscan_title));
        mTitleBar.setTitle("身份认证");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        // The right-hand "下一步" (next step) button runs validation and the upload; it does not
        // navigate directly.
        mTitleBar.setRightTextButton("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认提交
                confirmFun();
            }
        });
        //正面
        coverLay = findViewById(R.id.cardscan_card_cover_lay);
        coverLay.setOnClickListener(this);
        coverImageView = (ImageView) findViewById(R.id.cardscan_card_cover);
        coverBtnView = findViewById(R.id.cardscan_card_cover_btn);
        nameView = ((EditText) findViewById(R.id.cardscan_name));
        nameCancelView = ((ImageView) findViewById(R.id.cardscan_name_cancel));
        // While the field has focus, the clear icon shows only if the field is non-empty. Losing
        // focus always hides it. While text is being typed, MyNameTextWatcher takes over showing
        // and hiding the icon.
        nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {  //焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isEmpty(nameView.getText().toString())) {
                        nameCancelView.setVisibility(View.VISIBLE);
                    } else {
                        nameCancelView.setVisibility(View.GONE);
                    }
                } else {
                    nameCancelView.setVisibility(View.GONE);
                }
            }
        });
        nameView.addTextChangedListener(new MyNameTextWatcher());
        nameCancelView.setOnClickListener(this);
        sexView = ((TextView) findViewById(R.id.cardscan_sex));
        nativeView = ((TextView) findViewById(R.id.cardscan_native));
        birthView = ((TextView) findViewById(R.id.cardscan_birth));
        photoImageView = ((ImageView) findViewById(R.id.cardscan_card_photo));
        addView = ((EditText) findViewById(R.id.cardscan_add));
        addCancelView = ((ImageView) findViewById(R.id.cardscan_add_cancel));
        // Same focus rule as the name field, applied to the address field and its clear icon.
        addView.setOnFocusChangeListener(new View.OnFocusChangeListener() {  //焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!StringUtil.isEmpty(addView.getText().toString())) {
                        addCancelView.setVisibility(View.VISIBLE);
                    } else {
                        addCancelView.setVisibility(View.GONE);
                    }
                } else {
                    addCancelView.setVisibility(View.GONE);
                }
            }
        });
        addView.addTextChangedListener(new MyAddTextWatcher());
        addCancelView.setOnClickListener(this);
        cardIdView = ((TextView) findViewById(R.id.cardscan_card_id));
        //反面
        backLay = findViewById(R.id.cardscan_card_back_lay);
        backLay.setOnClickListener(this);
        backImageView = (ImageView) findViewById(R.id.cardscan_card_back);
        backBtnView = findViewById(R.id.cardscan_card_back_btn);
        officeView = ((TextView) findViewById(R.id.cardscan_office));
        timeView = ((TextView) findViewById(R.id.cardscan_card_time));
    }

    private void initData() {
        UIUtil.showWaitDialog(mActivity);
        ProcessModuleMgr.getInstance().getIdCard();
    }

    /**
     * 回退操作
     */
    private void backClick() {
        // Only name and address count as edits, compared after trimming. The other fields are
        // read-only text filled by the server or by recognition. Example: nameOld is "" and the
        // user types only spaces; the trimmed value is "" again, so the screen closes without
        // asking.
        String name = nameView.getText().toString().trim();
        String add = addView.getText().toString().trim();
        boolean isEdit = false;
        if (!name.equals(nameOld) || !add.equals(addOld)) {
            isEdit = true;
        }
        if (isEdit) {
            // Confirmation dialog meaning "Not saved yet, leave anyway?". The listener given here
            // finishes the activity.
            new ConfirmDialog(mActivity, "提示", "尚未保存，确定离开吗？", "点错了", "确定",
                    R.color.text_color_FF222222, R.color.text_color_FF999999, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The front and back panels both open the camera. The two cancel icons empty their field,
        // and the text watchers then hide those icons.
        if (id == R.id.cardscan_card_cover_lay) {  //身份证正面
            captureFun(true);
        } else if (id == R.id.cardscan_card_back_lay) {  //身份证反面
            captureFun(false);
        } else if (id == R.id.cardscan_name_cancel) { //姓名输入框取消
            nameView.setText("");
        } else if (id == R.id.cardscan_add_cancel) {  //地址输入框取消
            addView.setText("");
        }
    }

    /**
     * 确认提交
     */
    private void confirmFun() {
        String name = nameView.getText().toString().trim();
        String sex = sexView.getText().toString().trim();
        String nation = nativeView.getText().toString().trim();
        String birth = birthView.getText().toString().trim();
        String address = addView.getText().toString().trim();
        String idNumber = cardIdView.getText().toString().trim();
        String office = officeView.getText().toString().trim();
        String timeLimit = timeView.getText().toString().trim();

        // Images are checked before any text. A side passes if its stored image has loaded or if
        // it has a path. Example: the record had an idcardFrontUrl, so changeUi set frontFullpath,
        // and this check passes even before that image loads.
        if (isNWfrontFFull != true && StringUtil.isEmpty(frontFullpath)) {
            UIUtil.showToast(mActivity, "身份证正面图片不存在或保存失败");
            return;
        }
        if (isNWbackFFull != true && StringUtil.isEmpty(backFFullpath)) {
            UIUtil.showToast(mActivity, "身份证反面图片不存在或保存失败");
            return;
        }
        // Checks stop at the first empty field and show its toast, so the order of these checks
        // decides which message the user sees first.
        if (StringUtil.isEmpty(name)) {
            UIUtil.showToast(mActivity, "姓名不能为空");
            return;
        }
        if (StringUtil.isEmpty(sex)) {
            UIUtil.showToast(mActivity, "性别不能为空");
            return;
        }
        // Turns the displayed sex into the code that the upload uses. Any text containing "男"
        // becomes "1", and everything else, including "女", becomes "2". These are the same codes
        // that changeUi maps back to text.
        String zhStr = "男";
        String temp = sex;
        if (temp.contains(zhStr)) {
            sex = "1";
        } else {
            sex = "2";
        }
        if (StringUtil.isEmpty(nation)) {
            UIUtil.showToast(mActivity, "民族不能为空");
            return;
        }
        if (StringUtil.isEmpty(birth)) {
            UIUtil.showToast(mActivity, "出生日期不能为空");
            return;
        }
        if (StringUtil.isEmpty(address)) {
            UIUtil.showToast(mActivity, "地址不能为空");
            return;
        }
        if (StringUtil.isEmpty(idNumber)) {
            UIUtil.showToast(mActivity, "身份证号不能为空");
            return;
        }
        // Beyond being non-empty, the ID number must pass IdcardValidator, or submission stops
        // here.
        if (!IdcardValidator.isValidatedAllIdcard(idNumber)) {
            UIUtil.showToast(mActivity, "身份证号不正确");
            return;
        }
        if (StringUtil.isEmpty(office)) {
            UIUtil.showToast(mActivity, "签发机关不能为空");
            return;
        }
        if (StringUtil.isEmpty(timeLimit)) {
            UIUtil.showToast(mActivity, "有效期不能为空");
            return;
        }
        // The IdcardUploadResponse handler dismisses this wait dialog.
        UIUtil.showWaitDialog(mActivity);
        // Values are sent as displayed. For example, the time limit goes in the dotted
        // "2015.01.01-2035.01.01" form that cardTimeLimitFormat produced from recognition.
        ProcessModuleMgr.getInstance().idcardUpload(name, sex, nation, birth, address, idNumber, office, timeLimit, frontFullpath, backFFullpath, photoPath);

    }

    /**
     * 身份证拍摄
     *
     * @param isFront boolean
     */
    private void captureFun(boolean isFront) {
        // Runtime permissions apply from Android 6.0 (M). If they are missing, this tap only
        // requests them and does not open the camera. Below M, only camera hardware support is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断摄像头权限状态
            boolean ret = MyPermissionUtils.getInstance().checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!ret) {   //未获得权限，请求权限
                initPermission();
            } else {  // 获取拍照权限之后
                jumpC(isFront);
            }
        } else {
            boolean isSupportCamera = SystemUtil.hardwareSupportCheck();
            if (isSupportCamera) {
                jumpC(isFront);
            } else {
                UIUtil.showToast(mActivity, "不支持拍照摄像");
            }
        }
    }
    /**
     * Puts "source_type" as "back" first and then overwrites it with "front" for the front side,
     * so the camera screen gets exactly one of the two values.
     */
    private void jumpC(boolean isFront) {
        Intent intent = new Intent(mContext, PaymentSocialCameraActivity.class);
        intent.putExtra(INTNET_FRONT, isFront);
        intent.putExtra("source_type", "back");
        if (isFront) {
            intent.putExtra("source_type", "front");
        }
        startActivityForResult(intent, REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is handled whenever data is non-null, whatever resultCode is. Other request
        // codes, and null data, go to the superclass.
        if (requestCode == REQUEST_SCAN && data != null) {
            data.getExtras();
            String source = data.getStringExtra("type");
            String picPath = data.getStringExtra("pic_file_name");
            // Shows the captured image right away in the panel for its side. A "type" that is
            // neither "front" nor "back" displays nothing but is still sent for recognition.
            if ("front".equals(source)) {
                ImageLoaderProxy.getInstance().displayImage(mActivity, picPath, coverImageView);
            } else if ("back".equals(source)) {
                ImageLoaderProxy.getInstance().displayImage(mActivity, picPath, backImageView);
            }
            // An empty path shows a toast asking the user to check permission to read storage. Any
            // other path goes on to recognition.
            if (TextUtils.isEmpty(picPath)) {
                ToastUtil.showShortToast("身份证照片获取异常请检查是否有读取内存卡的权限");
            } else {
                WaitUtil.showWaitDialog();
                disIdCard(picPath, source);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 身份证识别接口
     *
     * @param picPath
     * @param source
     */
    private void disIdCard(String picPath, String source) {
        // The side label goes first and the path second. The recognition result comes back later
        // as an IdCardV2Response, whose _type selects which fields get filled.
        WaitUtil.showWaitDialog();
        EContractModuleMgr.getInstance().disIdCard(source, picPath);
    }

    /**
     * Turns the back-side recognizer's "<issued>-<expires>" string into dotted form, but only
     * when the input is exactly 17 characters. Example: "20150101-20350101" (8 digits, one
     * separator, 8 digits) becomes "2015.01.01-2035.01.01". Any other length is returned
     * unchanged, and null or empty becomes "".
     */
    private String cardTimeLimitFormat(String timeLimit) {
        if (!StringUtil.isEmpty(timeLimit)) {
            if (timeLimit.length() == 17) {
                // Character 8, the separator, is skipped and always written back as '-'. The
                // substring bounds assume the 8+1+8 layout that the length check enforces.
                timeLimit = new StringBuffer().append(timeLimit.substring(0, 4)).append(".")
                        .append(timeLimit.substring(4, 6)).append(".")
                        .append(timeLimit.substring(6, 8)).append("-")
                        .append(timeLimit.substring(9, 13)).append(".")
                        .append(timeLimit.substring(13, 15)).append(".")
                        .append(timeLimit.substring(15)).toString();
            }
        } else {
            timeLimit = "";
        }
        return timeLimit;
    }

    /**
     * 填充数据到UI
     */
    private void changeUi() {
        // A null result leaves every field and path as it was.
        if (mIdCardBean != null) {
            // The front path is stored before loading starts, so confirmFun's image check passes
            // even if this load later fails. The loaded flag is set only on success.
            if (!StringUtil.isEmpty(mIdCardBean.idcardFrontUrl)) {
                frontFullpath = mIdCardBean.idcardFrontUrl;
                coverBtnView.setVisibility(View.GONE);
                coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderProxy.getInstance().displayImage(mActivity, mIdCardBean.idcardFrontUrl, coverImageView,
                        R.drawable.img_loading, R.drawable.img_loading, new GlideLoadListener() {
                            @Override
                            public boolean onResourceReady(Drawable resource) {
                                isNWfrontFFull = true;
                                return false;
                            }

                            @Override
                            public boolean onException() {
                                return false;
                            }
                        });
            }
            // An empty server name leaves nameOld unchanged. A non-empty one becomes the baseline,
            // so backClick only prompts when the user changes it.
            if (StringUtil.isEmpty(mIdCardBean.name)) {
                nameView.setText("");
            } else {
                nameOld = mIdCardBean.name;
                nameView.setText(mIdCardBean.name);
            }
            // Maps sex codes "1" and "2" to "男" and "女". Any other value shows an empty field,
            // which confirmFun then rejects as missing.
            if ("1".equals(mIdCardBean.sex)) {
                sexView.setText("男");
            } else if ("2".equals(mIdCardBean.sex)) {
                sexView.setText("女");
            } else {
                sexView.setText("");
            }
            if (StringUtil.isEmpty(mIdCardBean.nation)) {
                nativeView.setText("");
            } else {
                nativeView.setText(mIdCardBean.nation);
            }
            if (StringUtil.isEmpty(mIdCardBean.birthday)) {
                birthView.setText("");
            } else {
                birthView.setText(mIdCardBean.birthday);
            }
            // nwPhotoPath is assigned only when the face image loads, and it is read from
            // mIdCardBean at that moment, not when the request started.
            if (!StringUtil.isEmpty(mIdCardBean.idcardFaceUrl)) {
                photoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderProxy.getInstance().displayImage(mActivity, mIdCardBean.idcardFaceUrl, photoImageView,
                        R.drawable.img_loading, R.drawable.img_loading, new GlideLoadListener() {
                            @Override
                            public boolean onResourceReady(Drawable resource) {
                                nwPhotoPath = mIdCardBean.idcardFaceUrl;
                                return false;
                            }
                            @Override
                            public boolean onException() {
                                return false;
                            }                        });
            }
            if (StringUtil.isEmpty(mIdCardBean.address)) {
                addView.setText("");
            } else {
                addOld = mIdCardBean.address;
                addView.setText(mIdCardBean.address);
            }
            if (StringUtil.isEmpty(mIdCardBean.idcardNo)) {
                cardIdView.setText("");
            } else {
                cardIdView.setText(mIdCardBean.idcardNo);
            }
            // Same pattern as the front image: the back path is stored up front, and isNWbackFFull
            // is set only when the load succeeds.
            if (!StringUtil.isEmpty(mIdCardBean.idcardBackUrl)) {
                backFFullpath = mIdCardBean.idcardBackUrl;
                backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderProxy.getInstance().displayImage(mActivity, mIdCardBean.idcardBackUrl, backImageView,
                        R.drawable.img_loading, R.drawable.img_loading, new GlideLoadListener() {
                            @Override
                            public boolean onResourceReady(Drawable resource) {
                                isNWbackFFull = true;
                                return false;
                            }

                            @Override
                            public boolean onException() {
                                return false;
                            }
                        });
            }
            if (StringUtil.isEmpty(mIdCardBean.office)) {
                officeView.setText("");
            } else {
                officeView.setText(mIdCardBean.office);
            }
            // Stored expiry text is shown as received. Only recognition results pass through
            // cardTimeLimitFormat.
            if (StringUtil.isEmpty(mIdCardBean.expireTime)) {
                timeView.setText("");
            } else {
                timeView.setText(mIdCardBean.expireTime);
            }
        }
    }

    //获取本人的身份证信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdCardResponse respon) {
        // A null event returns before dismissing the wait dialog opened in initData.
        if (respon == null) {
            return;
        }
        UIUtil.dismissDlg();
        // "1000" is the success code checked by all three server-response handlers in this class.
        // On any other code, the server's msg is shown, or "请求失败" (request failed) if msg is
        // empty.
        if ("1000".equals(respon.code)) {
            mIdCardBean = respon.result;
            changeUi();

        } else {
            String msg = "请求失败";
            if (!StringUtil.isEmpty(respon.msg)) {
                msg = respon.msg;
            }
            UIUtil.showToast(mActivity, msg);
        }
    }

    /**
     * for eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonalInfoEditRefreshResponse response) {
        // Another screen can post this event. An idcard value of "1" closes this screen without
        // setting a result.
        if (response != null) {
            if ("1".equals(response.idcard)) {
                finish();
            }
        }
    }

    //身份证识别
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdCardV2Response respon) {
        // Dismisses the wait dialog first. Fields are filled only when the code is "1000" and
        // result is non-null; otherwise the server's message, or a default retry message, is
        // shown.
        UIUtil.dismissDlg();
        if ("1000".equals(respon.code) && respon.result != null) {
            IdCardV2Response.IdCardV2Bean result = respon.result;
            // _type 1 is the front side. If either the ID number or the name is missing, the user
            // is asked to retry, and both the previous fields and frontFullpath stay unchanged.
            if (1 == respon._type) {

                if (TextUtils.isEmpty(result.getIdNumber()) || TextUtils.isEmpty(result.getName())) {
                    ToastUtil.showShortToast("身份证正面识别失败,请重试");
                    return;
                }

                // The recognized URL replaces any stored front path. Sex is shown as the text the
                // recognizer returned, so confirmFun's "男" test decides the uploaded code.
                frontFullpath = result.getUrl();
                // Filling name and address through setText fires their text watchers, which shows
                // the clear icons. nameOld and addOld are not updated, so backClick treats
                // recognized values as unsaved edits.
                nameView.setText(TextUtils.isEmpty(result.getName()) ? "" : result.getName());
                sexView.setText(TextUtils.isEmpty(result.getSex()) ? "" : result.getSex());
                nativeView.setText(TextUtils.isEmpty(result.getNation()) ? "" : result.getNation());
                birthView.setText(TextUtils.isEmpty(result.getBirthday()) ? "" : result.getBirthday());
                addView.setText(TextUtils.isEmpty(result.getAddress()) ? "" : result.getAddress());
                cardIdView.setText(TextUtils.isEmpty(result.getIdNumber()) ? "" : result.getIdNumber());


            } else if (2 == respon._type) {
                // _type 2 is the back side. backFFullpath is updated before the field check below,
                // so the new path is kept even when the retry toast is shown.
                backFFullpath = result.getUrl();
                String offices = result.getIssuedOrganization();
                String by = result.getIssuedAt();
                String ey = result.getExpiredAt();


                if (TextUtils.isEmpty(offices)
                        || TextUtils.isEmpty(by) || TextUtils.isEmpty(ey)) {
                    ToastUtil.showShortToast("身份证反面识别失败,请重试");
                    return;
                }

                officeView.setText(TextUtils.isEmpty(offices) ? "" : result.getIssuedOrganization());

                by = String.format("%s-%s", by, ey);
                timeView.setText(cardTimeLimitFormat(by));


            }


        } else {
            String msg = "身份证识别失败,请重试";
            if (!StringUtil.isEmpty(respon.msg)) {
                msg = respon.msg;
            }
            UIUtil.showToast(mActivity, msg);
        }
    }

    //onEvent事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)//事件处理方法放在主线程
    public void onEventMainThread(IdcardUploadResponse respon) {
        if (respon == null) {
            return;
        }
        UIUtil.dismissDlg();
        if ("1000".equals(respon.code)) {
            // RESULT_OK tells the screen that started this one for a result that the upload
            // succeeded.
            setResult(RESULT_OK);
            finish();
        } else {
            String msg = "请求失败";
            if (!StringUtil.isEmpty(respon.msg)) {
                msg = respon.msg;
            }
            UIUtil.showToast(mActivity, msg);
        }
    }

    /**
     * Shows the address clear icon whenever the text becomes non-empty and hides it when empty. It
     * runs on every change, including setText from changeUi or recognition, whether or not the
     * field has focus.
     */
    class MyAddTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isEmpty(s.toString())) {
                addCancelView.setVisibility(View.GONE);
            } else {
                addCancelView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Name-field version of MyAddTextWatcher. Programmatic fills also show the clear icon, even
     * when the field lacks focus.
     */
    class MyNameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isEmpty(s.toString())) {
                nameCancelView.setVisibility(View.GONE);
            } else {
                nameCancelView.setVisibility(View.VISIBLE);
            }
        }


    }

}
