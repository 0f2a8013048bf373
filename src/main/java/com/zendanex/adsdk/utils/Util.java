package com.zendanex.adsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zendanex.adsdk.datacollect.ADData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	/**
	 * System property that points the SDK's servers at one "scheme://host:port": each address then
	 * goes there, with its own host as the first segment of the path.
	 */
	public static final String SERVER_PROPERTY = "adsdk.server";

	private static volatile String sGaid;
	private static volatile boolean sGaidAsked;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The Google advertising id, or null until it is known: Play services answer only off the UI
	 * thread, so the first call asks for it in the background.
	 */
	public static String getGaid(final Context context) {
		if (sGaid == null && !sGaidAsked) {
			sGaidAsked = true;
			ThreadManager.getBackHandler().post(new Runnable() {
				@Override
				public void run() {
					try {
						sGaid = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
					} catch (Exception e) {
						if (Log.isLoggable()) {
							Log.e(ADData.errorStackToString(e));
						}
					}
				}
			});
		}
		return sGaid;
	}

	/** The image at url, or null when it can't be had. */
	public static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			if (Log.isLoggable()) {
				Log.e(ADData.errorStackToString(e));
			}
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The app's key with the ad platform: the manifest's ZENDANEX_APP_KEY meta-data. */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("ZENDANEX_APP_KEY") != null) {
				return info.metaData.getString("ZENDANEX_APP_KEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			if (Log.isLoggable()) {
				Log.e(ADData.errorStackToString(e));
			}
		}
		return "";
	}

	/** url as the adsdk.server setting points it: "http://host/path" (or https) becomes "<setting>/host/path". */
	public static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty()) {
			return url;
		}
		return server + "/" + url.substring(url.indexOf("://") + 3);
	}
}
