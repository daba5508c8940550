/*
 * Reports whether the default camera opens: true after a successful open and release, false on
 * RuntimeException or a null camera.
 */
package com.dorrofen.arya.utils;

import android.hardware.Camera;

public class SystemUtil {
	public static boolean hardwareSupportCheck() {
		Camera c = null;
		boolean cameraSupport = false;
		try {
			c = Camera.open();
			cameraSupport = true;
		} catch (RuntimeException e) {
			c = null;
		}
		if (c == null) {
			return false;
		}
		if (cameraSupport) {
			c.release();
			return  true;
		}
		return  false;
	}
}
