/*
 * Shows the dialog_wx_pubnum layout in the commonDialog style with no listeners of its own;
 * touching outside the window closes it.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorrofen.wallet.R;

/**
 * 微信公众号引导提示弹窗
 */
public class WeiXinPubNumDialog extends Dialog {

	private Context mContext;

	public WeiXinPubNumDialog(Context context) {
		super(context, R.style.commonDialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wx_pubnum);
		setCanceledOnTouchOutside(true);
	}
}
