/*
 * Post-sign-up screen where the user picks a gender and may set an avatar before moving to the
 * nickname screen or skipping out. The gender buttons only toggle their selected state and swap
 * the default avatar picture. Tapping the avatar checks camera and storage permissions, opens a
 * photo-source dialog, then chains activity results: gallery pick or camera capture, then crop,
 * then a local circular preview plus an upload request. The upload result arrives later as an
 * EventBus event on the main thread, which updates the cached and stored user record and re-posts
 * it. EventBus registration happens in getLayoutId and is undone in onDestroy, so responses reach
 * this screen only while it exists.
 */
package com.dorrofen.arya.ui.activity.user.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.NewArrayBaseActivity;
import com.dorrofen.arya.ui.activity.user.UserSetUserInfoNicknameActivity;
import com.dorrofen.arya.ui.activity.user.api.UserModuleMgr;
import com.dorrofen.arya.ui.activity.user.api.bean.UserInfoUploadAvatarResponse;
import com.dorrofen.arya.utils.PhotoPickHelperUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.arya.widget.dlg.SelectPhotoDialog;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.db.greendao.mgr.UserDbManger;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSetUserInfoActivity extends NewArrayBaseActivity implements View.OnClickListener{

    private TitleWhiteBar mTitle;
    private ImageView mFacialPhotoIma;
    private TextView mMaleBtnTv;
    private TextView mFemaleBtnTv;
    private TextView mNextTv;
    private PhotoPickHelperUtil mPhotoPick;
    /**
     * onActivityResult tells gallery, camera and crop results apart by these three codes, so they
     * must stay distinct.
     */
    private int requestCodePick = 2001;
    private int requestCodeCamera = 2002;
    private int requestCorpCode = 2003;
    /**
     * Starts true, so Next opens the nickname screen even when no avatar was chosen; the upload
     * success branch sets it true again.
     */
    private boolean isUpload = true;
    /**
     * Created on the first avatar tap and reused for later taps.
     */
    private SelectPhotoDialog dialogHeader;
    private Activity mActivity;
    private MyPermissionUtils instance;
    @Override
    protected int getLayoutId() {
        mActivity=this;
        // The isRegistered check stops a repeated call from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(mActivity))
            EventBus.getDefault().register(mActivity);
        instance = MyPermissionUtils.getInstance();
        return R.layout.activity_user_set_user_info;
    }

    @Override
    protected void initView() {
        // Registers this screen with the base class, which the skip button's finishAll call relies
        // on.
        addActivity(mActivity);
        mTitle = (TitleWhiteBar) findViewById(com.arya.db.R.id.title);
        mFacialPhotoIma = (ImageView) findViewById(R.id.facial_photo_ima);
        mMaleBtnTv = (TextView) findViewById(R.id.male_btn_tv);
        mFemaleBtnTv = (TextView) findViewById(R.id.female_btn_tv);
        mNextTv = (TextView) findViewById(R.id.next_tv);
        mFacialPhotoIma.setOnClickListener(this);
        mMaleBtnTv.setOnClickListener(this);
        mFemaleBtnTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        // Male starts selected; onClick keeps exactly one of the two gender buttons selected at a
        // time.
        mMaleBtnTv.setSelected(true);
        mFemaleBtnTv.setSelected(false);
        mTitle.setLeftSideVisible(View.GONE);
        mTitle.setRightTextAndBgButton("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip calls the base class's static finishAll rather than finish, so it is not
                // limited to this screen.
                NewArrayBaseActivity.finishAll();
                UIUtil.showToast(mActivity,"跳过了");
            }
        });
        mTitle.setmRightTvSize(16);
        mTitle.setTextColor(mActivity.getResources().getColor(R.color.text_color_FF9B9B9B));
        // Both button listeners are empty, so the dialog only informs; it is shown each time
        // initView runs.
        NewConfirmDialog newConfirmDialog = new NewConfirmDialog(mActivity, "恭喜您，注册成功", "请完善您的个人资料",
                "", "好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        newConfirmDialog.show();
    }

    @Override
    protected void initData() {
        mPhotoPick = new PhotoPickHelperUtil(this);
    }

    /**
     * Success does nothing, so after granting permissions the user has to tap the avatar again to
     * get the photo dialog.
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
    protected void initPermission() {
        super.initPermission();
        if (instance == null) {
            instance = MyPermissionUtils.getInstance();
        }
        // Asks for the permissions up front when the screen starts, before the avatar is tapped.
        if (!instance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            instance.permission( permissionCallback, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
        removeActivity(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.facial_photo_ima:
                if (instance == null) {
                    instance = MyPermissionUtils.getInstance();
                }
                if (!instance.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    instance.permission( permissionCallback,Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
                    // While any permission is missing, this tap only requests it and the photo
                    // dialog does not open.
                    return;
                }
                if (dialogHeader == null ) {
                    dialogHeader = new SelectPhotoDialog(mActivity, itemsOnClickFront);
                }
                dialogHeader.show();
                break;
            case R.id.female_btn_tv:
                mFemaleBtnTv.setSelected(true);
                mMaleBtnTv.setSelected(false);
                mFacialPhotoIma.setImageResource(R.drawable.icon_user_default_female);
                break;
            case R.id.male_btn_tv:
                mFemaleBtnTv.setSelected(false);
                mMaleBtnTv.setSelected(true);
                mFacialPhotoIma.setImageResource(R.drawable.icon_user_default);
                break;
            case R.id.next_tv:
                // When isUpload is false, Next shows an error toast and stays on this screen
                // instead of opening the nickname screen.
                if (isUpload){
                    startActivity(new Intent(mActivity,UserSetUserInfoNicknameActivity.class));
                }else {
                    UIUtil.showToast(mActivity,"头像上传失败, 请重新选择上传");
                }
                break;
        }
    }

    /**
     * Capture goes through mPhotoPick with requestCodeCamera, and the result is routed to the crop
     * step in onActivityResult; it needs mounted external storage.
     */
    private void cameraPhoto() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            UIUtil.showToast(mActivity,"未检测到SD卡，无法进行拍照！！");
        }
    }

    private void choosePhoto() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");// 相片类型
            // The result returns with requestCodePick and is handled by pickResult.
            startActivityForResult(intent, requestCodePick);
        } else {
            UIUtil.showToast(mActivity,"未检测到SD卡，无法读取照片！！");
        }
    }

    /**
     * Called only for RESULT_OK gallery results, so the intent is expected to carry the picked
     * image's URI, which is handed to mPhotoPick to build the crop intent.
     */
    private void pickResult(Intent intent){
        Uri mImageUri = intent.getData();
        Intent newintent = mPhotoPick.getCropImageIntent(mImageUri);
        mActivity.startActivityForResult(newintent, requestCorpCode);
    }

    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses before dispatching, so a click on any other view id just closes the
            // dialog.
            dialogHeader.dismiss();
            int id = v.getId();
            if (id == R.id.selectpop_take_photo) {
                cameraPhoto();
            } else if (id == R.id.selectpop_pick_photo) {
                choosePhoto();
            }
        }
    };

    private void corpFun(){
        try{
            // The wait dialog shown here is dismissed by onEventMainThread when the upload
            // response arrives.
            if(mPhotoPick.getCropFIle() != null){
                UIUtil.showWaitDialog(mActivity);
                String path = mPhotoPick.getCropFIle().getPath();
                String photoUrl = path;
                if(!path.startsWith("file://")){
                    path = "file://" + path;
                }
                ImageLoaderProxy.getInstance().displayCircleImage(mActivity,path,mFacialPhotoIma, R.drawable.icon_user_default, R.drawable.icon_user_default);
                // The return value is not used here; the outcome is handled in onEventMainThread.
                UserModuleMgr.getInstance().userInfoUploadAvatar(photoUrl);
            }
        }catch(Exception e){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera, gallery and crop steps are ignored, leaving the current
        // avatar as it was.
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == requestCodePick){//选取
            pickResult(data);
        }else if (requestCode == requestCodeCamera) {//相机
            // The camera branch does not read data; it hands straight to mPhotoPick's crop with
            // requestCorpCode.
            mPhotoPick.doCropPhoto(requestCorpCode);
        } else if (requestCode == requestCorpCode) {//裁剪
            corpFun();
        }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUploadAvatarResponse response) {
        UIUtil.dismissDlg();
        //显示错误信息
        if (UIUtil.showHttpException(mActivity, response)) {
            return;
        }
        if (response != null) {
            String msg = "亲，上传失败！";
            // Code "1000" is the only branch treated as success.
            if ("1000".equals(response.code)) {
                isUpload = true;
                UserInfoUploadAvatarResponse.UserInfoUploadAvatarResult data = response.result;
                // The cached user under "user_bean_key" gets the new avatar URL and is written to
                // both the database and the cache; the success message and the UserBean post
                // happen only when insert returns a nonzero value, otherwise msg keeps its failure
                // text.
                UserBean userInfo = UserCacheUtils.getUser("user_bean_key");
                if (userInfo != null){
                    userInfo.setAvatarUrl(data.avatar_url);
                    long insert = UserDbManger.getInstance().insert(userInfo);
                    UserCacheUtils.set("user_bean_key",userInfo);
                    if (insert!=0){
                        msg ="亲，上传成功";
                        EventBus.getDefault().post(userInfo);
                    }
                }else{
                    // With no cached user this toast is shown, and the toast below then shows the
                    // default failure msg as well.
                    UIUtil.showToast(mActivity, "亲，上传失败！");
                }
            } else {
                // For a non-success code, the server's msg is used when it is non-empty; otherwise
                // the default failure text stays.
                if (!StringUtil.isEmpty(response.msg)) {
                    msg = response.msg;
                }
            }
            UIUtil.showToast(mActivity, msg);
        }
    }
}
