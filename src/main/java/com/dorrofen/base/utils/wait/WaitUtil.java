package com.dorrofen.base.utils.wait;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dorrofen.base.base.BaseApplication;

/**
 * One wait dialog at a time, shown on the current activity while a request runs.
 */
public class WaitUtil {

    /**
     * Shared by all activities and null when no dialog is held. Each show either reuses it or
     * replaces it.
     */
    private static ProgressDialog dialog;

    /**
     * Shows the dialog on BaseApplication.mActivity; nothing happens when there is no usable
     * activity or the dialog is already showing there.
     */
    public static void showWaitDialog() {
        showWaitDialog(BaseApplication.mActivity, null);
    }

    /**
     * Shows the dialog with msg (null: "加载中...") on activity, replacing one shown on another
     * activity; one already showing there only takes the message. Nothing is shown on a
     * finishing activity.
     */
    public static void showWaitDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty msg is treated the same as null.
        String message = msg == null || msg.isEmpty() ? "加载中..." : msg;
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getOwnerActivity() == activity) {
                dialog.setMessage(message);
                return;
            }
            // The old dialog is closed before the field is overwritten, so it is not left on the
            // other activity with nothing able to dismiss it.
            dismissDlg();
        }
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMessage(message);
        // Only outside touches are blocked. Back can still cancel the dialog, and the field then
        // holds the hidden dialog until the next show or dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Always clears the field, even when the dialog was not showing or could not be dismissed.
     */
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
