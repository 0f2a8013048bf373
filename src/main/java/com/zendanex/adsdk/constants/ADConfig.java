package com.zendanex.adsdk.constants;

import android.content.Context;
import android.net.Uri;

import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.nativeads.NativeAdManager;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.ThreadManager;
import com.zendanex.adsdk.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The per-placement ad config: which AdMob unit, Facebook placement and source order each oid
 * uses, fetched from the ad config server into KoalaThirdSDKAdData.
 */
public class ADConfig {

	/** A refresh that is not forced waits this long after the last successful one. */
	public static final long UPDATE_INTERVAL_MILLIS = 60 * 60 * 1000;

	private static long sLastUpdate;

	/**
	 * Fetches the config in the background, at most once an interval unless forced, and only
	 * with a network. The server answers {"code":0,"data":[{"oid","am","fb","sources":[...]}]}.
	 */
	public static synchronized void updateAdConfig(final Context context, boolean force) {
		if (!force && sLastUpdate != 0 && System.currentTimeMillis() - sLastUpdate < UPDATE_INTERVAL_MILLIS) {
			return;
		}
		if (!Util.isNetworkAvailable(context)) {
			return;
		}
		sLastUpdate = System.currentTimeMillis();
		final String url = Uri.parse(Util.serverUrl(ADDataConstants.debug ? ADDataConstants.AD_CONFIG_DEBUG_SERVER
				: ADDataConstants.AD_CONFIG_SERVER)).buildUpon()
				.appendQueryParameter(ADDataConstants.APP_KEY, Util.getAppKey(context))
				.appendQueryParameter(ADDataConstants.AD_SDK_VERSION, ADDataConstants.adSDKVersion)
				.build().toString();
		ThreadManager.getBackHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = NativeAdManager.getJson(url);
					if (answer.optInt("code", -1) != 0) {
						throw new IllegalStateException("ad config refused: " + answer.optString("msg"));
					}
					JSONArray placements = answer.getJSONArray("data");
					for (int i = 0; i < placements.length(); i++) {
						JSONObject placement = placements.getJSONObject(i);
						String oid = placement.getString(ADDataConstants.OBJECT_ID);
						put(KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP, oid, placement.optString("am", null));
						put(KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP, oid, placement.optString("fb", null));
						JSONArray sources = placement.optJSONArray("sources");
						String[] order = null;
						if (sources != null) {
							order = new String[sources.length()];
							for (int j = 0; j < order.length; j++) {
								order[j] = sources.getString(j);
							}
						}
						put(KoalaThirdSDKAdData.OID_AD_SOURCES_MAP, oid, order);
					}
				} catch (Exception e) {
					synchronized (ADConfig.class) {
						sLastUpdate = 0;
					}
					if (Log.isLoggable()) {
						Log.e(ADData.errorStackToString(e));
					}
				}
			}
		});
	}

	private static <V> void put(Map<String, V> map, String oid, V value) {
		if (value == null) {
			map.remove(oid);
		} else {
			map.put(oid, value);
		}
	}
}
