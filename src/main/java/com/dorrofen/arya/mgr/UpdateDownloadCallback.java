/*
 * Receives download events from the Baidu update SDK. Progress and completion are shown through
 * MyBDNotificationManager, and completion then opens the system package installer on the
 * downloaded APK. Start, fail and stop events do nothing. A notification id is derived from the
 * package name so that onDownloadComplete can cancel under the same value.
 */
package com.dorrofen.arya.mgr;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

import java.io.File;

@SuppressWarnings("deprecation")
public class UpdateDownloadCallback implements CPUpdateDownloadCallback{
	private Activity activity;
	private NotificationManager manager = null;
	private NotificationCompat.Builder builder = null;
	private int notifyId;
	public UpdateDownloadCallback(Activity activity, NotificationManager manager, NotificationCompat.Builder builder){
		this.activity = activity;
		this.manager = manager;
		this.builder = builder;
		// Hash of the package name with the SDK package name appended. onDownloadComplete
		// recomputes the same expression for its cancel call.
		notifyId = (activity.getPackageName() + "com.baidu.autoupdatesdk").hashCode();
	}
	@Override
    public void onStart() {
    }

    @Override
    public void onFail(Throwable error, String content) {
    }

    @Override
    public void onStop() {

    }

    @SuppressWarnings("deprecation")
	@Override
    public void onPercent(int percent, long rcvLen, long fileSize) {
		// The file size is shown in megabytes next to the percent, for example 10485760 bytes as
		// "10.00MB".
		MyBDNotificationManager.getInstance(activity).downloadNotify("示例应用", byteToMb(fileSize), percent);
	}
	
	private String byteToMb(long size){
		return String.format("%.2fMB", size/1048576f);
	}
    
    @Override
    public void onDownloadComplete(String apkPath) {
    	Log.e("baidu", apkPath);
		NotificationManager tmp = manager;
		// Cancels under the package-derived id before posting the completion notice and starting
		// the install.
		tmp.cancel((activity.getPackageName() + "com.baidu.autoupdatesdk").hashCode());
		MyBDNotificationManager.getInstance(activity).downloadCompleteNotify("示例应用", apkPath);
    	cpUpdateInstall(apkPath);
    }
    
    private void cpUpdateInstall(String savePath) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		 	//参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
			File file = new File(savePath);
			Uri apkUri = FileProvider.getUriForFile(activity, "com.dorrofen.wallet.fileprovider", file);
			//Granting Temporary Permissions to a URI
			Intent install = new Intent(Intent.ACTION_VIEW);
			// setFlags replaces every flag, so it must come before the addFlags calls or it would
			// clear the URI grants.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			install.setDataAndType(apkUri, "application/vnd.android.package-archive");
			activity.startActivity(install);
		} else {
			Intent install = new Intent(Intent.ACTION_VIEW);
			// Older versions accept a plain file URI built from the saved path.
			install.setDataAndType(Uri.parse("file://" + savePath), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(install);
		}
    }
}
