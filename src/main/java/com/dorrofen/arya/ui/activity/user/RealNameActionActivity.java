/*
 * Collects a user's identity card for real-name verification. The user taps the front or back card
 * image, then takes a photo or picks one from the album, and the image path goes to the presenter
 * for recognition. identityIdCardResult then fills either the name, number, address and front URL,
 * or the back URL and validity dates. The isFront flag is set on each tap and decides which side a
 * recognition result belongs to. The fields start from the current user's stored values, so a side
 * already on record passes the checks in realAction without being uploaded again.
 */
package com.dorrofen.arya.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.mvp.BaseMvpActivity;
import com.dorrofen.arya.ui.activity.user.account.mvp.RealNameActionPresenter;
import com.dorrofen.arya.ui.activity.user.account.mvp.RealNameActionView;
import com.dorrofen.arya.ui.activity.user.api.mvp.response.IdentityIdCardResponse;
import com.dorrofen.arya.ui.fragment.home.bean.RefreshHomeOfRealBean;
import com.dorrofen.arya.utils.PhotoPickHelperUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.dlg.SelectPhotoDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.CheckIdCardUtils;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.log.MyLog;
import com.dorrofen.base.utils.string.KtStringUtils;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.db.UserManger;

import org.greenrobot.eventbus.EventBus;

public class RealNameActionActivity extends BaseMvpActivity<RealNameActionView, RealNameActionPresenter> implements RealNameActionView {

    private TitleBar mTitle;
    private TextView mNameTv, mIdCardTv, idCardExpirationDateTv, mTeNext;
    private ImageView frontIma, backIma;
    /**
     * requestCodePick and requestCodeCamera are the codes onActivityResult matches on to tell an
     * album result from a camera result.
     */
    private int requestCodePick = 2001, requestCodeCamera = 2002, requestCorpCode = 2003;
    PhotoPickHelperUtil mPhotoPick;
    SelectPhotoDialog dialogContrary;
    /**
     * Set by the image click listeners before the dialog opens. corpFun reads it to send "front"
     * or "back", and identityIdCardResult reads it to decide which fields to fill.
     */
    private boolean isFront;    //是否是正面

    /**
     * Defaults to "0" unless the launching intent carries a "type" extra, and is passed unchanged
     * as the last argument of realNameAction.
     */
    private String type = "0";

    private String idCardFrontUrl, idCardBackUrl, name, idCard, address, startData, expiresDate;

    @Override
    protected int getLayoutId() {
        // initIntent is called from getLayoutId, so type is already read from the intent when the
        // layout is chosen.
        initIntent();
        instance = MyPermissionUtils.getInstance();
        return R.layout.activity_real_name_action;
    }

    @Override
    protected void getLayoutId(Bundle savedInstanceState) {
        // The null check means only one PhotoPickHelperUtil is created, and it exists before super
        // runs. cameraPhoto, getImaString and onActivityResult all depend on it.
        if (mPhotoPick == null) {
            mPhotoPick = new PhotoPickHelperUtil(this);
        }
        super.getLayoutId(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    MyPermissionUtils instance = null;

    @Override
    protected void initPermission() {
        super.initPermission();
        if (instance == null) {
            instance = MyPermissionUtils.getInstance();
        }
        // Asks for the three permissions only when the check reports they are not all granted; the
        // outcome goes to permissionCallback.
        if (!instance.checkPermissionUtil(
                Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
        )) {
            instance.permission(permissionCallback, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * On refusal it only warns that some features will not work; on success it does nothing, so
     * the screen carries on either way.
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
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("实名认证").setLeftClickFinish(mActivity);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mIdCardTv = (TextView) findViewById(R.id.id_card_tv);
        idCardExpirationDateTv = (TextView) findViewById(R.id.id_card_expiration_date_tv);
        mTeNext = (TextView) findViewById(R.id.te_next);
        frontIma = (ImageView) findViewById(R.id.id_front_card_ima);
        backIma = (ImageView) findViewById(R.id.id_back_card_ima);
        // Tapping the back image clears the dates and back URL first, so if recognition fails they
        // stay empty and realAction rejects the submission. The front listener below does the same
        // for its fields, and both share itemsOnClickFront and differ only in isFront.
        backIma.setOnClickListener(v -> {
            startData = "";
            expiresDate = "";
            idCardBackUrl = "";
            isFront = false;
            dialogContrary = new SelectPhotoDialog(mActivity, itemsOnClickFront);
            dialogContrary.show();
        });
        frontIma.setOnClickListener(v -> {
            name = "";
            idCard = "";
            address = "";
            idCardFrontUrl = "";
            isFront = true;
            dialogContrary = new SelectPhotoDialog(mActivity, itemsOnClickFront);
            dialogContrary.show();
        });
        mTeNext.setOnClickListener(v -> realAction());
        // Prefills every field from the stored user and shows any stored card images over the
        // default card drawables.
        UserBean user = UserManger.getInstance().getCurrentUser();
        if (user != null) {
            startData = user.getStartDate();
            expiresDate = user.getExpiresDate();
            idCardBackUrl = user.getIdCardBackUrl();

            name = user.getRealName();
            idCard = user.getRealCardNum();
            address = user.getAddress();
            idCardFrontUrl = user.getIdCardFrontUrl();

            if (!TextUtils.isEmpty(user.getIdCardFrontUrl())) {
                ImageLoaderProxy.getInstance().displayImage(mActivity, idCardFrontUrl, frontIma, R.drawable.id_card_cover_image);
            }
            if (!TextUtils.isEmpty(user.getIdCardBackUrl())) {
                ImageLoaderProxy.getInstance().displayImage(mActivity, idCardBackUrl, backIma, R.drawable.id_card_back_image);
            }
            mNameTv.setText(KtStringUtils.isBank(name));
            mIdCardTv.setText(KtStringUtils.isBank(idCard));
            // The validity range is shown as "start - end" only when both dates exist; otherwise
            // the text view keeps its layout text.
            if (!TextUtils.isEmpty(startData) && !TextUtils.isEmpty(expiresDate)) {
                idCardExpirationDateTv.setText(String.format("%s - %s", startData, expiresDate));
            }
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * 拍照获取图片
     */
    private void cameraPhoto() {
        // The camera is offered only when external storage is mounted; otherwise the user just
        // gets a toast.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * 从相册获得结果
     */

    private void choosePhoto() {
        //从相册获得结果
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            openAlbumIntent.setType("image/*");
            startActivityForResult(openAlbumIntent, requestCodePick);
        } else {
            UIUtil.showToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    /**
     * Starts the chosen flow and then dismisses the shared dialog; clicks on any other view id are
     * ignored and leave the dialog open.
     */
    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.selectpop_take_photo) {//拍照
                cameraPhoto();
                dialogContrary.dismiss();
            } else if (id == R.id.selectpop_pick_photo) {//从相册获取
                choosePhoto();
                dialogContrary.dismiss();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored. An album result is
        // turned from its Uri into a path by getCropImagePath, and a camera result uses the file
        // path held by mPhotoPick.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodePick) {
                corpFun(mPhotoPick.getCropImagePath(data.getData()));
            } else if (requestCode == requestCodeCamera) {
                corpFun(getImaString());
            }
        }
    }

    private String getImaString() {
        return mPhotoPick.getPhotoFile().getPath();
    }

    private void corpFun(String path) {
        try {
            UIUtil.showWaitDialog(mActivity);
            MyLog.e("请求图片地址 =  " + (path.startsWith("file://") ? path : "file://" + path));
            getPresenter().identityIdCard(path, isFront ? "front" : "back");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickResult(Intent intent) {
        Uri inputUri = intent.getData();
        Intent startIntent = mPhotoPick.getCropImageIntent(inputUri);
        mActivity.startActivityForResult(startIntent, requestCorpCode);
    }

    /**
     * The checks run in a fixed order: front fields, then the ID number's validity, then back
     * fields. The first failure shows the matching side's toast and returns without calling the
     * presenter.
     */
    private void realAction() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardFrontUrl) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast("身份证头像面面识别失败,请重新上传");
            return;
        }
        if (!CheckIdCardUtils.validateCard(idCard)) {
            ToastUtil.showShortToast("身份证头像面面识别失败,请重新上传");
            return;
        }
        if (TextUtils.isEmpty(startData) || TextUtils.isEmpty(expiresDate) || TextUtils.isEmpty(idCardBackUrl)) {
            ToastUtil.showShortToast("身份证国徽面面识别失败,请重新上传");
            return;
        }
        getPresenter().realNameAction(name, idCard, idCardFrontUrl, idCardBackUrl, startData, expiresDate, address, type);
    }

    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public RealNameActionPresenter createPresenter() {
        return new RealNameActionPresenter(mActivity);
    }


    @Override
    public void realNameVerificaSuccess() {
        // On success it posts a home refresh event, returns result code 1003 to the caller and
        // closes.
        EventBus.getDefault().post(new RefreshHomeOfRealBean());
        setResult(1003);
        finish();
    }

    @Override
    public void identityIdCardResult(IdentityIdCardResponse response) {
        // A null response shows the side's failure toast and leaves that side's fields as the tap
        // cleared them, so realAction will refuse until a later upload succeeds.
        if (isFront) {
            if (response != null) {
                idCardFrontUrl = response.getUrl();
                name = response.getName();
                idCard = response.getNumber();
                address = response.getAddress();
                mNameTv.setText(name);
                mIdCardTv.setText(idCard);
                ImageLoaderProxy.getInstance().displayImage(mActivity, idCardFrontUrl, frontIma);
            } else {
                ToastUtil.showShortToast("身份证头像面面识别失败,请重新上传");
            }
        } else {
            if (response != null) {
                idCardBackUrl = response.getUrl();
                startData = response.getStartDate();
                expiresDate = response.getExpiresDate();
                // Here the dates are joined as "start-end" with no spaces, unlike the "start -
                // end" format used when prefilling.
                String date = String.format("%s-%s", startData, expiresDate);
                idCardExpirationDateTv.setText(KtStringUtils.isBank(date));
                ImageLoaderProxy.getInstance().displayImage(mActivity, idCardBackUrl, backIma);
            } else {
                ToastUtil.showShortToast("身份证国徽面面识别失败,请重新上传");
            }
        }
    }
}
