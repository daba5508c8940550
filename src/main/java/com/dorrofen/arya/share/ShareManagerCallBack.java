/*
 * Same three share overloads as ShareManager, except that each one also hands a
 * ShareDialog.ShareCalCancal instance to the three-argument ShareDialog constructor. Each call
 * builds a fresh Bundle from the ShareConstant keys. The first form leaves it empty, the second
 * puts title, content and link in it, and the third also adds the image URL. The dialog is shown
 * immediately after it is built.
 */
package com.dorrofen.arya.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorrofen.arya.widget.dlg.ShareDialog;

/**
 * 带回调的分享
 */
public class ShareManagerCallBack {
    public static void share(Activity activity, View rootView, ShareDialog.ShareCalCancal cancal) {
        Bundle bundle = new Bundle();
        ShareDialog shareDialog = new ShareDialog(activity, bundle, cancal);
        shareDialog.show();
    }

    public static void share(Activity activity, View rootView, String strTitle, String strCont, String strLinkUrl, ShareDialog.ShareCalCancal cancal) {
        Bundle bundle = new Bundle();
        bundle.putString(ShareConstant.SHARE_TITLE, strTitle);
        bundle.putString(ShareConstant.SHARE_CONTENT, strCont);
        bundle.putString(ShareConstant.SHARE_LINKURL, strLinkUrl);
        ShareDialog shareDialog = new ShareDialog(activity, bundle, cancal);
        shareDialog.show();
    }

    public static void share(Activity activity, View rootView, String strTitle, String strCont, String strLinkUrl, String strImgUrl, ShareDialog.ShareCalCancal cancal) {
        Bundle bundle = new Bundle();
        bundle.putString(ShareConstant.SHARE_TITLE, strTitle);
        bundle.putString(ShareConstant.SHARE_CONTENT, strCont);
        bundle.putString(ShareConstant.SHARE_LINKURL, strLinkUrl);
        bundle.putString(ShareConstant.SHARE_IMGURL, strImgUrl);
        ShareDialog shareDialog = new ShareDialog(activity, bundle, cancal);
        shareDialog.show();
    }

}
