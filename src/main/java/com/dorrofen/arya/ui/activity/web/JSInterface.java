/*
 * Offers page JavaScript the same two activity calls as CommentJsInterface, but against
 * WebSiteActivity. Each call starts a new thread for the activity method and at once returns a
 * JSON status string to the script.
 */
package com.dorrofen.arya.ui.activity.web;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class JSInterface {
    public String title;
    public String des;
    public String url;
    final Handler handler = new Handler();
    private Activity context;

    public JSInterface(Activity context) {
        this.context = context;
    }

    @JavascriptInterface
    public String jumpToSetting() {

        String result = null;
        // The instanceof test is false for null, so both failure cases return status "0". On
        // success, "1" is returned before jumpToSettings has run on its new thread.
        if (context != null && context instanceof WebSiteActivity) {
            new Thread() {
                @Override
                public void run() {
                    ((WebSiteActivity) context).jumpToSettings();
                }
            }.start();
            result = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
        } else {
            result = new String("{\"status\":\"0\",\"message\":\"接口调用失败\"}");
        }
        return result;

    }

    @JavascriptInterface
    public String refreshRequest() {
        String result = null;
        // Same dispatch pattern as jumpToSetting, calling WebSiteActivity.refreshRequest on a new
        // thread.
        if (context != null && context instanceof WebSiteActivity) {
            new Thread() {
                @Override
                public void run() {
                    ((WebSiteActivity) context).refreshRequest();
                }
            }.start();
            result = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
        } else {
            result = new String("{\"status\":\"0\",\"message\":\"接口调用失败\"}");
        }
        return result;
    }
}
