/*
 * Singleton that checks and requests Android runtime permissions against the current
 * BaseApplication.mActivity. permission() filters out permissions that are already granted. If
 * nothing is left, it reports success at once; otherwise it hands the rest to PermissionUtil, and
 * the results reach the caller's PermissionCallback. On a rationale result, the denied permissions
 * are turned into readable lines for a confirm dialog. That dialog's positive button opens this
 * app's system settings page through simpleSetting.
 */
package com.dorrofen.arya.utils.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.framwork.permission.PermissionListener;
import com.dorrofen.base.framwork.permission.PermissionUtil;
import com.dorrofen.base.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MyPermissionUtils {
    /**
     * Lazily created on first getInstance call; the check-then-create has no lock.
     */
    private volatile static MyPermissionUtils permissionUtil;

    public interface PermissionCallback {
        void getSuccess();

        void fail();
    }

    private final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private final String READ_SMS = Manifest.permission.READ_SMS;
    private final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    private final String CAMERA = Manifest.permission.CAMERA;
    private final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    private MyPermissionUtils() {

    }

    public static MyPermissionUtils getInstance() {
        if (permissionUtil == null) {
            permissionUtil = new MyPermissionUtils();
        }
        return permissionUtil;
    }

    /**
     * 权限判断集合
     */
    public boolean checkPermissionUtil(String... permissions) {
        // Stops at the first permission that is not granted, so the result is true only if every
        // one is granted. An empty argument list returns false because the loop never runs.
        boolean result = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 权限判断
     */
    public boolean checkPermissionUtil(String permission) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(BaseApplication.mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 权限选择申请
     */
    public void permission(final PermissionCallback permissionCallback, String... permissions) {
        // An empty list returns without calling either callback method.
        if (permissions.length <= 0) return;
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermissionUtil(permission)) {
                list.add(permission);
            }
        }
        // When all requested permissions are already granted, success is reported synchronously
        // and no request is made.
        if (list.size() <= 0) {
            permissionCallback.getSuccess();
            return;
        }
        String[] newPermissions = list.toArray(new String[list.size()]);
        // The request only happens when mActivity is a FragmentActivity that is not finishing;
        // otherwise the method returns and neither getSuccess nor fail is called.
        if (BaseApplication.mActivity instanceof FragmentActivity && BaseApplication.mActivity != null && !BaseApplication.mActivity.isFinishing()) {
            PermissionUtil permissionUtil = new PermissionUtil((FragmentActivity) BaseApplication.mActivity);
            permissionUtil.requestPermissions(newPermissions, new PermissionListener() {
                @Override
                public void onGranted() {
                    MyLog.e("权限允许");
                    permissionCallback.getSuccess();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    MyLog.e("权限拒绝  " + deniedPermissions.toString());
                    permissionCallback.fail();
                }

                // This path neither calls getSuccess nor fail; the user is only shown the settings
                // dialog.
                @Override
                public void onShouldShowRationale(List<String> deniedPermissions) {
                    MyLog.e("权限允许   " + deniedPermissions.toString());
                    /**
                     * 弹窗提示用户去设置中开启权限
                     */
                    settingPermissionDialog(conversionToString(deniedPermissions));
                }
            });
        }

    }

    public void simpleSetting() {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 up, the app details screen is opened with a package URI; older versions
            // use the legacy InstalledAppDetails activity with the package name as an extra.
            if (Build.VERSION.SDK_INT >= 9) {//9
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", BaseApplication.mActivity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {//8
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",
                        BaseApplication.mActivity.getPackageName());
            }
            BaseApplication.mActivity.startActivity(intent);
        } catch (Exception e) {
            // If the details screen cannot be started, the general settings screen is opened
            // instead.
            final Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
            BaseApplication.mActivity.startActivity(intent1);
        }
    }

    private String conversionToString(List<String> deniedPermissions) {
        // Each known permission adds one line under a header line. Coarse and fine location share
        // one line, and so do read and write storage; the contains check keeps a second match from
        // adding it again. Unknown permissions add nothing.
        StringBuilder stringBuilder = new StringBuilder().append("您拒绝了以下权限,建议您开启").append("\n");
        for (String permission : deniedPermissions) {
            if (READ_PHONE_STATE.equals(permission)) {
                stringBuilder.append("获取手机信息权限" + "\n");
            } else if (READ_SMS.equals(permission)) {
                stringBuilder.append("读取短信权限" + "\n");
            } else if (CALL_PHONE.equals(permission)) {
                stringBuilder.append("拨打电话权限" + "\n");
            } else if (CAMERA.equals(permission)) {
                stringBuilder.append("相机权限" + "\n");
            } else if (ACCESS_COARSE_LOCATION.equals(permission) || ACCESS_FINE_LOCATION.equals(permission)) {
                if (!stringBuilder.toString().contains("定位权限")) {
                    stringBuilder.append("定位权限" + "\n");
                }
            } else if (WRITE_EXTERNAL_STORAGE.equals(permission) || READ_EXTERNAL_STORAGE.equals(permission)) {
                if (!stringBuilder.toString().contains("读写手机存储权限")) {
                    stringBuilder.append("读写手机存储权限" + "\n");
                }
            } else if (READ_CONTACTS.equals(permission)) {
                stringBuilder.append("读取联系人权限" + "\n");
            }
        }

        return stringBuilder.toString();
    }

    public void settingPermissionDialog(String content) {
        // The negative button has an empty handler; only the positive button does anything,
        // sending the user to the system settings page.
        new NewConfirmDialog(BaseApplication.mActivity, "警告", content, "不开启", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 调起系统权限设置界面
                 */
                simpleSetting();
            }
        }).show();
    }
}
