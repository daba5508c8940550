/*
 * Dialog that offers a call to customer service. When it is created it loads the default contact
 * number and shows it on the call button. Tapping that button hands the same number to the
 * caller-supplied listener and then closes the dialog; cancel only closes it.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.base.mgr.BumuCenterMgr;
import com.dorrofen.wallet.R;

/**
 * @Description: 拨打客服界面
 */

public class CallCentreDialog extends BaseDialog implements View.OnClickListener {

    public interface CallCentrePopWinListener {
        void onCallClickListener(String phone);
    }
    private TextView callView;
    private TextView cancelView;
    /**
     * Stays empty until initView runs from onCreate; the listener receives whichever number was
     * loaded there.
     */
    private String mPhone = "";

    private CallCentrePopWinListener mListener;

    public CallCentreDialog(Context context, CallCentrePopWinListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_centre);
        initView();
    }

    /**
     * name: initview
     * function:初始化UI
     */
    public void initView() {
        // Read on every onCreate, so the text shown on the button and the number passed back
        // always match.
        mPhone = BumuCenterMgr.getContactPhoneDefault();
        callView = (TextView) findViewById(R.id.popwincallcentre_call);
        callView.setText("呼叫："+mPhone);
        callView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.popwincallcentre_cancel);
        cancelView.setOnClickListener(this);
        setDismissLoyoutOut(R.id.dialogcallcentre_root, R.id.popwincallcentre_container);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popwincallcentre_call) {
            // The listener is optional; when it is null, the call button just closes the dialog.
            if(mListener != null){
                mListener.onCallClickListener(mPhone);
            }
            dismiss();
        } else if (id == R.id.popwincallcentre_cancel) {
            dismiss();
        }
    }
}
