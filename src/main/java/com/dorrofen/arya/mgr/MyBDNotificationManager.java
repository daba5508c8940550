package com.dorrofen.arya.mgr;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Notifications of the app-update download: the progress while downloading and, when done, one
 * that installs the apk on tap. Both use the id that UpdateDownloadCallback cancels.
 */
public class MyBDNotificationManager {

    /** Channel created in MyApplication.onCreate (Android O and later). */
    private static final String CHANNEL_ID = "com.dorrofen.wallet";

    private static MyBDNotificationManager instance;

    private final Context context;
    private final NotificationManager manager;
    private final int notifyId;

    /**
     * notifyId comes from String.hashCode, which the Java language fixes. Every process and
     * UpdateDownloadCallback therefore get the same number from the same text.
     */
    private MyBDNotificationManager(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must stay equal to the id UpdateDownloadCallback cancels on completion.
        this.notifyId = (context.getPackageName() + "com.baidu.autoupdatesdk").hashCode();
    }

    /**
     * Only the first caller's activity is used; later calls return the same instance whatever
     * activity they pass.
     */
    public static synchronized MyBDNotificationManager getInstance(Activity activity) {
        if (instance == null) {
            // Holds the application context, so the singleton keeps no activity alive.
            instance = new MyBDNotificationManager(activity.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param title   app name shown as the title
     * @param size    total size text, e.g. "12.30MB"
     * @param percent downloaded percent, 0-100
     */
    public void downloadNotify(String title, String size, int percent) {
        // The bar has a maximum of 100, so a percent of 45 fills it to 45%. Ongoing keeps the
        // notification from being swiped away during the download. Alert-once stops repeated
        // updates from sounding or vibrating again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(String.format("正在下载 %s  %d%%", size, percent))
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // Same id on every call, so each update replaces the previous one.
        manager.notify(notifyId, builder.build());
    }

    /**
     * Tapping the notification opens the installer for the downloaded apk.
     */
    public void downloadCompleteNotify(String title, String apkPath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-activity context such as the application context needs
        // NEW_TASK.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same provider authority as UpdateDownloadCallback uses for the direct install.
            Uri apkUri = FileProvider.getUriForFile(context, "com.dorrofen.wallet.fileprovider", new File(apkPath));
            // The installer needs read access to the content uri.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from M on. From Android 12 a PendingIntent must state whether
            // it is mutable.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, install, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText("下载完成，点击安装")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Same id, so this replaces the progress notification. Auto-cancel removes it once tapped.
        manager.notify(notifyId, builder.build());
    }
}
