// Stand-in for the Baidu auto-update SDK (not served by Maven Central): no update server, so a check finds no newer version unless a test set one with setUpdateForTest; "download" hands over a local apk.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

public class BDAutoUpdateSDK {
    private static AppUpdateInfo testUpdateInfo;
    private static AppUpdateInfoForInstall testInstallInfo;

    public BDAutoUpdateSDK() {
    }

    /** For tests only: what the next update checks report (null, null = no newer version). */
    public static void setUpdateForTest(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        testUpdateInfo = info;
        testInstallInfo = infoForInstall;
    }

    /** Reports the result on the main thread, as the real SDK does after its server call. */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback, boolean useHttps) {
        final AppUpdateInfo info = testUpdateInfo;
        final AppUpdateInfoForInstall infoForInstall = testInstallInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, infoForInstall);
            }
        });
    }

    /** The "downloaded" apk is the local file the AppUpdateInfo names; without one the download fails. */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onStart();
        String path = info == null ? null : info.getApkPath();
        File apk = path == null ? null : new File(path);
        if (apk != null && apk.isFile()) {
            callback.onPercent(100, apk.length(), apk.length());
            callback.onDownloadComplete(apk.getAbsolutePath());
        } else {
            callback.onFail(new FileNotFoundException("no update package: " + path), "下载失败");
        }
        callback.onStop();
    }

    /** Opens the system installer for the apk. */
    public static void cpUpdateInstall(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
