package com.dorrofen.arya.ui.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrofen.wallet.R;

/**
 * 电子合同用户告知弹窗 (CompanyFragment): the notice about real-name verification before the
 * e-contracts, a "我已阅读并同意" check box with the link to the supplementary agreement, and one
 * button. The caller decides what happens: clickLine when the agreement link is tapped,
 * clickBtn(checked) when the button is tapped. The dialog closes itself only through its close
 * mark; otherwise the caller dismisses it.
 */
public class AgreementFragmentDialog extends DialogFragment {

    private static final String ARG_TITLE = "agreement_title";
    private static final String ARG_BTN_TEXT = "agreement_btn_text";

    /**
     * Set only in newInstance and not kept in the arguments, so a dialog the system recreates has
     * no callback. The null checks in the listeners cover that case.
     */
    private OnClickCallBack onClickCallBack;
    private CheckBox agreeCheckBox;

    /**
     * @param title   dialog title, e.g. "用户告知"
     * @param btnText button label, e.g. "开始验证" or "确定"
     */
    public static AgreementFragmentDialog newInstance(String title, String btnText, OnClickCallBack onClickCallBack) {
        AgreementFragmentDialog dialog = new AgreementFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BTN_TEXT, btnText);
        dialog.setArguments(args);
        dialog.onClickCallBack = onClickCallBack;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand with its own style and no title bar, so the layout supplies
        // the title.
        Dialog dialog = new Dialog(getActivity(), R.style.commonConfirmDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_agreement);
        // Touching outside does not close the dialog; the close mark, the caller, or the back key
        // does.
        dialog.setCanceledOnTouchOutside(false);
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        Bundle args = getArguments();
        TextView titleTv = (TextView) dialog.findViewById(R.id.agreement_dialog_title_tv);
        TextView btnTv = (TextView) dialog.findViewById(R.id.agreement_dialog_btn_tv);
        if (args != null) {
            // A missing key shows empty text instead of null.
            titleTv.setText(args.getString(ARG_TITLE, ""));
            btnTv.setText(args.getString(ARG_BTN_TEXT, ""));
        }
        agreeCheckBox = (CheckBox) dialog.findViewById(R.id.agreement_dialog_check_cb);

        dialog.findViewById(R.id.agreement_dialog_line_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    onClickCallBack.clickLine();
                }
            }
        });
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    // The box is read when the button is tapped. An unchecked tap is still passed
                    // on, and the caller decides what happens.
                    onClickCallBack.clickBtn(agreeCheckBox.isChecked());
                }
            }
        });
        dialog.findViewById(R.id.agreement_dialog_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place where the dialog dismisses itself.
                dismiss();
            }
        });
    }

    public interface OnClickCallBack {
        /**
         * The agreement link was tapped.
         */
        void clickLine();

        /**
         * The button was tapped; isCommit tells whether the agreement box is checked.
         */
        void clickBtn(boolean isCommit);
    }
}
