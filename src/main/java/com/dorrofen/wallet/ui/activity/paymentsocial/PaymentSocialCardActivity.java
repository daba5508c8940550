/*
 * Collects photos of both sides of an ID card, uploads them, and then opens the insurance-type
 * screen. Each side comes from one of two places: PaymentSocialCameraActivity, which hands back a
 * file name, or the system picker, whose image is compressed on a worker thread into the external
 * cache under a generated name. Either way the name is stored in frontFile or contraryFile, and
 * the matching preview switches to CENTER_CROP. The next button needs both names, starts the
 * upload through PaymentSocialModuleMgr and shows a wait dialog. The result arrives over EventBus
 * as a PersonUploadIdCardResponse, and code "1000" opens PaymentSocialInfoActivity with the same
 * person.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.utils.BitmapUtils;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.SelectPhotoDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.file.FileUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.PaymentSocialModuleMgr;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonListResponse;
import com.dorrofen.wallet.ui.activity.paymentsocial.api.bean.PersonUploadIdCardResponse;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class PaymentSocialCardActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; pickResult
     * uses it to post view updates from its worker thread.
     */
    private Handler mhandler=new Handler();
    private TitleBar titleBar;
    private TextView nextButView;
    private TextView frontButView;
    private TextView contraryButView;
    private ImageView frontImgView;
    private ImageView contraryImgView;
    /**
     * Empty means that side has not been supplied yet; nextButFun refuses to upload until both are
     * non-empty.
     */
    private String frontFile="";
    private String contraryFile="";
    /**
     * The four request codes tell onActivityResult which side and which source a result belongs
     * to, so they must stay distinct.
     */
    private int requestCodeFront=1001;
    private int requestCodeContrary=1002;

    private int requestCodePickFront=1003;
    private int requestCodePickContrary=1004;

    private SelectPhotoDialog dialogFront;
    private SelectPhotoDialog dialogContrary;

    /**
     * Read from the launching intent, used for its insured_person_id in the upload and forwarded
     * unchanged to the next screen.
     */
    private PersonListResponse.PersonListResult personInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_social_card);
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // onDestroy unregisters it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        mActivity=this;
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        titleBar=(TitleBar)findViewById(R.id.paymentsocialcard_title);
        titleBar.setTitle("上传身份证");
        titleBar.setLeftClickFinish(this);

        nextButView=(TextView)findViewById(R.id.paymentsocialcard_next_but);
        nextButView.setOnClickListener(this);
        frontButView=(TextView)findViewById(R.id.paymentsocialcard_front_but);
        frontButView.setOnClickListener(this);
        contraryButView=(TextView)findViewById(R.id.paymentsocialcard_contrary_but);
        contraryButView.setOnClickListener(this);

        frontImgView=(ImageView)findViewById(R.id.paymentsocialcard_front_img);
        // FIT_XY only applies to the initial placeholder; once a photo is set the view switches to
        // CENTER_CROP.
        frontImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        contraryImgView=(ImageView)findViewById(R.id.paymentsocialcard_contrary_img);
        contraryImgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initData(){
        Intent intent=getIntent();
        // Without this extra, personInfo stays null.
        if(intent!=null && intent.hasExtra("intent_data_soin_user")){
            personInfo=(PersonListResponse.PersonListResult)intent.getSerializableExtra("intent_data_soin_user");
        }
    }

    @Override
    public void onClick(View view) {
        int vId=view.getId();
        if(vId==R.id.paymentsocialcard_next_but){
            nextButFun();
        }else if(vId==R.id.paymentsocialcard_front_but){
            // Each side has its own dialog, built on first use and then reused, so each listener
            // knows which side it serves.
            if(dialogFront==null){
                dialogFront=new SelectPhotoDialog(this, itemsOnClickFront);
            }
            dialogFront.show();
        }else if(vId==R.id.paymentsocialcard_contrary_but){
            if(dialogContrary==null){
                dialogContrary=new SelectPhotoDialog(this, itemsOnClickContrary);
            }
            dialogContrary.show();
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClickFront=new View.OnClickListener(){
        public void onClick(View v) {
            // The dialog is closed before the camera or picker is launched, and also when the
            // tapped view is neither option.
            dialogFront.dismiss();
            int buVid=v.getId();
            if(buVid==R.id.selectpop_take_photo){
                cameraFun(requestCodeFront,"front");
            }else if(buVid==R.id.selectpop_pick_photo){
                choosePhoto("front",requestCodePickFront);
            }
        }
    };

    private View.OnClickListener itemsOnClickContrary=new View.OnClickListener(){
        public void onClick(View v) {
            dialogContrary.dismiss();
            int viewId=v.getId();
            if(viewId==R.id.selectpop_take_photo){
                cameraFun(requestCodeContrary,"contrary");
            }else if(viewId==R.id.selectpop_pick_photo){
                choosePhoto("contrary",requestCodePickContrary);
            }
        }
    };

    private String pickTempFile="";

    private void choosePhoto(String type,int requestCode){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);

        if("front".equals(type)){
            pickTempFile= UUID.randomUUID().toString()+"_front.jpg";
        }else{
            pickTempFile= UUID.randomUUID().toString()+"_back.jpg";
        }

        startActivityForResult(intent,requestCode);
    }


    //下一步按钮点击事件
    private void nextButFun(){
        // Front is checked first, so with both sides missing only the front message appears.
        if(StringUtil.isEmpty(frontFile)){
            UIUtil.showToast(this,"亲，请拍摄身份证正面照！");
            return;
        }

        if(StringUtil.isEmpty(contraryFile)){
            UIUtil.showToast(this,"亲，请拍摄身份证背面照！");
            return;
        }



        // The wait dialog stays open until the upload response reaches onEventMainThread.
        UIUtil.showWaitDialog(this);
        PaymentSocialModuleMgr.getInstance().uploadFile(personInfo.insured_person_id,frontFile,contraryFile);
    }

    //请求拍照处理
    private void cameraFun(int requestCode,String type){
        // The camera screen receives the side as source_type, and onActivityResult reads the file
        // name from its pic_file_name extra.
        Intent intent=new Intent(this,PaymentSocialCameraActivity.class);
        intent.putExtra("source_type",type);
        startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or picker leaves the earlier image and file name in place.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        if(data!=null && data.hasExtra("pic_file_name")){
            String fileName=data.getStringExtra("pic_file_name");

            // Only the camera request codes match here; for picker codes this block does nothing
            // even if the extra is present.
            if(requestCode==requestCodeFront){
                frontFile=fileName;
                frontImgView.setImageDrawable(UIUtil.getBitmapDrawable(this,frontFile));
                frontImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if(requestCode == requestCodeContrary){
                contraryFile=fileName;
                contraryImgView.setImageDrawable(UIUtil.getBitmapDrawable(this,contraryFile));
                contraryImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }



        // Picker results are handled apart from the extra check above, because the picked image
        // comes back as a URI in data.
        if(requestCode == requestCodePickFront){
            pickResult("front",data);
        }else if(requestCode == requestCodePickContrary){
            pickResult("contrary",data);
        }
    }

    /**
     * Resolves the picked URI to a file path and compresses it into the external cache under
     * pickTempFile. Then, on the main thread via mhandler, it dismisses the wait dialog and shows
     * the image. The work runs on a new thread so that reading and compressing stay off the UI
     * thread; views are only touched inside the posted runnables.
     */
    private void pickResult(final String diff, final Intent data){
        UIUtil.showWaitDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try{

                    String fileName= FileUtil.getExternalCachePath(PaymentSocialCardActivity.this)+File.separator+pickTempFile;

                    // With a null result intent this throws, and the catch below turns that into
                    // the failure toast.
                    Uri imgeUri=data.getData();
                    String path=BitmapUtils.getAbsoluteImagePath(imgeUri,mActivity);

                    BitmapUtils.compressBitmap(path,fileName,600.0f);

                    if("front".equals(diff)){
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.dismissDlg();

                                // Stores the bare generated name, not the full cache path built
                                // above.
                                frontFile=pickTempFile;
                                frontImgView.setImageDrawable(UIUtil.getBitmapDrawable(PaymentSocialCardActivity.this,frontFile));
                                frontImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });

                    }else{
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.dismissDlg();
                                contraryFile=pickTempFile;
                                contraryImgView.setImageDrawable(UIUtil.getBitmapDrawable(PaymentSocialCardActivity.this,contraryFile));
                                contraryImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });
                    }

                }catch (Exception e){
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.dismissDlg();
                            UIUtil.showToast(PaymentSocialCardActivity.this,"相册获取图片失败");
                        }
                    });

                }

            }
        }).start();
    }

    //上传结果处理
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(PersonUploadIdCardResponse response){
        // A null event leaves the wait dialog open.
        if(response!=null){
            UIUtil.dismissDlg();

            String infoMsg="亲，图片上传失败！";
            // Only code "1000" counts as success; otherwise the server msg is shown when
            // non-empty, else the default failure text.
            if("1000".equals(response.code)){//返回成功
                //跳转到下一步
                Intent intent=new Intent(this,PaymentSocialInfoActivity.class);
                intent.putExtra("intent_data_soin_user",personInfo);
                startActivity(intent);
            }else{
                if(!StringUtil.isEmpty(response.msg)){
                    infoMsg=response.msg;
                }
                UIUtil.showToast(this,infoMsg);
            }
        }
    }
}
