/*
 * Shows a centered toast with a custom layout through one shared Toast. Each call inflates a fresh
 * dialog_toast view and sets its text. It then cancels any pending hide, schedules a new hide
 * after 2000 or 5000 ms and shows the toast. When the hide runs, it cancels the toast and clears
 * it, so the next call builds a new one. The variants that take no context use
 * BaseApplication.mActivity and do nothing when it is null or finishing.
 */
package com.dorrofen.base.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.arya.base.R;
import com.dorrofen.base.base.BaseApplication;

/**
 * 气泡提示
 */

public class ToastUtil {
    /**
     * Shared by all four methods; duration and gravity are set only when this is created, so a
     * long call made while a short toast exists keeps LENGTH_SHORT and only gets the 5000 ms hide.
     */
    private static Toast mToast = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class; that
     * thread must have a Looper, and the hide runs on it.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // This is only posted after mToast is set, and each show removes the earlier post, so
            // a call from the same thread never finds mToast null here.
            mToast.cancel();
            mToast = null;
        }
    };


    /**
     * @param context 参数可以是 this(context),  或getApplicationContext()
     * @param text    提示内容
     *                提示信息短
     */
    @Deprecated
    public static void showShortToast(Context context, String text) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.dialog_toast, null);
        TextView msgPhone = (TextView) view.findViewById(R.id.dlgtoast_msg);
        msgPhone.setText(text);
        // Without this, an earlier hide could cancel the new message early; for example, a 2000 ms
        // hide posted 1500 ms ago would cut the new text off after 500 ms.
        mHandler.removeCallbacks(hideRunnable);
        if (mToast == null) {
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            // The toast appears at the screen center, shifted 150 pixels down.
            mToast.setGravity(Gravity.CENTER, 0, 150);
        }
        mToast.setView(view);
        mHandler.postDelayed(hideRunnable, 2000);
        mToast.show();
    }

    /**
     * @param context 参数可以是 this(context),  或getApplicationContext()
     * @param text    提示内容
     *                提示信息长
     */
    @Deprecated
    public static void showLongToast(Context context, String text) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.dialog_toast, null);
        TextView msgPhone = (TextView) view.findViewById(R.id.dlgtoast_msg);
        // Null or empty text becomes an empty string, not a null passed to setText.
        msgPhone.setText(TextUtils.isEmpty(text) ? "" : text);
        mHandler.removeCallbacks(hideRunnable);
        if (mToast == null) {
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 150);
        }
        mToast.setView(view);
        mHandler.postDelayed(hideRunnable, 5000);
        mToast.show();
    }

    /**
     * @param text 提示内容
     *             提示信息短
     */
    public static void showShortToast(String text) {
        // The current activity stands in for the context. When it is gone or finishing, the
        // message is dropped silently and no hide is scheduled.
        if (BaseApplication.mActivity != null && !BaseApplication.mActivity.isFinishing()) {
            LayoutInflater inflate = (LayoutInflater) BaseApplication.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.dialog_toast, null);
            TextView msgPhone = (TextView) view.findViewById(R.id.dlgtoast_msg);
            msgPhone.setText(TextUtils.isEmpty(text) ? "" : text);
            mHandler.removeCallbacks(hideRunnable);
            if (mToast == null) {
                mToast = new Toast(BaseApplication.mActivity);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 150);
            }
            mToast.setView(view);
            mHandler.postDelayed(hideRunnable, 2000);
            mToast.show();
        }
    }

    /**
     * @param text 提示内容
     *             提示信息长
     */
    public static void showLongToast(String text) {
        if (BaseApplication.mActivity != null && !BaseApplication.mActivity.isFinishing()) {
            LayoutInflater inflate = (LayoutInflater) BaseApplication.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.dialog_toast, null);
            TextView msgPhone = (TextView) view.findViewById(R.id.dlgtoast_msg);
            msgPhone.setText(text);
            mHandler.removeCallbacks(hideRunnable);
            if (mToast == null) {
                mToast = new Toast(BaseApplication.mActivity);
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 150);
            }
            mToast.setView(view);
            mHandler.postDelayed(hideRunnable, 5000);
            mToast.show();
        }
    }
}
