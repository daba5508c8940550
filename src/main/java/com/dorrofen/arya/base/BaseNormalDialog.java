/*
 * Dialog on the inputNormalDialog theme that runs a permission hook on API 23 and later, then sits
 * at the top at full width and wrapped height with the AnimBottom animation. Its helper closes it
 * on a tap above the content.
 */
package com.dorrofen.arya.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.dorrofen.wallet.R;

public class BaseNormalDialog extends Dialog {

	public BaseNormalDialog(Context context) {
		super(context, R.style.inputNormalDialog);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			initPermission();
		}

		setCanceledOnTouchOutside(true);
		Window w = getWindow();
		w.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		View v = w.getDecorView();
		v.setPadding(0, 0, 0, 0);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		w.setWindowAnimations(R.style.AnimBottom);
	}

	/**
	 * Empty hook for subclasses, called at the start of onCreate before the window is laid out.
	 */
	protected void initPermission() {
	}

	public void setDismissLoyoutOut(int rootId, final int contentParentId){
		findViewById(rootId).setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured from the content's parent while getY is measured from the
				// root, so the test holds only when the content is a direct child of the root.
				int height = findViewById(contentParentId).getTop();// 内容区域顶部位置，点击其上方时关闭对话框
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true; 
			}
		});
	}





}
