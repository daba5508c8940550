/*
 * Shows a full-screen camera preview, takes one photo, lets the user keep it or retake it, and
 * returns the saved file path to the caller. onResume opens the camera and attaches it to the
 * surface. surfaceChanged picks the largest preview and picture sizes and starts the preview. The
 * shutter button calls takePicture, and the JPEG callback compresses the bytes into the external
 * cache directory on a worker thread. It then posts back to the main thread to swap the camera
 * layout for the review layout. The intent extra "source_type" chooses the overlay background and
 * the file-name suffix, and it is echoed back as "type" with the path under "pic_file_name".
 * mCamera is shared by every callback, is opened in onResume and released in onPause, and is null
 * whenever no camera is held.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorrofen.arya.utils.BitmapUtils;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.file.FileUtil;
import com.dorrofen.wallet.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class PaymentSocialCameraActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback{

	private SurfaceView mySurfaceView;
	private Camera mCamera;
	private ImageView cameraBut;
	/**
	 * Created with the activity on the main thread, so runnables posted from the save thread run
	 * where views may be changed.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Set in initView from a random UUID plus a side suffix, so each activity instance writes a
	 * new cache file.
	 */
	private String mFileName;
	
	private ImageView pictureimgView;
	private ImageView pictureBarYes;
	private ImageView pictureBarNo;
	
	private View pictureLay;
	private View cameraLay;
	private View cameraBgLay;
	
	//代表正面还是反面
	private String type = "";
	
	/**
	 * Written on the save thread and read when the user confirms; it stays "" until a photo has
	 * been saved.
	 */
	String filePath = "";
	
	private Camera.ShutterCallback mShutter = new Camera.ShutterCallback() {  
	     @Override  
	     public void onShutter() {  
	     }  
	};
	
	/**
	 * Passed as the JPEG callback of takePicture; the byte array holds the encoded image.
	 */
	private Camera.PictureCallback mJpeg = new Camera.PictureCallback(){  
        @Override  
        public void onPictureTaken(final byte[] paramArrayOfByte, Camera paramCamera) {// 在这里处理拍照得到的数据
            if (paramArrayOfByte.length>0) {
            	//保存图片
            	new Thread(new Runnable() {
					
					@Override
					public void run() {
						getimage(paramArrayOfByte);
					}
				}).start();
			}
        }  
    };  
	
    private void getimage(byte[] paramArrayOfByte) {
    	// Writes into the app's external cache directory under mFileName; the same path is
    	// returned to the caller on confirm.
    	filePath = FileUtil.getExternalCachePath(this)
                + File.separator + mFileName;
        BitmapUtils.compressBitmap(paramArrayOfByte, filePath, 1024f);
        // Views may only be touched on the main thread, so the layout swap and the preview image
        // are posted through mHandler.
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				UIUtil.dismissDlg();
			    cameraLay.setVisibility(View.GONE);
			    pictureLay.setVisibility(View.VISIBLE);
			    Drawable drawablePic = UIUtil.getBitmapDrawable(PaymentSocialCameraActivity.this, mFileName);
			    pictureimgView.setImageDrawable(drawablePic);
			}
		});
    	
	}
   
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );// 设为全屏 
        // requestWindowFeature has to be called before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题  
        setContentView(R.layout.activity_payment_social_camera);
        initView();
        // Runtime permission requests exist only from Android 6.0; older versions grant them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	initPermission();
        }
    } 
    
    private void initPermission() {
		MyPermissionUtils permission = MyPermissionUtils.getInstance();
		// Requests only when one of the three permissions is missing; the outcome arrives in
		// autoListener.
		if (!permission.checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			permission.permission(autoListener, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		}
    }
    
    private void initView(){
    	cameraBgLay = findViewById(R.id.paymentsocialcamera_camera_bg_lay);
    	cameraLay = findViewById(R.id.paymentsocialcamera_camera_lay);
    	
    	mySurfaceView = (SurfaceView) findViewById(R.id.paymentsocialcamera_surfaceView);
        SurfaceHolder holder = mySurfaceView.getHolder();  
        // Older Android versions need this surface type for a camera preview; newer ones set it
        // automatically and ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
        holder.addCallback(this);
        cameraBut = (ImageView) findViewById(R.id.paymentsocialcamera_but);
        cameraBut.setOnClickListener(this);
        
        pictureLay = findViewById(R.id.paymentsocialcamera_picture_lay);
        pictureimgView = (ImageView) findViewById(R.id.paymentsocialcamera_picture_img);
        pictureBarYes = (ImageView) findViewById(R.id.paymentsocialcamera_picture_bar_yes);
        pictureBarYes.setOnClickListener(this);
        pictureBarNo = (ImageView) findViewById(R.id.paymentsocialcamera_picture_bar_no);
        pictureBarNo.setOnClickListener(this);
        
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("source_type")) {
			type = intent.getStringExtra("source_type");
			
			// Any other value, including a null extra, takes the back branch; without the extra at
			// all, neither the background nor mFileName is set.
			if ("front".equals(type)) {
				cameraBgLay.setBackgroundResource(R.drawable.ic_idcard_face);
				mFileName = UUID.randomUUID().toString() + "_front.jpg";
			}else {
				cameraBgLay.setBackgroundResource(R.drawable.ic_idcard_back);
				mFileName = UUID.randomUUID().toString() + "_back.jpg";
			}
		}
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.paymentsocialcamera_but) {
			UIUtil.showWaitDialog(this);
			// After takePicture the camera stops its own preview, which is why the retake branch
			// below calls startPreview again. The raw callback is null because only the JPEG data
			// is used.
			mCamera.takePicture(mShutter, null,mJpeg);
		} else if (id == R.id.paymentsocialcamera_picture_bar_yes) {
			Intent intent = new Intent();
			// Carries the full cache path, not just the file name.
			intent.putExtra("pic_file_name", filePath);
			intent.putExtra("type", type);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.paymentsocialcamera_picture_bar_no) {
			cameraLay.setVisibility(View.VISIBLE);
			pictureLay.setVisibility(View.GONE);
			mCamera.startPreview();
		}
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
        // The camera is opened in onResume, which normally runs before the surface exists. Without
        // an open camera here, onResume attaches the preview display once it opens one.
        if(mCamera != null) {  
            try {  
               mCamera.setPreviewDisplay(arg0);  
           } catch (Exception e) {  
           }  
       } 
	}
	
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try{
	        // Without the permissions no camera is opened, and mCamera stays null, so the surface
	        // callbacks skip their work.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !MyPermissionUtils.getInstance().checkPermissionUtil(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
	            return;
	        }
	        // Camera.open(int) exists from API 9; older systems have only the no-argument form.
	        if (android.os.Build.VERSION.SDK_INT >= 9) {
	            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
	        }
	        else {
	            mCamera = Camera.open();
	        }
	        SurfaceHolder holder = mySurfaceView.getHolder();
	        // When the surface already exists, its callbacks may not fire again, so the display is
	        // attached and configured here. surfaceChanged ignores its size arguments, so zeros
	        // are passed.
	        if (holder.getSurface() != null && holder.getSurface().isValid()) {
	            mCamera.setPreviewDisplay(holder);
	            surfaceChanged(holder, 0, 0, 0);
	        }
        }catch(Exception ex){
        	UIUtil.showToast(this, "相机启动失败，权限可能被禁止");
        	finish();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mCamera != null) {
            // Releasing in onPause frees the camera for other apps. Setting the field to null lets
            // onResume reopen it and makes the surface callbacks skip.
            mCamera.release();
            mCamera = null;
        }
    }

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Nothing is set up while mCamera is not open.
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
        //设置预览大小
        Camera.Size previewSize = getBestSupportedSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        //设置保存的图片尺寸
        Camera.Size pictrueSize = getBestSupportedSize(parameters.getSupportedPictureSizes());
        parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
        //对焦模式设置
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        mCamera.setParameters(parameters);
        try {
			mCamera.startPreview();
		    mCamera.cancelAutoFocus();
		} catch (Exception e) {
			// If the preview cannot start, the camera is released and the field is nulled, just as
			// in onPause.
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		if (mCamera != null) {
            mCamera.stopPreview();
        }
	}
	
	 /**
	  * Expects a non-empty list, since get(0) throws on an empty one. Because the comparison is
	  * strict, the earlier of two sizes with equal area is kept.
	  */
	 private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
	        Camera.Size bestSize = sizes.get(0);
	        int largestArea = sizes.get(0).height * sizes.get(0).width;
	        for (Camera.Size s : sizes) {
	            int area = s.width * s.height;
	            if (area > largestArea) {
	                bestSize = s;
	                largestArea = area;
	            }
	        }
	        return bestSize;
	    }
	 
	 /**
	  * Called by MyPermissionUtils after the request made in initPermission. A refusal closes the
	  * screen, because no photo can be taken without the permissions.
	  */
	 MyPermissionUtils.PermissionCallback autoListener = new MyPermissionUtils.PermissionCallback() {

			@Override
			public void getSuccess() {
				ToastUtil.showShortToast("授权成功");
			}

			@Override
			public void fail() {
				ToastUtil.showShortToast("拒绝授权,将无法拍照");
				finish();
			}
		};
}
