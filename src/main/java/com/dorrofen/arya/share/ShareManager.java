/*
 * Static entry points that open a ShareDialog for the given activity. Each overload builds a fresh
 * Bundle, puts the supplied strings under the ShareConstant keys, passes the Bundle to the dialog
 * constructor and shows the dialog at once. The shortest form passes an empty Bundle. The middle
 * form fills title, content and link. The longest form adds an image URL.
 */
package com.dorrofen.arya.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorrofen.arya.widget.dlg.ShareDialog;

public class ShareManager {

    public static void share(Activity activity, View rootView) {
        Bundle bundle = new Bundle();
        ShareDialog shareDialog = new ShareDialog(activity, bundle);
        shareDialog.show();
    }

    public static void share(Activity activity, View rootView, String strTitle, String strCont, String strLinkUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ShareConstant.SHARE_TITLE, strTitle);
        bundle.putString(ShareConstant.SHARE_CONTENT, strCont);
        bundle.putString(ShareConstant.SHARE_LINKURL, strLinkUrl);
        ShareDialog shareDialog = new ShareDialog(activity, bundle);
        shareDialog.show();
    }

    public static void share(Activity activity, View rootView, String strTitle, String strCont, String strLinkUrl, String strImgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ShareConstant.SHARE_TITLE, strTitle);
        bundle.putString(ShareConstant.SHARE_CONTENT, strCont);
        bundle.putString(ShareConstant.SHARE_LINKURL, strLinkUrl);
        bundle.putString(ShareConstant.SHARE_IMGURL, strImgUrl);
        ShareDialog shareDialog = new ShareDialog(activity, bundle);
        shareDialog.show();
    }

}
