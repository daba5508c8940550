/*
 * Action codes a check-update callback reports: update chosen or closed.
 */
package com.dorrofen.arya.widget.baidu;

public class MyUpdateStatus {

	// 点击更新
	public static final int ACTION = 0;

	// 点击关闭
	public static final int CLOSE = 2;
}
