/*
 * Wraps Umeng analytics settings and event reporting behind a lazily created singleton. The
 * singleton keeps the application instance from MyApplication as the context for events.
 */
package com.dorrofen.arya.mgr;

import android.content.Context;

import com.dorrofen.arya.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengManger {
	public static UmengManger umengManger;
	private Context context;

	private UmengManger() {
		this.context = MyApplication.getInstances();
	}

	public static UmengManger getInstance() {
		if (umengManger == null) {
			umengManger = new UmengManger();
		}
		return umengManger;
	}

	public void setEnableEncrypt(boolean encrypt) {
		UMConfigure.setEncryptEnabled(true);
	}

	public void setUmengLog(boolean log) {
		// The flag passes straight through to Umeng's log switch.
		UMConfigure.setLogEnabled(log);
	}

	public void onEvent(String key,String value) {
		// Reports the key and value as one event against the stored application context.
		MobclickAgent.onEvent(context, key, value);
	}

}
