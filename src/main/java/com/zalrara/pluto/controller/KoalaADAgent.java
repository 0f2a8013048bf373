package com.zalrara.pluto.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrara.pluto.util.KoalaNotification;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.nativeads.NativeAdManager;
import com.zendanex.adsdk.utils.Log;

/**
 * The SDK's entry: interstitials go through one KoalaInterstitialAd, so an ad loaded here can be
 * shown here; a click on an own ad opens its link.
 */
public class KoalaADAgent {

	private static Context sContext;
	private static KoalaInterstitialAd sInterstitialAd;

	/** Keeps the application context; called once when the app starts. */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static synchronized KoalaInterstitialAd interstitialAd() {
		if (sInterstitialAd == null) {
			sInterstitialAd = new KoalaInterstitialAd(sContext);
		}
		return sInterstitialAd;
	}

	public static void loadInterstitialAd(ADFactory.ADRequestSetting setting, NativeAdListener.InterstitialAdListener listener) {
		interstitialAd().loadInterstitialAd(setting, listener);
	}

	public static void showInterstitialAd(NativeAd nativeAd, NativeAdListener.PreloadAdListener listener) {
		interstitialAd().showInterstitialAd(nativeAd, listener);
	}

	/** Reports the click and opens the ad's link. */
	public static void openAd(NativeAd nativeAd, NativeAdListener.NativeAdClickedListener listener) {
		new NativeAdManager(sContext).click(nativeAd);
		KoalaNotification.notifyAdClicked(listener, nativeAd.getOid());
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAd.getClickUrl()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sContext.startActivity(intent);
			KoalaNotification.notifyAdOpened(listener, nativeAd.getClickUrl());
		} catch (Exception e) {
			if (Log.isLoggable()) {
				Log.e(ADData.errorStackToString(e));
			}
		}
	}
}
