/*
 * Builds GET requests to the ad servers and runs them on the shared background handler: loadAd
 * turns a placement's answer into a NativeAd, while impression and click send usage reports whose
 * answers are ignored. Every request passes through get, which appends the app key and SDK
 * version, and then getJson, which fetches and parses the body. loadAd reaches its listener only
 * through KoalaNotification, never by calling it from the background thread.
 */
package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.net.Uri;

import com.zalrara.pluto.util.KoalaNotification;
import com.zendanex.adsdk.constants.ADDataConstants;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.ThreadManager;
import com.zendanex.adsdk.utils.Util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's own ("XM") ads: asks the ad server for a placement's ad and reports its impressions
 * and clicks. The server answers {"code":0,"data":{...}}; any other code carries "msg".
 */
public class NativeAdManager {

	private Context mContext;

	public NativeAdManager(Context context) {
		mContext = context;
	}

	public void loadAd(final ADFactory.ADRequestSetting setting, final NativeAdListener.RequestAdListener listener) {
		// The builder is filled here on the calling thread and finished by get on the background
		// thread; a null image size is sent as an empty parameter and a GAID that is not yet known
		// as the text "null".
		final Uri.Builder uri = Uri.parse(Util.serverUrl(ADDataConstants.debug ? ADDataConstants.AD_RESOURCE_DEBUG_SERVER
				: ADDataConstants.AD_RESOURCE_SERVER)).buildUpon()
				.appendQueryParameter(ADDataConstants.OBJECT_ID, setting.getOid())
				.appendQueryParameter("image_size", setting.getImageSize() == null ? "" : setting.getImageSize())
				.appendQueryParameter(ADDataConstants.GAID, String.valueOf(Util.getGaid(mContext)));
		ThreadManager.getBackHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = get(uri);
					// A missing code counts as -1, so only an explicit 0 is a success; a refusal
					// without "msg" reports "no fill" with code 1001.
					if (answer.optInt("code", -1) != 0) {
						KoalaNotification.notifyAdLoadFailed(listener, answer.optString("msg", "no fill"), 1001);
						return;
					}
					JSONObject data = answer.getJSONObject("data");
					NativeAd ad = new NativeAd();
					ad.setOid(setting.getOid());
					ad.setStrategyName(data.optString(ADDataConstants.AD_STRATEGY));
					ad.setTitle(data.optString(ADDataConstants.AD_TITLE));
					ad.setDescription(data.optString(ADDataConstants.AD_DESC));
					// A missing icon falls back to the SDK's default icon URL; the other missing
					// fields become empty strings.
					ad.setIcon(data.optString("icon", ADDataConstants.DEFAULT_ICON_URL));
					ad.setCallToAction(data.optString("cta"));
					ad.setClickUrl(data.optString("click_url"));
					KoalaNotification.notifyAdLoaded(listener, ad);
				} catch (Exception e) {
					if (Log.isLoggable()) {
						Log.e(ADData.errorStackToString(e));
					}
					// Network, HTTP status and JSON errors all end here with code 1002 and the
					// exception's message.
					KoalaNotification.notifyAdLoadFailed(listener, "ad request failed > " + e.getMessage(), 1002);
				}
			}
		});
	}

	/** Reports that the ad was shown. */
	public void impression(NativeAd nativeAd) {
		report(ADDataConstants.httpParamOfShowAd, nativeAd);
	}

	/** Reports that the ad was clicked. */
	public void click(NativeAd nativeAd) {
		report(ADDataConstants.httpParamOfClickAd, nativeAd);
	}

	/**
	 * typeParam is pasted in as a raw query string ahead of the oid and strategy parameters;
	 * failures are only logged.
	 */
	private void report(String typeParam, NativeAd nativeAd) {
		final Uri.Builder uri = Uri.parse(Util.serverUrl(ADDataConstants.AD_USAGE_SERVER) + "?" + typeParam).buildUpon()
				.appendQueryParameter(ADDataConstants.OBJECT_ID, nativeAd.getOid())
				.appendQueryParameter(ADDataConstants.AD_STRATEGY, nativeAd.getStrategyName());
		ThreadManager.getBackHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					get(uri);
				} catch (Exception e) {
					if (Log.isLoggable()) {
						Log.e(ADData.errorStackToString(e));
					}
				}
			}
		});
	}

	/** GETs the request, with the app's key and the SDK's version, and parses the JSON answer. */
	JSONObject get(Uri.Builder uri) throws Exception {
		return getJson(uri.appendQueryParameter(ADDataConstants.APP_KEY, Util.getAppKey(mContext))
				.appendQueryParameter(ADDataConstants.AD_SDK_VERSION, ADDataConstants.adSDKVersion).build().toString());
	}

	public static JSONObject getJson(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each time out after 10 seconds with a SocketTimeoutException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 throws before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 and must be one JSON object; the disconnect in finally
			// runs on every path.
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
