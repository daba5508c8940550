package com.dorrofen.base.utils.wait;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dorrofen.base.base.BaseApplication;

/**
 * One wait dialog at a time, shown on the current activity while a request runs.
 */
public class WaitUtil {

    private static ProgressDialog dialog;

    /**
     * Shows the dialog on BaseApplication.mActivity; nothing happens when there is no usable
     * activity or the dialog is already showing there.
     */
    public static void showWaitDialog() {
        Activity activity = BaseApplication.mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getOwnerActivity() == activity) {
                return;
            }
            dismissDlg();
        }
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissDlg() {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            // A dialog whose activity is already gone can no longer be dismissed; it is only
            // dropped.
            if (dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
