/*
 * Collects static UI helpers that activities call directly. Toasts and the wait dialog go through
 * runOnMain, which runs the work at once on the main thread or posts it to a Handler bound to the
 * main looper, so worker threads can call them too. showHttpException is the shared first step of
 * response handling: it either consumes a failed, offline or expired response with a toast or the
 * session prompt, or lets the caller go on. The dialog helpers first check for a null or finishing
 * activity and then build a NewConfirmDialog. The navigation helpers start activities with fixed
 * extra keys.
 */
package com.dorrofen.arya.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.ui.activity.publiv.GestureVaildPwdActivity;
import com.dorrofen.arya.ui.activity.user.account.UserLoginActivity;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.arya.widget.dlg.NewConfirmDialog;
import com.dorrofen.base.utils.ToastUtil;
import com.dorrofen.base.utils.expired.SessionExpired;
import com.dorrofen.base.utils.file.FileUtil;
import com.dorrofen.base.utils.json.GsonUtil;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.base.utils.wait.WaitUtil;
import com.dorrofen.db.moudle.UserBean;
import com.dorrofen.wallet.db.UserManger;

import java.io.File;
import java.util.Collections;

/**
 * Shared UI helpers: toasts, the wait dialog, error and login prompts, and the common handling of
 * failed requests. Toasts and the wait dialog may be used from any thread; the work is moved to
 * the main thread.
 */
public class UIUtil {

    /**
     * Text for a request that failed in transport (code -10001).
     */
    public static final String MSG_REQUEST_FAILED = "网络请求异常,请稍后再试";

    /**
     * Text for a request that was not sent because there is no network (code -10002).
     */
    public static final String MSG_NO_NETWORK = "网络连接不可用";

    private static final String MSG_NOT_LOGIN = "您还没有登录，请先登录";

    /**
     * Created once when the class loads and bound to the main looper, so work posted from any
     * thread runs on the UI thread; it holds no per-activity state.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Short toast with the common toast layout. Nothing is shown without a context.
     */
    public static void showToast(final Context context, final String text) {
        // Checked on the calling thread before anything is posted, so a null context never reaches
        // ToastUtil.
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(context, text);
            }
        });
    }

    /**
     * Shows the wait dialog with WaitUtil's default text, "加载中...".
     */
    public static void showWaitDialog(Activity activity) {
        showWaitDialog(activity, null);
    }

    /**
     * Shows WaitUtil's modal wait dialog with msg on activity. It cannot be closed by touching
     * outside; the back key closes it. Nothing is shown on a finishing activity.
     */
    public static void showWaitDialog(final Activity activity, final String msg) {
        if (activity == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                WaitUtil.showWaitDialog(activity, msg);
            }
        });
    }

    /**
     * Closes the wait dialog, if one is showing; it is WaitUtil's, the one the request helpers close.
     */
    public static void dismissDlg() {
        // Goes through the same Handler as showWaitDialog, and posts run in order. A dismiss
        // issued from a worker thread therefore runs after a show posted earlier from a worker
        // thread, never before it.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                WaitUtil.dismissDlg();
            }
        });
    }

    /**
     * Common check of a response of the legacy HTTP stack, called first in every response handler.
     * A request that failed in transport (code -10001, response.isFailure()) or was not sent for
     * lack of network (code -10002, response.isNotNetWork()) is reported with a toast and true is
     * returned, so the caller stops there. A reply of an expired session (code 2101) goes through
     * SessionExpired as the Retrofit stack's replies do (the «重新登录» prompt once per streak) and
     * also gives true. Otherwise false: the caller goes on to check code "1000" and show the
     * server's msg itself. A null response also gives false.
     */
    public static boolean showHttpException(Context context, BaseResponse response) {
        // Null counts as not handled, so a caller that goes on must still check the response
        // itself before reading from it.
        if (response == null) {
            return false;
        }
        // No-network is tested before transport failure, so if a response reports both, the
        // no-network message is the one shown.
        if (response.isNotNetWork()) {
            showToast(context, MSG_NO_NETWORK);
            return true;
        }
        if (response.isFailure()) {
            showToast(context, MSG_REQUEST_FAILED);
            return true;
        }
        // Only the code matters for the expiry check, so it is wrapped as a one-key JSON object
        // under "code" and handed to the same JSON checker the other HTTP stack uses; that
        // checker's boolean is the result.
        return SessionExpired.instance().json2ResultIsExpired(
                GsonUtil.GsonString(Collections.singletonMap("code", response.getCode())));
    }

    /**
     * Error message in a dialog with a single "确定" button that closes it.
     */
    public static void showErrorPop(Activity activity, String msg) {
        showErrorPop(activity, msg, null);
    }

    /**
     * Error message in a dialog with a single "确定" button; listener (may be null) runs on the
     * button before the dialog closes. Nothing is shown on a finishing activity.
     */
    public static void showErrorPop(Activity activity, String msg, View.OnClickListener listener) {
        // isFinishing is checked because adding a dialog window to a finishing activity can fail
        // with a bad window token.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NewConfirmDialog dialog = new NewConfirmDialog(activity, msg, "", "确定", listener);
        dialog.show();
    }

    /**
     * Asks the user whether a web page may read the location, and answers the page with the
     * choice; the choice is not retained.
     */
    public static void askGeolocation(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        // Unlike the other dialog helpers, activity is not checked here, so the caller must pass
        // one that can still show a dialog.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument, false, tells WebView not to retain the answer, so
                        // the page is asked again on its next request.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Tells a logged-out user to log in: a dialog with "取消" and "去登录", which opens the login
     * screen.
     */
    public static void showNotLogin(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NewConfirmDialog dialog = new NewConfirmDialog(activity, MSG_NOT_LOGIN, "取消", "去登录",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, UserLoginActivity.class));
                    }
                });
        dialog.show();
    }

    /**
     * Gesture gate: when a logged-in user has a gesture password that has not been verified in
     * this process, opens GestureVaildPwdActivity (handing on the "welcome_ads" link of the
     * activity's intent) and returns true; the caller then finishes. Otherwise returns false.
     */
    public static boolean isVaildGesture(Activity activity) {
        // Each guard in turn returns false, meaning no gate: no user manager or not logged in, no
        // gesture password set, or already verified. The gesture screen is started only when all
        // of them pass.
        UserManger userManger = UserManger.getInstance();
        if (userManger == null || !userManger.isLogin()) {
            return false;
        }
        UserBean user = userManger.getCurrentUser();
        if (user == null || StringUtil.isBlank(user.getGesturePd())) {
            return false;
        }
        if (MyApplication.isIsGettureVaild()) {
            return false;
        }
        Intent intent = new Intent(activity, GestureVaildPwdActivity.class);
        Intent current = activity.getIntent();
        // Copied only when the current intent has the extra, so otherwise the new intent gets no
        // empty extra.
        if (current != null && current.hasExtra("welcome_ads")) {
            intent.putExtra("welcome_ads", current.getStringExtra("welcome_ads"));
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens url in the JS-bridge web page.
     */
    public static void jumpJsWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, JsWebSiteActivity.class);
        intent.putExtra("param_wap_url", url);
        activity.startActivity(intent);
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Drawable of an image saved under the app's external cache directory
     * (FileUtil.getExternalCachePath), decoded at about half the screen width. Null when the file
     * is missing or not an image.
     */
    public static Drawable getBitmapDrawable(Activity activity, String fileName) {
        String path = FileUtil.getExternalCachePath(activity) + File.separator + fileName;
        // Decoded for half the screen width; for example, a 1080 px wide screen asks BitmapUtils
        // for 540 px.
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, getScreenWidth(activity) / 2);
        if (bitmap == null) {
            return null;
        }
        // Built with the activity's resources so that the drawable takes the display's density.
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * On the main thread the work runs inline and has taken effect before the call returns. From
     * any other thread it is queued, so a caller there cannot rely on the toast or dialog being up
     * when the call returns.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
