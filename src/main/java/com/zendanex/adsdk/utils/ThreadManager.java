package com.zendanex.adsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's handlers: the UI thread's, one for background work (network, bitmaps) and one for
 * timed checks.
 */
public class ThreadManager {

	private static Handler sUIHandler;
	private static Handler sBackHandler;
	private static Handler sNormalHandler;

	public static synchronized Handler getUIHandler() {
		if (sUIHandler == null) {
			sUIHandler = new Handler(Looper.getMainLooper());
		}
		return sUIHandler;
	}

	public static synchronized Handler getBackHandler() {
		sBackHandler = alive(sBackHandler, "koala-back");
		return sBackHandler;
	}

	public static synchronized Handler getNormalHandler() {
		sNormalHandler = alive(sNormalHandler, "koala-normal");
		return sNormalHandler;
	}

	/** The handler, or a new one on a new thread once its thread has ended. */
	private static Handler alive(Handler handler, String name) {
		if (handler != null && handler.getLooper().getThread().isAlive()) {
			return handler;
		}
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		return new Handler(thread.getLooper());
	}
}
