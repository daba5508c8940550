// Stand-in for the Baidu auto-update SDK (not served by Maven Central): a newer version's details; only a test creates one (see BDAutoUpdateSDK.setUpdateForTest).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appVersionName;
    private final String appChangeLog;
    private final long appSize;
    private final String apkPath;

    /**
     * @param apkPath a local apk file that stands for the download of this version; null makes the
     *                download fail.
     */
    public AppUpdateInfo(String appVersionName, String appChangeLog, long appSize, String apkPath) {
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
        this.appSize = appSize;
        this.apkPath = apkPath;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    String getApkPath() {
        return apkPath;
    }
}
