package com.zendanex.adsdk.utils;

import com.zendanex.adsdk.constants.ADDataConstants;

/**
 * The ad SDK's log; callers check isLoggable() first, which follows ADDataConstants.debug.
 */
public class Log {

	private static final String TAG = "KoalaAD";

	public static boolean isLoggable() {
		return ADDataConstants.debug;
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
