/*
 * Launches the system camera, video capture and image crop screens for a host Activity, and
 * remembers the files they write to. getPicFromCapture or getVideoFromCapture first probes the
 * camera, then stores a timestamped target in mCurrentPhotoFile. doCropPhoto later crops that
 * file, and getCropImageIntent picks a fresh crop target in mCropFile, which getCropFIle returns.
 * Results arrive in the host's onActivityResult under the caller's request code, so the same
 * instance must still be held at that point to find the files.
 */
package com.dorrofen.arya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class PhotoPickHelperUtil implements Serializable {


    /** 调用系统相机拍照 requestcode 编号 */
	public static final int CAMERA_WITH_DATA = 1010;
	public static final int PHOTO_PICKED_WITH_DATA = 1011;
	public static final int PHOTO_PICKED = 1012;

	/**
	 * Relative folder, resolved under external storage when it is mounted, otherwise under the
	 * app's files dir.
	 */
	private static final String CACHE_IMAGE = "aray/cache/image_thumbs";

	/**
	 * Evaluated once when the class loads; captured photos and videos are both written here.
	 */
	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Target of the latest crop intent; without external storage it only reserves a name under
	 * internal storage.
	 */
	private File mCropFile;
	/**
	 * Set only by the capture methods; doCropPhoto launches nothing while this is null.
	 */
	private File mCurrentPhotoFile;


	/**
	 * Held for callers only; stays -1 until setMode is called.
	 */
	private int mode = -1;

	private Context context;

	public PhotoPickHelperUtil(Context context) {
		this.context=context;
		// setVmPolicy replaces the process-wide VM policy, so this affects the whole app and not
		// only this helper.
		if (Build.VERSION.SDK_INT >= 18) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}
	}

	public Intent getCropImageIntent(Uri uri) {
		// Type 0 gives a fixed 350 by 350 square crop, so the size arguments are not used.
		return getCropImageIntent(uri, 0, -1, -1);
	}

	/**
	 * Constructs an intent for image cropping. 调用图片剪辑程序
	 */

	public Intent getCropImageIntent(Uri uri, int type, int photoWidth,
			int photoHeight) {
		// Every call picks a new crop file name, so getCropFIle reflects only the most recent
		// intent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File appFile = new File(Environment.getExternalStorageDirectory(),
					CACHE_IMAGE);
			if (!appFile.exists()) {
				appFile.mkdirs();
			}
			mCropFile = new File(appFile, getPhotoFileName());
		} else {
			File appFile = new File(context.getFilesDir(), CACHE_IMAGE);
			if (!appFile.exists()) {
				appFile.mkdirs();
			}
			mCropFile = new File(appFile, getPhotoFileName());
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Type 1 uses the caller's size and its ratio, so 800 by 600 gives aspect 800:600; any
		// other type sets no size or aspect at all.
		if (type == 0) {
			intent.putExtra("outputX", 350);
			intent.putExtra("outputY", 350);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}else if (1 == type) {
			intent.putExtra("outputX", photoWidth);
			intent.putExtra("outputY", photoHeight);
			intent.putExtra("aspectX", photoWidth);
			intent.putExtra("aspectY", photoHeight);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
		}
		intent.putExtra("noFaceDetection", true);
		// No bitmap comes back in the result; the cropper writes to mCropFile instead.
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(mCropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		return intent;
	}

	public String getCropImagePath(Uri uri) {
		String path = RealPathFromUriUtils.getRealPathFromUri(context, uri);
		return path;
	}

	public File getPhotoFile() {
		return mCurrentPhotoFile;
	}

	public void setMode(int m) {
		mode = m;
	}

	public int getMode() {
		return mode;
	}

	public void doCropPhoto(int requestCode) {
		/*
		 * 开启图片编辑
		 */
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File appFile = new File(Environment.getExternalStorageDirectory(),
					CACHE_IMAGE);
			if (!appFile.exists()) {
				appFile.mkdirs();
			}
			mCropFile = new File(appFile, getPhotoFileName());
			// Does nothing if no capture has run on this instance yet.
			if (mCurrentPhotoFile != null) {
				// The context must be an Activity; a failed cast or a missing crop activity is
				// caught here and shown as a toast.
				try {
					// 启动gallery去剪辑这个照片
					Intent intent = getCropImageIntent(Uri
							.fromFile(mCurrentPhotoFile));
					((Activity) context).startActivityForResult(intent,
							requestCode);

				} catch (Exception e) {
					Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();
				}
			}
		}else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
		}
	}

	public void checkPhoto(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(uri, "image/*");
			context.startActivity(intent);
		}
	}

	public void getPicFromCapture(int requestCode) {
		// 先尝试打开相机，检查是否可用
		try {
			// Opens and at once releases the camera only to test access. Camera.open() returns
			// null without a back camera, so release then throws and control lands in the catch.
			Camera camera = null;
			if (android.os.Build.VERSION.SDK_INT >= 9) {
				camera = Camera.open(0);
			} else {
				camera = Camera.open();
			}

			camera.release();
		} catch (Exception e) {
			if (context instanceof Activity) {
				UIUtil.showToast(((Activity) context), "相机启动失败，权限可能被禁止");
			}
			// Nothing is launched when the probe fails, and no message appears if the context is
			// not an Activity.
			return;
		}

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 直接调用摄像头
					if (!PHOTO_DIR.exists()) {
						PHOTO_DIR.mkdirs();
					}
					// Two calls within the same second produce the same name, and the earlier file
					// is overwritten.
					mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(mCurrentPhotoFile);
					Log.i("gp", uri.toString());
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

					((Activity) context).startActivityForResult(intent,
							requestCode);
				} else {
					// Without external storage no capture is started and no message is shown; only
					// mCropFile is set.
					File appFile = new File(context.getFilesDir(), CACHE_IMAGE);
					if (!appFile.exists()) {
						appFile.mkdirs();
					}
					mCropFile = new File(appFile, getPhotoFileName());
				}
			}

    public void getVideoFromCapture(int requestCode){
		try {
			Camera camera = null;
			if (android.os.Build.VERSION.SDK_INT >= 9) {
				camera = Camera.open(0);
			} else {
				camera = Camera.open();
			}

			camera.release();
		} catch (Exception e) {
			if (context instanceof Activity) {
				UIUtil.showToast(((Activity) context), "相机启动失败，权限可能被禁止");
			}
			return;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 直接调用摄像头
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			// Video uses the same camera folder, with an .mp4 name from getVideoFileName.
			mCurrentPhotoFile = new File(PHOTO_DIR, getVideoFileName());

			Intent intent = new Intent(
					MediaStore.ACTION_VIDEO_CAPTURE);
			Uri uri = Uri.fromFile(mCurrentPhotoFile);
			Log.i("gp", uri.toString());
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			((Activity) context).startActivityForResult(intent,
					requestCode);
		} else {
			File appFile = new File(context.getFilesDir(), CACHE_IMAGE);
			if (!appFile.exists()) {
				appFile.mkdirs();
			}
			mCropFile = new File(appFile, getVideoFileName());
		}
	}


	public File getCropFIle() { 
		return mCropFile;
	}

	/**
	 * Builds "IMG_" plus eight date digits, an underscore and six time digits to the second, then
	 * ".jpg".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 *  产生视频名字
	 */
    private String  getVideoFileName(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".mp4";
	}

}
