/*
 * Shows a two-button confirmation with either the default message or the one passed in, and runs
 * the BackCall when confirm is pressed. Cancel only closes the dialog, while confirm calls the
 * callback first and then closes it.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseDialog;
import com.dorrofen.wallet.R;

public class UnbundledBankCardDialog extends BaseDialog implements
		View.OnClickListener {

	private Activity mActivity;
	private RelativeLayout rlparent;
	private LinearLayout sharecontertn;
	private TextView cancel, confirm,des;
	BackCall call;
	private String desc = "必须绑定一张主卡，解绑后，请尽快重新绑定";

	public UnbundledBankCardDialog(Activity mContext, BackCall call) {
		super(mContext);
		mActivity = mContext;
		this.call = call;
	}
	/**
	 * Same as the other constructor but replaces the default message. desc is written to the text
	 * view in onCreate, so it must be set before the dialog is shown.
	 */
	public UnbundledBankCardDialog(Activity mContext, String desc,BackCall call) {
		super(mContext);
		mActivity = mContext;
		this.call = call;
		this.desc = desc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_unbundled);
		iniView();
	}

	private void iniView() {

		rlparent = (RelativeLayout) findViewById(R.id.rl_parent);

		sharecontertn = (LinearLayout) findViewById(R.id.share_contertn);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		des = (TextView) findViewById(R.id.des);
		des.setText(desc);

		setDismissLoyoutOut(R.id.rl_parent,
				R.id.share_contertn);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.cancel == id) {
			dismiss();
		} else if (R.id.confirm == id) {
			// call must be non-null here because it is invoked without a check.
			call.call();
			dismiss();
		}

	}

	public interface BackCall {
		public void call();
	}
}
