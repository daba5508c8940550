package com.dorrofen.arya.ui.fragment.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseApi;
import com.dorrofen.arya.ui.activity.web.JsWebSiteActivity;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.wallet.R;

/**
 * 隐私政策弹窗: shown by NewMainActivity on the first start until the user agrees. The text links
 * the service agreement (BaseApi.SERVICE_URL) and the privacy policy
 * (BaseApi.PRIVACY_AGREEMENT_URL). "同意" stores SP is_agree_privacy, closes the dialog and calls
 * the DismissCallBack (NewMainActivity then shows the permission dialog); "不同意" closes the app.
 */
public class PrivacyFragmentDialog extends DialogFragment {

    /**
     * The SimplePreference key NewMainActivity reads.
     */
    public static final String IS_AGREE_PRIVACY = "is_agree_privacy";

    private DismissCallBack dismissCallBack;
    /**
     * The activity is taken once in onCreateDialog. The listeners and link spans use this
     * reference, not getActivity(), which returns null after the fragment is detached.
     */
    private Activity mActivity;

    public static PrivacyFragmentDialog newInstance(DismissCallBack dismissCallBack) {
        PrivacyFragmentDialog dialog = new PrivacyFragmentDialog();
        dialog.dismissCallBack = dismissCallBack;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        Dialog dialog = new Dialog(mActivity, R.style.commonConfirmDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCanceledOnTouchOutside(false);
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        TextView contentTv = (TextView) dialog.findViewById(R.id.privacy_dialog_content_tv);
        // privacy_dialog_content must contain both link strings word for word. A link text that is
        // not found is left as plain text, and no error is raised.
        String content = getString(R.string.privacy_dialog_content);
        SpannableString spannable = new SpannableString(content);
        setLink(spannable, content, getString(R.string.privacy_dialog_service_link), BaseApi.SERVICE_URL);
        setLink(spannable, content, getString(R.string.privacy_dialog_privacy_link), BaseApi.PRIVACY_AGREEMENT_URL);
        contentTv.setText(spannable);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the colour flash on the tapped link.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHighlightColor(Color.TRANSPARENT);

        dialog.findViewById(R.id.privacy_dialog_agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: store the flag, close the dialog, then call back. The flag is written
                // even when there is no callback.
                SimplePreference.getPreference(mActivity).saveBoolean(IS_AGREE_PRIVACY, true);
                dismiss();
                if (dismissCallBack != null) {
                    dismissCallBack.callback();
                }
            }
        });
        dialog.findViewById(R.id.privacy_dialog_disagree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent the app is not used: the dialog and the main screen close.
                dismiss();
                // The dialog is dismissed first, then the host activity is finished.
                mActivity.finish();
            }
        });
    }

    /**
     * Makes the first occurrence of linkText in content open url in JsWebSiteActivity.
     */
    private void setLink(SpannableString spannable, String content, String linkText, final String url) {
        // Only the first occurrence gets a link. indexOf returns -1 when the text is absent.
        int start = content.indexOf(linkText);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
                // The url travels in the extra "param_wap_url".
                intent.putExtra("param_wap_url", url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link takes its colour from R.color.text_color_FF0076FF, without the default
                // underline.
                ds.setColor(getResources().getColor(R.color.text_color_FF0076FF));
                ds.setUnderlineText(false);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface DismissCallBack {
        /**
         * Called after the user agreed and the dialog was dismissed.
         */
        void callback();
    }
}
