/*
 * Applies title-bar changes requested by page JavaScript and handles taps on the right button
 * those changes create. setTitle and setWebTitle carry identical logic for two bar widget types,
 * TitleWhiteBar and TitleWebWhiteBar. Each picks its behaviour from the handle-type strings that
 * CommentJsInterface stamps on title beans. The installed click listener keeps the bean and
 * activity, and on each tap passes the bean's action string to action(), which either shares or
 * opens the dialer. A single lazily created instance is reached through getInstance.
 */
package com.dorrofen.arya.ui.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dorrofen.arya.ui.activity.web.bean.JsTitleMsgBean;
import com.dorrofen.arya.utils.permission.MyPermissionUtils;
import com.dorrofen.arya.widget.title.TitleWebWhiteBar;
import com.dorrofen.arya.widget.title.TitleWhiteBar;
import com.dorrofen.base.mgr.BumuCenterMgr;

public class JsMsg {

    private static JsMsg jsMsg;

    /**
     * Created on first call and reused afterwards; the object holds no state of its own.
     */
    public static JsMsg getInstance() {
        if (jsMsg == null) {
            jsMsg = new JsMsg();
        }
        return jsMsg;
    }

    /**
     * Does nothing if the bar or bean is null. An unrecognised handleType also changes nothing.
     */
    public void setTitle(final TitleWhiteBar titleWhiteBar, String handleType, final JsTitleMsgBean jsMsgBean, final Activity mActivity) {

        if (titleWhiteBar == null) {
            return;
        }
        if (jsMsgBean == null) {
            return;
        }
        // Only the right button's text and click handler are replaced; the title is left as it is.
        if ("SETTING_RIGHT_BUTTON".equals(handleType)) {
            titleWhiteBar.setRightTextAndBgButton(jsMsgBean.getTitleRightText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action(jsMsgBean.getTitleAction(), mActivity);
                }
            });
            return;
        }



        // A non-empty title first turns off the JsWebSiteActivity's automatic title changes, then
        // is shown. The right button is set whether or not rightText is empty.
        if ("setting_title_style".equals(handleType)) {

            String text = jsMsgBean.getTitleText();

            if (!TextUtils.isEmpty(text)) {
                if (mActivity instanceof JsWebSiteActivity) {
                    ((JsWebSiteActivity) mActivity).setAutoChangeTitle(false);
                }
                titleWhiteBar.setTitle(text);
            }

            String rightText = jsMsgBean.getTitleRightText();
            jsMsgBean.getTitleRightColor();
            titleWhiteBar.setRightTextAndBgButton(rightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action(jsMsgBean.getTitleAction(), mActivity);
                }
            });
        }
    }


    /**
     * Mirrors setTitle step for step, but for a TitleWebWhiteBar.
     */
    public void setWebTitle(final TitleWebWhiteBar titleWebWhiteBar, String handleType, final JsTitleMsgBean jsMsgBean, final Activity mActivity) {

        if (titleWebWhiteBar == null) {
            return;
        }
        if (jsMsgBean == null) {
            return;
        }
        if ("SETTING_RIGHT_BUTTON".equals(handleType)) {
            titleWebWhiteBar.setRightTextAndBgButton(jsMsgBean.getTitleRightText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action(jsMsgBean.getTitleAction(), mActivity);
                }
            });
            return;
        }


        if ("setting_title_style".equals(handleType)) {

            String text = jsMsgBean.getTitleText();

            if (!TextUtils.isEmpty(text)) {
                if (mActivity instanceof JsWebSiteActivity) {
                    ((JsWebSiteActivity) mActivity).setAutoChangeTitle(false);
                }
                titleWebWhiteBar.setTitle(text);
            }

            String rightText = jsMsgBean.getTitleRightText();
            jsMsgBean.getTitleRightColor();
            titleWebWhiteBar.setRightTextAndBgButton(rightText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action(jsMsgBean.getTitleAction(), mActivity);
                }
            });
        }
    }


    /**
     * Prefixes "#" when no "#" is present, so "ff0000" becomes "#ff0000" before Color.parseColor.
     * Empty or null input gives 0, and text that still fails to parse makes Color.parseColor throw
     * IllegalArgumentException.
     */
    private int parseColor(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (!s.contains("#")) {
                s = "#" + s;
            }
            return Color.parseColor(s);
        }
        return 0;

    }

    /**
     * Action strings other than "share_action" and "cell_action" are ignored. Sharing happens only
     * when the activity is a JsWebSiteActivity.
     */
    private void action(String action, Activity mActivity) {

        if ("share_action".equals(action)) {
            if (mActivity instanceof JsWebSiteActivity) {
                ((JsWebSiteActivity) mActivity).share();
            }
        } else if ("cell_action".equals(action)) {
            try {
                if (mActivity == null) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the default contact number filled in, without
                // placing the call. Any exception is printed and answered with the
                // permission-settings dialog.
                String phone = BumuCenterMgr.getContactPhoneDefault();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                MyPermissionUtils.getInstance().settingPermissionDialog("需要开启打电话权限");
            }
        }
    }
}
