/*
 * Handles the result of a Baidu update check in one of three cases. If a package is already
 * downloaded, it is installed at once. If only update info is available, an update dialog is
 * shown. If neither is available, no update is recorded. Confirming the dialog starts the download
 * with an UpdateDownloadCallback that carries the same activity, manager and builder. Closing the
 * dialog finishes the activity when the installed version code is below a stored minimum.
 */
package com.dorrofen.arya.mgr;

import android.app.Activity;
import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.baidu.BaiduUpdateDialoigActivity;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.base.utils.string.StringUtil;

@SuppressWarnings("deprecation")
public class MyCPCheckUpdateCallback implements CPCheckUpdateCallback{

	private Activity activity;
	private NotificationManager manager = null;
	private NotificationCompat.Builder builder = null;
	public MyCPCheckUpdateCallback(Activity activity, NotificationManager manager, NotificationCompat.Builder builder){
		this.activity = activity;
		this.manager = manager;
		this.builder = builder;
	}
	@Override
	public void onCheckUpdateCallback(final AppUpdateInfo info,
			final AppUpdateInfoForInstall infoForInstall) {
		// This runs before any branch, so it happens whatever the check returned.
		UIUtil.dismissDlg();
		// An install path counts only when it is non-null and non-empty. Otherwise the code falls
		// through to the download case.
		if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
			//有新版本包已经下载好可以直接安装
			SimplePreference.getPreference(BaseApplication.getApplication()).saveBoolean("is_update", true);
			BDAutoUpdateSDK.cpUpdateInstall(activity, infoForInstall.getInstallPath());
		} else if (info != null) {
			//需要下载最新的版本包
			SimplePreference.getPreference(BaseApplication.getApplication()).saveBoolean("is_update", true);
			info.getAppSize();

			String version = info.getAppVersionName();
			long mb = info.getAppSize();
			String mbStr = byteToMb(mb);
			// A blank version name, or a size of zero or less, leaves the label as just the size.
			// For example, version "2.1" with 3145728 bytes gives "2.1 ---> 3.00MB".
			if(StringUtil.isBlank(version) || mb <= 0){
				version = mbStr;
			}else{
				version = String.format("%s ---> %s", version, mbStr);
			}
			// This default text is used only when the change log is blank.
			String des = "会发薪 能查薪 才知心";
			if(!StringUtil.isBlank(info.getAppChangeLog())){
				des = info.getAppChangeLog();
			}

			BaiduUpdateDialoigActivity.show(activity, version, des, new BaiduUpdateDialoigActivity.OnActionListener() {
				@Override
				public void onAction() {
					BDAutoUpdateSDK.cpUpdateDownload(activity, info,
							new UpdateDownloadCallback(activity, manager, builder));
				}

				@Override
				public void onClose() {
					//当前版本低于最低要求版本时关闭页面
					try {
						// The stored minimum defaults to "20" when unset. A non-numeric value or a
						// failed package lookup is caught, and the activity stays open.
						if(Integer.parseInt(SimplePreference.getPreference(MyApplication.getAppContext()).getString("default_min_app_version_code","20"))
								> MyApplication.getAppContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode){
							activity.finish();
						}
					} catch (Exception e) {
					}
				}
			});
		}else{
			SimplePreference.getPreference(BaseApplication.getApplication()).saveBoolean("is_update", false);
		}
	}

	private String byteToMb(long size){
		// Divides by 1048576 (1024 × 1024) as a float and rounds to two places, so 5242880 bytes
		// gives "5.00MB".
		return String.format("%.2fMB", size/1048576f);
	}
}
