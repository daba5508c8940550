/*
 * Exposes methods that page JavaScript can call through a WebView and turns their JSON string
 * arguments into beans for the hosting screen. Each message method parses its argument with
 * GsonUtil into a JsDateBean, JsSettingTitleBean or PayJsBean. It stamps the bean with a fixed
 * handle-type string and passes it to whichever of the three constructor-supplied callbacks takes
 * that bean type. The callback tells requests apart by that handle-type string. Two methods
 * instead call the hosting JsWebSiteActivity directly on a new thread and return a JSON status
 * string straight to the script.
 */
package com.dorrofen.arya.ui.activity.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.dorrofen.arya.ui.activity.web.bean.JsDateBean;
import com.dorrofen.arya.ui.activity.web.bean.JsSettingTitleBean;
import com.dorrofen.arya.ui.activity.web.bean.PayJsBean;
import com.dorrofen.base.utils.json.GsonUtil;

public class CommentJsInterface {
    /**
     * Read only by jumpToSetting and refreshRequest, which succeed only when this is a
     * JsWebSiteActivity.
     */
    private Activity context;

    /**
     * Receives every JsDateBean message; the handle-type string set just before the call tells the
     * receiver which method produced it.
     */
    private BackCall call;
    private BackTitleCall titleCall;
    private PayCall payCall;

    public CommentJsInterface(Activity context, BackCall call, BackTitleCall titleCall, PayCall payCall) {
        this.context = context;
        this.call = call;
        this.titleCall = titleCall;
        this.payCall = payCall;
    }

    /**
     * Tags the bean "1". Unlike most methods here it has no surrounding catch, so an exception
     * thrown by the callback propagates back to the bridge call.
     */
    @JavascriptInterface
    public void getUserInfo(String msgStr) {
        JsDateBean msgBean = msgStrToMsgBean(msgStr);
        msgBean.setHandleType("1");
        call.callResult(msgBean);
    }

    @JavascriptInterface
    public void getVersionName(String msgStr) {
        JsDateBean msgBean = msgStrToMsgBean(msgStr);
        msgBean.setHandleType("js_handle_version");
        call.callResult(msgBean);
    }

    /**
     * Tags the bean "-1"; any exception from parsing or the callback is caught and ignored, and
     * the page gets no signal.
     */
    @JavascriptInterface
    public void setPageJump(String msgStr) {
        try {
            JsDateBean msgBean = msgStrToMsgBean(msgStr);
            msgBean.setHandleType("-1");
            call.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void setShareDate(String msgStr) {
        try {
            JsDateBean msgBean = msgStrToMsgBean(msgStr);
            msgBean.setHandleType("SHARE");
            call.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    /**
     * The only method routed to payCall; the PayJsBean is tagged "pay_type".
     */
    @JavascriptInterface
    public void onlinePay(String msgStr) {
        try {
            PayJsBean payJsBean = msgStrToPayBean(msgStr);
            payJsBean.setHandleType("pay_type");
            payCall.callResult(payJsBean);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a JsSettingTitleBean tagged "setting_title_style" to titleCall, the same string JsMsg
     * checks when restyling the title bar.
     */
    @JavascriptInterface
    public void setTitleSytle(String msgStr) {
        try {
            JsSettingTitleBean msgBean = msgStrToTitleMsgBean(msgStr);
            msgBean.setHandleType("setting_title_style");
            titleCall.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void shareButClick(String msgStr) {
        try {
            JsDateBean msgBean = msgStrToMsgBean(msgStr);
            msgBean.setHandleType("SHARE_BUT");
            call.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void isAllowRefresh(String msgStr) {
        try {
            JsDateBean msgBean = msgStrToMsgBean(msgStr);
            msgBean.setHandleType("dis_enable_refresh");
            call.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    /**
     * Tagged "SETTING_RIGHT_BUTTON", which JsMsg handles by replacing only the right button and
     * returning early.
     */
    @JavascriptInterface
    public void setRightBut(String msgStr) {
        try {
            JsSettingTitleBean msgBean = msgStrToTitleMsgBean(msgStr);
            msgBean.setHandleType("SETTING_RIGHT_BUTTON");
            titleCall.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    /**
     * The argument is ignored; an empty bean carrying only the "js_handle_finish_page" tag is
     * sent.
     */
    @JavascriptInterface
    public void closeWebView(String msgStr) {
        try {
            JsDateBean msgBean = new JsDateBean();
            msgBean.setHandleType("js_handle_finish_page");
            call.callResult(msgBean);
        } catch (Exception e) {
        }
    }

    /**
     * If GsonToBean throws on malformed JSON, a freshly constructed empty bean is returned
     * instead, so the caller still gets an object to tag.
     */
    private JsDateBean msgStrToMsgBean(String msgStr) {
        JsDateBean msgBean;
        try {
            msgBean = GsonUtil.GsonToBean(msgStr, JsDateBean.class);
        } catch (Exception e) {
            msgBean = new JsDateBean();
        }
        return msgBean;
    }

    private JsSettingTitleBean msgStrToTitleMsgBean(String msgStr) {
        JsSettingTitleBean msgBean;
        try {
            msgBean = GsonUtil.GsonToBean(msgStr, JsSettingTitleBean.class);
        } catch (Exception e) {
            msgBean = new JsSettingTitleBean();
        }
        return msgBean;
    }

    private PayJsBean msgStrToPayBean(String msgStr) {
        PayJsBean payJsBean;
        try {
            payJsBean = GsonUtil.GsonToBean(msgStr, PayJsBean.class);
        } catch (Exception e) {
            payJsBean = new PayJsBean();
        }
        return payJsBean;
    }

    /**
     * Returns status "1" as soon as the thread starts, before jumpToSettings has run, so success
     * means only that the call was dispatched. Status "0" is returned when context is null or not
     * a JsWebSiteActivity.
     */
    @JavascriptInterface
    public String jumpToSetting() {

        String result = null;
        if (context != null && context instanceof JsWebSiteActivity) {
            new Thread() {
                @Override
                public void run() {
                    ((JsWebSiteActivity) context).jumpToSettings();
                }
            }.start();
            result = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
        } else {
            result = new String("{\"status\":\"0\",\"message\":\"接口调用失败\"}");
        }
        return result;

    }

    /**
     * Works like jumpToSetting but calls refreshRequest on the activity from a new thread.
     */
    @JavascriptInterface
    public String refreshRequest() {
        String result = null;
        if (context != null && context instanceof JsWebSiteActivity) {
            new Thread() {
                @Override
                public void run() {
                    ((JsWebSiteActivity) context).refreshRequest();
                }
            }.start();
            result = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
        } else {
            result = new String("{\"status\":\"0\",\"message\":\"接口调用失败\"}");
        }
        return result;
    }


    /**
     * The three callback types are called on the thread that invoked the bridge method, which for
     * JavascriptInterface calls is a WebView background thread rather than the main thread.
     */
    public interface BackCall {
        void callResult(JsDateBean call);
    }

    public interface BackTitleCall {
        void callResult(JsSettingTitleBean call);
    }

    public interface PayCall {
        void callResult(PayJsBean call);
    }
}
