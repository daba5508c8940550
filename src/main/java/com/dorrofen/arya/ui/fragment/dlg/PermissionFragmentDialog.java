package com.dorrofen.arya.ui.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.base.utils.data.SimplePreference;
import com.dorrofen.wallet.R;

/**
 * 权限说明弹窗: tells the user which runtime permissions the app asks for and why, before
 * NewMainActivity asks for them. "我知道了" stores SP is_agree_permission, closes the dialog and
 * calls the PermissionCallBack, which starts the system permission requests.
 */
public class PermissionFragmentDialog extends DialogFragment {

    /**
     * The SimplePreference key NewMainActivity reads.
     */
    public static final String IS_AGREE_PERMISSION = "is_agree_permission";

    /**
     * Set only in newInstance and not kept in arguments, so a recreated dialog has no callback.
     * The null check below covers that.
     */
    private NewMainActivity.PermissionCallBack permissionCallBack;

    public static PermissionFragmentDialog newInstance(NewMainActivity.PermissionCallBack permissionCallBack) {
        PermissionFragmentDialog dialog = new PermissionFragmentDialog();
        dialog.permissionCallBack = permissionCallBack;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.commonConfirmDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        // Touching outside does not close the dialog; only the button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.permission_dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: store the flag, close the dialog, then call back. The flag is stored even
                // when there is no callback, and the permission requests start only after the
                // dialog is gone.
                SimplePreference.getPreference(getActivity()).saveBoolean(IS_AGREE_PERMISSION, true);
                dismiss();
                if (permissionCallBack != null) {
                    permissionCallBack.callback();
                }
            }
        });
        return dialog;
    }
}
