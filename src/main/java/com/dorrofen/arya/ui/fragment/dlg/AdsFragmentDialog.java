package com.dorrofen.arya.ui.fragment.dlg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.base.utils.ImageLoad.ImageLoaderProxy;
import com.dorrofen.wallet.R;

/**
 * 首页弹窗广告 (NewHomeFragment): shows the ad image; tapping it opens the ad url in
 * JsWebSiteActivity (when there is one) and closes the dialog, the close mark just closes it.
 */
public class AdsFragmentDialog extends DialogFragment {

    private static final String ARG_URL = "ads_url";
    private static final String ARG_IMG_URL = "ads_img_url";

    /**
     * @param url    page opened when the image is tapped; may be empty
     * @param imgUrl ad image
     */
    public static AdsFragmentDialog newInstance(String url, String imgUrl) {
        AdsFragmentDialog dialog = new AdsFragmentDialog();
        // Arguments travel in the Bundle so they survive the fragment being recreated; fields set
        // on the instance would be lost then.
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_IMG_URL, imgUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.commonConfirmDialog);
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ads);
        // Touching outside does not close the dialog, but the image, the close mark or the back
        // key do.
        dialog.setCanceledOnTouchOutside(false);

        Bundle args = getArguments();
        // With no arguments both urls are null, and a tap on the image only closes the dialog.
        final String url = args == null ? null : args.getString(ARG_URL);
        String imgUrl = args == null ? null : args.getString(ARG_IMG_URL);

        ImageView adsImg = (ImageView) dialog.findViewById(R.id.ads_dialog_img);
        ImageLoaderProxy.getInstance().displayImage(getActivity(), imgUrl, adsImg);
        adsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), JsWebSiteActivity.class);
                    intent.putExtra("param_wap_url", url);
                    startActivity(intent);
                }
                // Runs after startActivity, so the dialog closes whether or not a page was opened.
                dismiss();
            }
        });
        dialog.findViewById(R.id.ads_dialog_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
