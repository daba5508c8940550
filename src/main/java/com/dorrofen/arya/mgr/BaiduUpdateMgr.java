/*
 * Starts a Baidu auto-update check for an activity. A lazily built singleton stores the given
 * notification manager and builder. It then passes them, with the activity, to a
 * MyCPCheckUpdateCallback that reacts to the result.
 */
package com.dorrofen.arya.mgr;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

public class BaiduUpdateMgr {
	
	private static BaiduUpdateMgr instance = null;
	private BaiduUpdateMgr(){}
	public static BaiduUpdateMgr getInstance(){
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (BaiduUpdateMgr.class) {
				if (instance == null) {
					instance = new BaiduUpdateMgr();
				}
			}
		}
		
		return instance;
	}
	
	@SuppressWarnings("deprecation")
	private NotificationManager manager = null;
	@SuppressWarnings("deprecation")
	private NotificationCompat.Builder builder = null;
	
	@SuppressWarnings("deprecation")
	public void cpUpdateCheck(Activity activity, NotificationManager manager, NotificationCompat.Builder builder){
		// These fields are written only here. The callback receives the same manager and builder
		// directly, not through this object.
		this.manager = manager;
		this.builder = builder;
		BDAutoUpdateSDK.cpUpdateCheck(activity, new MyCPCheckUpdateCallback(activity, manager, builder),false);
	}

	public interface OnClickListener{
		public void onClick(Context context);
	}
}
