/*
 * Base screen for activities: onCreate warns with a toast when the network is down, runs the
 * permission hook on API 23 and later, tints the status bar, reports the start to the push manager
 * and logs an analytics event. Pause and resume report to the analytics agent, and pausing also
 * hides the soft keyboard.
 */
package com.dorrofen.arya.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.wallet.R;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public abstract class BaseActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (!NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
			UIUtil.showToast(MyApplication.getInstances(), "网络连接不可用");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			initPermission();
		}
		StatusBarUtil.setColor(this,getResources().getColor(R.color.common_page_bg),80);
        //activity计算
		BumuPushManger.getInstance().handleActivityStart(this);

		//友盟统计
		UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_all_activity");
    }

	/**
	 * Empty hook for subclasses; onCreate calls it only on API 23 and later, after super.onCreate
	 * and before the status bar is tinted.
	 */
	protected void initPermission(){

	}


	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
		hideSoftKeyBoard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideSoftKeyBoard(){
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// When no view has focus, getCurrentFocus returns null and this call throws; the catch
			// below ignores it so pausing goes on.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}catch (Exception e){

		}
	}



}
