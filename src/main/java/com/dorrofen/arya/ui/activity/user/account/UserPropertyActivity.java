/*
 * Shows and edits the user's profile: avatar, nickname, bound company and shipping address. At
 * startup it reads the company name and binding flag from the intent and loads the cached UserBean
 * to show the avatar and nickname. It then asks the presenter for company info, whose reply resets
 * the company label and binding flag. An avatar change runs permission check, SelectPhotoDialog,
 * camera or gallery, crop, then corpFun, which shows the cropped file and uploads it. A nickname
 * edit comes back from PropertyEditActivity, changes only the in-memory mUserBean, and is sent to
 * the server when the title-bar save is tapped.
 */
package com.dorrofen.arya.ui.activity.user.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.activity.address.ShippingAddressActivity;
import com.dorrofen.arya.ui.activity.enterprise.EnterpriseScanActivity;
import com.dorrofen.arya.ui.activity.property.PropertyEditActivity;
import com.dorrofen.arya.ui.activity.property.bean.PropertyBean;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserPropertyPresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.UserPropertyView;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.UserEntryCompanyInfoResponse;
import com.dorrofen.arya.ui.fragment.my.NewMyFragment;
import com.dorrofen.arya.utils.PhotoPickHelperUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.SelectPhotoDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;

public class UserPropertyActivity extends BaseMvpActivity<UserPropertyView, UserPropertyPresenter> implements UserPropertyView, View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
     * The nickname editor uses the literal 1001 instead.
     */
    private int requestCodePick = 2001;
    private int requestCodeCamera = 2002;
    private int requestCorpCode = 2003;
    private Activity mActivity;
    private TitleBar titleBar;
    private PhotoPickHelperUtil mPhotoPick;
    /**
     * May be null at first; initPermission and onClick fetch the singleton again before use.
     */
    MyPermissionUtils instance = null;

    private LinearLayout mCompanyLinear, mShippingAddressLinear;
    private TextView mCompanyNameTv;
    private TextView mUserSexTv;
    private LinearLayout mUserSexLinear;
    /**
     * isBingCompany decides whether tapping the company row shows a confirm dialog first.
     * companyName is the label text until the company-info reply replaces it. unBingCompany is
     * used when that reply holds a corp with a blank name.
     */
    private boolean isBingCompany = false;
    private String companyName = "立即绑定";
    private String unBingCompany = "未绑定企业";


    /**
     * 权限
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

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this method assigns mActivity, creates mPhotoPick and
        // reads the intent extras. initView then shows the companyName read here.
        UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_my_person_icon_page");
        mActivity = this;
        mPhotoPick = new PhotoPickHelperUtil(this);
        initIntent();
        instance = MyPermissionUtils.getInstance();
        return R.layout.activity_user_property;
    }

    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra(NewMyFragment.INTENT_COMPANY_NAME)) {
            companyName = mIntent.getStringExtra(NewMyFragment.INTENT_COMPANY_NAME);
        }
        if (mIntent.hasExtra(NewMyFragment.INTENT_COMPANY_IS_BINDING)) {
            isBingCompany = mIntent.getBooleanExtra(NewMyFragment.INTENT_COMPANY_IS_BINDING, false);
        }
    }

    @Override
    protected void initPermission() {
        super.initPermission();
        if (instance == null) {
            instance = MyPermissionUtils.getInstance();
        }
        // Requests camera and storage access only if at least one of the three is missing. A
        // denial shows a toast through permissionCallback.fail.
        if (!instance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            instance.permission(permissionCallback, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View rootView;
    private View perHeadLay;
    private ImageView imageView;
    private View perNameLay;
    private TextView perNameText;

    @Override
    protected void initView() {
        rootView = findViewById(R.id.userproperty_container);
        titleBar = (TitleBar) findViewById(R.id.userproperty_title);
        titleBar.setTitle("个人信息");
        titleBar.setLeftClickFinish(mActivity);
        titleBar.setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFun();
            }
        });

        perHeadLay = findViewById(R.id.userproperty_per_head_lay);
        perHeadLay.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.userproperty_per_head);
        perNameLay = findViewById(R.id.userproperty_per_name_lay);
        perNameLay.setOnClickListener(this);
        perNameText = (TextView) findViewById(R.id.userproperty_per_name);

        mShippingAddressLinear = (LinearLayout) findViewById(R.id.linear_shipping_address);
        mShippingAddressLinear.setOnClickListener(this);

        mCompanyLinear = (LinearLayout) findViewById(R.id.linear_my_company);
        mCompanyLinear.setOnClickListener(this);

        mCompanyNameTv = findViewById(R.id.company_name_tv);

        mUserSexTv = findViewById(R.id.user_sex_tv);
        mUserSexLinear = findViewById(R.id.user_sex_linear);
        mUserSexLinear.setOnClickListener(this);

        mCompanyNameTv.setText(companyName);
    }

    private UserBean mUserBean;

    @Override
    protected void initData() {
        // Falls back to an empty UserBean so the getNickName calls in onClick and saveFun always
        // have an object. With no cached user, the name shows "--" and save is refused as empty.
        mUserBean = UserCacheUtils.getUser("user_bean_key");
        if (null == mUserBean) {
            mUserBean = new UserBean();
        }
        if (!StringUtil.isEmpty(mUserBean.getAvatarUrl())) {
            ImageLoaderProxy.getInstance().displayCircleImage(mActivity, mUserBean.getAvatarUrl(), imageView, R.drawable.icon_user_default, R.drawable.icon_user_default);
        } else {
            imageView.setImageResource(R.drawable.icon_user_default);
        }
        if (!StringUtil.isEmpty(mUserBean.getNickName())) {
            perNameText.setText(mUserBean.getNickName());
        } else {
            perNameText.setText("--");
        }
        // getCompany clears isBingCompany before its request. Until the reply arrives, a tap on
        // the company row goes straight to scanning, whatever the intent said.
        getCompany();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userproperty_per_head_lay) {
            if (instance == null) {
                instance = MyPermissionUtils.getInstance();
            }
            // When permission is missing, this only requests it and returns, and getSuccess does
            // nothing. After granting, the user must tap the avatar again to open the dialog.
            if (!instance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                instance.permission(permissionCallback, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }

            // The photo dialog is built once and then reused. Its buttons are handled by
            // itemsOnClickFront.
            if (dialogHeader == null) {
                dialogHeader = new SelectPhotoDialog(mActivity, itemsOnClickFront);
            }
            dialogHeader.show();
        } else if (id == R.id.userproperty_per_name_lay) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_my_setting_nice_name_click");
            // The 10 becomes PropertyBean.maxLong for the editor. The edited result comes back
            // under request code 1001.
            startForResult("昵称", mUserBean.getNickName(), 10);
        } else if (R.id.linear_my_company == id) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_wage_company");
            // Both company paths need a logged-in user; otherwise this shows the not-logged-in
            // prompt and stops.
            if (jumpLoginToast()) return;
            if (isBingCompany) {
                showBingDialog("切换项目后，会影响到您的薪资发放哦，确定切换吗？");
            } else {
                Intent intent = new Intent(mActivity, EnterpriseScanActivity.class);
                startActivity(intent);
            }
        } else if (R.id.linear_shipping_address == id) {
            UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_my_setting_address_manager_click");
            Intent intent = new Intent(mActivity, ShippingAddressActivity.class);
            startActivity(intent);
        } else if (R.id.user_sex_linear == id) {
            UIUtil.showToast(mActivity, " 任务  设置性别");
        }
    }

    private void showBingDialog(String msg) {
        // Confirming opens the same scan screen as the unbound path; cancelling just closes the
        // dialog.
        NewConfirmDialog bingDialog = new NewConfirmDialog(mActivity, msg, "确定切换", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定跳转到扫码绑定页面
                UmengManger.getInstance().onEvent("V3_MY_EVENT", "v3_advance_entrance_click");
                Intent intent = new Intent(mActivity, EnterpriseScanActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消则啥都不干
            }
        });
        bingDialog.show();
    }

    private boolean jumpLoginToast() {
        if (!UserManger.getInstance().isLogin()) { //如果没登录就提示去登录
            UIUtil.showNotLogin(mActivity);
            return true;
        }
        return false;
    }

    private void getCompany() {
        isBingCompany = false;
        //请求接口，判断是否绑定了企业
        UIUtil.showWaitDialog(mActivity);
        // The region string is passed as-is. The reply arrives in userEntryCompanyInfo.
        getPresenter().getUserEntryCompanyInfo("320000:320500");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled camera or crop, are ignored for
        // every request code.
        if (resultCode != Activity.RESULT_OK) {

        } else if (requestCode == 1001) {
            PropertyBean backBean = null;
            if (data != null && data.hasExtra("property_bean_intent")) {
                backBean = (PropertyBean) data.getSerializableExtra("property_bean_intent");
            }
            // The new nickname is only shown and stored in mUserBean. It reaches the server only
            // when saveFun runs.
            if (backBean != null) {
                perNameText.setText(backBean.content);
                mUserBean.setNickName(backBean.content);
            }
            rootView.postInvalidate();
        } else if (requestCode == requestCodePick) {
            pickResult(data);
        } else if (requestCode == requestCodeCamera) {
            // The camera result's Intent is not read. doCropPhoto takes only the request code and
            // works from mPhotoPick's own capture state.
            mPhotoPick.doCropPhoto(requestCorpCode);
        } else if (requestCode == requestCorpCode) {
            corpFun();
        }
    }


    /**
     * 头像裁剪完成
     */
    private void corpFun() {
        // Any exception while reading the crop file is caught and only printed, so the avatar and
        // upload are simply skipped.
        try {
            if (mPhotoPick.getCropFIle() != null) {
                UIUtil.showWaitDialog(mActivity);

                String path = mPhotoPick.getCropFIle().getPath();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                ImageLoaderProxy.getInstance().displayCircleImage(mActivity, path, imageView, R.drawable.icon_user_default, R.drawable.icon_user_default);
                getPresenter().updateUserHeadIma(mPhotoPick.getCropFIle().getPath());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveFun() {
        // Refuses to save a null or empty nickname, which covers a fresh UserBean that was never
        // edited.
        if (StringUtil.isEmpty(mUserBean.getNickName())) {
            UIUtil.showToast(mActivity, "昵称不能为空");
            return;
        }
        UIUtil.showWaitDialog(mActivity);
        getPresenter().updateUserNike(mUserBean.getNickName());
    }

    private void startForResult(String title, String msg, int maxLong) {
        PropertyBean bean = new PropertyBean();
        // Null title or content become empty strings, so the editor always gets non-null text.
        bean.title = title == null ? "" : title;
        bean.maxLong = maxLong;
        bean.content = msg == null ? "" : msg;
        Intent intent = new Intent(mActivity, PropertyEditActivity.class);
        intent.putExtra("property_bean_intent", bean);
        startActivityForResult(intent, 1001);
    }

    private SelectPhotoDialog dialogHeader;

    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {

        public void onClick(View v) {
            // The dialog is dismissed before either source starts, so it is not left open behind
            // the camera or gallery.
            dialogHeader.dismiss();
            int id = v.getId();
            if (id == R.id.selectpop_take_photo) {
                cameraPhoto();
            } else if (id == R.id.selectpop_pick_photo) {
                choosePhoto();
            }
        }
    };

    private void cameraPhoto() {
        // Both photo sources need external storage in the MEDIA_MOUNTED state; otherwise they show
        // a toast and start nothing.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    private void choosePhoto() {
        String status = android.os.Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {            //判断是否有SD卡
            Intent menuIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//跳转到相册界面获取图片
            menuIntent.setType(("image/*"));
            startActivityForResult(menuIntent, requestCodePick);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    private void pickResult(Intent data) {
        Uri uri = data.getData();
        // The gallery Uri is passed straight to the crop intent. The crop comes back under
        // requestCorpCode, which leads to corpFun.
        Intent picCorpIntent = mPhotoPick.getCropImageIntent(uri);
        mActivity.startActivityForResult(picCorpIntent, requestCorpCode);
    }

    @Override
    public void userEntryCompanyInfo(UserEntryCompanyInfoResponse response) {
        // Company fields are written onto the presenter's UserBean, not mUserBean, and then saved
        // through updateUser.
        UserBean bean = getPresenter().getUserBean();
        if (bean != null) {
            // With no corp in the reply, companyName keeps its current value and isBingCompany
            // stays false from getCompany.
            if (response.getCorp() != null) {
                bean.setCorpCheckinCode(response.getCorp().getCorpCheckinCode());
                // A name that is blank, for example "   ", counts as not bound and shows
                // unBingCompany.
                if (!StringUtil.isBlank(response.getCorp().getCorpName())) {
                    companyName = response.getCorp().getCorpName();
                    isBingCompany = true;
                } else {
                    isBingCompany = false;
                    companyName = unBingCompany;
                }
            }
            if (response.getEmployee() != null) {
                bean.setAcceptOffer(response.getEmployee().getAcceptOffer());
                bean.setCheckinComplete(response.getEmployee().getCheckinComplete());
            }
            getPresenter().updateUser(bean);
        }
        // The label is refreshed even when the presenter has no UserBean, using whatever
        // companyName now holds.
        mCompanyNameTv.setText(companyName);
    }

    @Override
    public void updateHeadIma(boolean isSuccess) {
        if (isSuccess) {
            ToastUtil.showShortToast("亲，上传成功");
            // On success, mUserBean is posted on the default EventBus for other subscribers.
            EventBus.getDefault().post(mUserBean);
        } else {
            ToastUtil.showShortToast("上传成功,重新登录后生效");
        }
    }

    @Override
    public void updateUserNike(boolean isSuccess) {
        if (isSuccess) {
            // Posts a newly created UserBean, not mUserBean, then closes the screen. On failure
            // the screen stays open.
            EventBus.getDefault().post(new UserBean());
            UIUtil.showToast(mActivity, "亲，修改成功");
            finish();
        } else {
            UIUtil.showToast(mActivity, "修改成功,重新登录后生效");
        }
    }

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public UserPropertyPresenter createPresenter() {
        return new UserPropertyPresenter(this);
    }
}
