package com.dorrofen.arya.observer.netStateLib;

/**
 * Callback for connectivity changes. Exactly one of the two methods applies: connected with a
 * type, or no connection at all.
 */
public interface NetChangeObserver {

	/*** 网络连接连接时 */
	void onNetConnected(NetUtils.NetType type);

	/*** 当前没有网络连接 */
	void onNetDisConnect();
}
