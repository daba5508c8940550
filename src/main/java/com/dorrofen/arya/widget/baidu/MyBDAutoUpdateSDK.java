/*
 * Subclasses the SDK entry class, adding a static uiUpdateAction taking MyUICheckUpdateCallback.
 */
package com.dorrofen.arya.widget.baidu;

import android.content.Context;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

public class MyBDAutoUpdateSDK extends BDAutoUpdateSDK{

	public static void uiUpdateAction(Context context,MyUICheckUpdateCallback callback) {
	}
}
