/*
 * Shows the points earned from a sign-in as "+N" in a dialog that fills the screen from the top,
 * with a slide-in animation style. Both the close view and the success text dismiss it, as does a
 * touch outside the content.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrofen.wallet.R;

/**                                                                
 * 签到
 */
public class SignInSuccessDialog extends Dialog {
	
	private TextView tv;
	private int integral;
	
	public SignInSuccessDialog(Context context,int integral) {
		super(context, R.style.commonDialog);
		this.integral = integral;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = this.getWindow();
		window.setGravity(Gravity.TOP);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// With the decor padding zeroed, the MATCH_PARENT width and height fill the screen edge to
		// edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		
		window.setWindowAnimations(R.style.dialog_animation_style);// 添加动画
		
		setContentView(R.layout.dialog_sign_in_success);
		tv = (TextView)findViewById(R.id.integral);
		// For example, integral 5 is shown as "+5".
		tv.setText("+"+integral);
		findViewById(R.id.back_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.success_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Also lets a touch outside the content close the dialog, in addition to the two views
		// above.
		setCanceledOnTouchOutside(true);
	}
	
}
