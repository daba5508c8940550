/*
 * Shows the same update prompt, but the confirm button downloads and installs the update in place
 * through BDAutoUpdateSDK while a horizontal progress bar shows progress. Callers use one of two
 * show() overloads; both pass the tip texts as extras and store the listener statically. Only the
 * five-argument overload also stores the AppUpdateInfo, which confirm needs. When confirm is
 * tapped and update info is present, the minor tip is swapped for the progress bar and the
 * download starts; the callback records the downloaded file's path, and onStop installs it and
 * finishes the activity. Cancel and Back report onClose; the confirm path does not call onAction.
 */
package com.dorrofen.arya.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.dorrofen.wallet.R;

public class BaiduUpdateDialoigPressBarActivity extends Activity implements
		View.OnClickListener {
	private static String TAG = "BaiduUpdateDialoigPressBarActivity";
	private String mainTipStr;
	private String minorTipStr;

	private Button actionBut01, actionBut02;
	private TextView mainTipView, minorTipView;

	/**
	 * Kept so the anonymous download callback can reach this activity to install and finish.
	 */
	private Activity mActivity;

	private ProgressBar mProgressHorizontal;

	// 监听
	private static OnActionListener mListener;

	/**
	 * Static so it carries over from show() to the new instance; the four-argument show() leaves
	 * it as an earlier call set it.
	 */
	private static AppUpdateInfo updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(false);
		setContentView(R.layout.my_update_activity_confirm_dialog);
		mActivity = this;
		// 数据
		initIntent();

		// view
		initView();

	}

	private void initView() {
		mainTipView = (TextView) findViewById(R.id.myupdate_txt_main_tip);
		if (!TextUtils.isEmpty(mainTipStr)) {
			mainTipView.setText(mainTipStr);
		}
		minorTipView = (TextView) findViewById(R.id.myupdate_txt_minor_tip);
		if (!TextUtils.isEmpty(minorTipStr)) {
			minorTipView.setText(Html.fromHtml(minorTipStr));
		}
		actionBut01 = (Button) findViewById(R.id.myupdate_btn_action_1);
		actionBut01.setOnClickListener(this);
		actionBut02 = (Button) findViewById(R.id.myupdate_txt_action_2);
		actionBut02.setOnClickListener(this);

		// 初始化 ProgressBar
		mProgressHorizontal = (ProgressBar) findViewById(com.arya.base.R.id.progress_horizontal);
		// Hidden until a download starts; its id comes from the com.arya.base resources, not this
		// module's R.
		mProgressHorizontal.setVisibility(View.GONE);

		Log.e(TAG, String.format("onCreate  线程的名称  %s",
				Thread.currentThread().getName()));

	}

	private void initIntent() {
		if (getIntent() != null) {
			mainTipStr = getIntent().getStringExtra("intent_key_main_tip");
			minorTipStr = getIntent().getStringExtra("intent_key_minor_tip");
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 不做改变
	}

	@Override
	public void onBackPressed() {
		if (mListener != null) {
			mListener.onClose();
		}
		super.onBackPressed();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myupdate_btn_action_1:

			// With no update info, e.g. after the four-argument show(), confirm does nothing and
			// the prompt stays open.
			if (updateInfo != null) {
				mProgressHorizontal.setVisibility(View.VISIBLE);
				minorTipView.setVisibility(View.GONE);
				// 显示进度条 并启动下载

				BDAutoUpdateSDK.cpUpdateDownload(mActivity, updateInfo,
						new CPUpdateDownloadCallback() {

							// Starts empty and is set only in onDownloadComplete; onStop uses it
							// to decide whether there is a file to install.
							String path = "";

							@Override
							public void onStart() {
								Log.e(TAG, "开始更新文件了");

							}

							@Override
							public void onPercent(int percent, long rcvLen,
									long fileSize) {
								Log.e(TAG, String.format("线程的名称  %s",
										Thread.currentThread().getName()));
								// Max is fixed at 100 so percent maps straight onto the bar, e.g.
								// 42 fills 42 of 100 units.
								mProgressHorizontal.setMax(100);
								mProgressHorizontal.setProgress(percent);
								Log.e(TAG, String.format("进度百分比  %s\n "
										+ "已下载的文件大小  %s\n "
										+ "文件的总大小  %s", percent, rcvLen,
										fileSize));
							}

							@Override
							public void onDownloadComplete(String path) {
								this.path = path;
								Log.e(TAG, String.format("文件下载的最后地址--->   %s",
										path));
							}

							@Override
							public void onFail(Throwable error, String content) {
								Log.e(TAG, String.format("下载失败> throwable\n   %s",
										error.getMessage()));
								Log.e(TAG, String.format("下载失败> s\n   %s", content));

							}

							@Override
							public void onStop() {
								// With no recorded path nothing is installed and the activity
								// stays open with its progress bar.
								if (!TextUtils.isEmpty(path)) {
									BDAutoUpdateSDK.cpUpdateInstall(mActivity,
											path);
									mActivity.finish();
								}

								Log.e(TAG, "更新下载结束");
							}
						});

			}

			break;
		case R.id.myupdate_txt_action_2:
			// 取消返回
			if (mListener != null) {
				mListener.onClose();
			}
			finish();
			break;
		default:
			break;

		}
	}

	public static void show(Context context, String mainTip, String minorTip,
			OnActionListener listener) {
		Intent intent = new Intent(context,
				BaiduUpdateDialoigPressBarActivity.class);
		intent.putExtra("intent_key_main_tip", mainTip);
		intent.putExtra("intent_key_minor_tip", minorTip);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		mListener = listener;
	}

	public static void show(Context context, String mainTip, String minorTip,
			OnActionListener listener, AppUpdateInfo updateInfo) {
		Intent intent = new Intent(context,
				BaiduUpdateDialoigPressBarActivity.class);
		intent.putExtra("intent_key_main_tip", mainTip);
		intent.putExtra("intent_key_minor_tip", minorTip);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		mListener = listener;
		// Class-qualified because the parameter has the same name as the static field.
		BaiduUpdateDialoigPressBarActivity.updateInfo = updateInfo;
	}

	// *****************************************
	// 接口回调
	// *****************************************

	public interface OnActionListener {
		void onAction();

		void onClose();

	}
}
