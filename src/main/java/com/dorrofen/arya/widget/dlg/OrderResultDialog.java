/*
 * Shows a full-screen payment result dialog built from an OrderResultBean: the bean's payCode
 * picks success or failure wording, and titleMsg, when not empty, replaces the default heading. In
 * both outcomes the left button dismisses the dialog and returns to NewMainActivity, finishing the
 * host when it is an Activity, while the right button only dismisses. Views are looked up in init
 * before initData fills them, so onCreate must keep that order.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrofen.arya.ui.activity.main.NewMainActivity;
import com.dorrofen.arya.widget.dlg.bean.OrderResultBean;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

public class OrderResultDialog extends Dialog{
	
	/**
	 * Only this payCode value counts as success; any other value, including 0, takes the failure
	 * branch.
	 */
	public static final int PAY_SUCCESS = 1;
	
	/**
	 * Kept to start NewMainActivity and, when it is an Activity, to finish it from the left
	 * button.
	 */
	private Context mContent;
	private TextView msgText;
	private Button btnLeft;
	private Button btnRight;
	
	private OrderResultBean resultBean;
	
	public OrderResultDialog(Context context, OrderResultBean resultBean) {
		super(context, R.style.orderResultDialog);
		this.resultBean = resultBean;
		this.mContent = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_result);
		// Set on every create, so a setCanceled call made before the dialog is first shown is
		// overwritten here; call it after show for it to take effect.
		setCanceledOnTouchOutside(false);
		init();
		
		initData();
	}

	private void init()
	{
		msgText = (TextView) findViewById(R.id.orderresult_msg_text);
		btnLeft = (Button) findViewById(R.id.orderresult_btn_01);
		btnRight = (Button) findViewById(R.id.orderresult_btn_02);
		// Top gravity, zero decor padding and MATCH_PARENT in both directions make the dialog
		// window cover the whole screen instead of the theme's default size.
		Window window = OrderResultDialog.this.getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = OrderResultDialog.this.getWindow().getAttributes();
		
		window.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
	
	private void initData()
	{
		// With no bean the layout's own texts stay and neither button gets a listener.
		if(resultBean == null)
		{
			return;
		}
		if(PAY_SUCCESS == resultBean.payCode)
		{
			//支付成功
			if(StringUtil.isEmpty(resultBean.titleMsg))
				msgText.setText("订购成功");
			else
				msgText.setText(resultBean.titleMsg);
			
			btnLeft.setText("返回首页");
			btnLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					
					Intent intent = new Intent(mContent, NewMainActivity.class);
					// NEW_TASK lets the start work even when the context is not an Activity;
					// CLEAR_TOP drops the activities above an existing NewMainActivity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContent.startActivity(intent);
					if(mContent instanceof Activity){
						((Activity)mContent).finish();
					} 	
				}
			});
			btnRight.setText("订单详情");
			btnRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		else
		{
			//支付失败
			if(StringUtil.isEmpty(resultBean.titleMsg))
				msgText.setText("订购失败");
			else
				msgText.setText(resultBean.titleMsg);
			
			btnLeft.setText("返回首页");
			btnLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					Intent intent = new Intent(mContent, NewMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContent.startActivity(intent);
					if(mContent instanceof Activity){
						((Activity)mContent).finish();
					} 
				}
			});
			btnRight.setText("取消");
			btnRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	public void setCanceled(boolean canceled)
	{
		OrderResultDialog.this.setCanceledOnTouchOutside(canceled);
	}
}
