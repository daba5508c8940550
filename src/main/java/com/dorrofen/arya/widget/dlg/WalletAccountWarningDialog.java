/*
 * Shows a warning with an optional title, an optional message and one optional confirm button, and
 * each is hidden when its text is empty. Pressing confirm passes the click to the listener, if
 * there is one, and then closes the dialog; touching outside also closes it. All texts come from
 * the constructor and are applied once in onCreate.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

public class WalletAccountWarningDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	private View.OnClickListener mlistener;
	private boolean mIsCanceledOnTouchOutside = true;

	private TextView contentView;
	private ImageView dialogIconIma;
	private TextView dialogTitle, confirmBut, cancelBut;

	private String mContent = "";
	private String title;
	private String mRightButText = "";

	public WalletAccountWarningDialog(Context context, String title, String content,String rightButText,
			View.OnClickListener listener) {
		super(context, R.style.commonConfirmDialog);
		this.title = title;
		mContext = context;
		mContent = content;
		mlistener = listener;
		mRightButText = rightButText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_warn_wallet_account);
		setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
		initView();
	}

	private void initView() {
		dialogIconIma = (ImageView) findViewById(R.id.dialog_icon_ima);
		dialogTitle = (TextView) findViewById(R.id.dialog_title_tv);
		if (!TextUtils.isEmpty(title)) {
			dialogTitle.setText(title);
			dialogTitle.setVisibility(View.VISIBLE);
		}else{
			dialogTitle.setVisibility(View.GONE);
		}
		contentView = (TextView) findViewById(R.id.dialog_confirm_content);
		if (StringUtil.isEmpty(mContent)) {
			contentView.setVisibility(View.GONE);
		} else {

			// Messages of up to 19 characters are centered, and longer ones keep the layout's
			// gravity. For example, a 10-character message is centered while a 25-character one is
			// not.
			if (mContent.length() <= 19) {
				contentView.setGravity(Gravity.CENTER);
			}
			contentView.setText(mContent);
			contentView.setVisibility(View.VISIBLE);
		}
		confirmBut = (TextView) findViewById(R.id.dialog_confirm_confirm);
		confirmBut.setOnClickListener(this);

		// With no right-button text the button is gone, which leaves a touch outside the window as
		// the way to close the dialog.
		if (!StringUtil.isEmpty(mRightButText)) {
			confirmBut.setText(mRightButText);
			confirmBut.setVisibility(View.VISIBLE);
		} else {
			confirmBut.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_confirm_confirm) {
			if (mlistener != null) {
				mlistener.onClick(v);
			}
			// dismiss runs whether or not there is a listener, so confirm always closes the
			// dialog.
			dismiss();
		}
	}
	
	public void dissmissCannal(){
		if(cancelBut != null){
		cancelBut.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public interface BackCall{
		public void call();
	}

}
