/*
 * Builds a standard-size AdMob banner for a request and relays each AdMob lifecycle event to the
 * caller's banner listener through KoalaNotification. The ad unit id is picked in order: a per-oid
 * entry in KoalaThirdSDKAdData's map, then the request's own AdMob id, then a built-in default.
 * The load starts at once, and ADConfig.updateAdConfig is called with false right after.
 */
package com.zalrara.pluto.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.constants.ADConfig;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAdListener;

public class KoalaBannerAd {
	private Context mContext;

	public KoalaBannerAd(Context context) {
		this.mContext = context;
	}


	public void loadBannerAd(ADFactory.ADRequestSetting setting, final NativeAdListener.KoalaBannerAdListener bannerAdListener) {
		String adUnitId;
		// A mapped oid wins even when the request also carries its own AdMob unit id.
		if (KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP.containsKey(setting.getOid())){
			adUnitId = KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP.get(setting.getOid());
		} else {
			// A null or empty id from the request falls through to the default branch.
			if (!TextUtils.isEmpty(setting.getAdmobAdUnitId())){
				adUnitId = setting.getAdmobAdUnitId();
			} else {
				//Default admob ad unit id
				adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
			}
		}
		// A new AdView is made on each call, and the final local is captured by the listener so
		// onAdLoaded can hand this same view to the caller.
		final AdView bannerAdView = new AdView(mContext);
		bannerAdView.setAdSize(AdSize.BANNER);
		bannerAdView.setAdUnitId(adUnitId);
		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				KoalaNotification.notifyKoalaBannerAdClosed(bannerAdListener);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				KoalaNotification.notifyKoalaBannerAdFailedToLoad(bannerAdListener, i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				KoalaNotification.notifyKoalaBannerAdLeftApplication(bannerAdListener);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				KoalaNotification.notifyKoalaBannerAdOpened(bannerAdListener);

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Detaches the view from any current parent first, since Android's ViewGroup
				// refuses to add a child that already has a parent and the caller will add it to
				// its own layout.
				if (bannerAdView.getParent() != null) {
					((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
				}
				KoalaNotification.notifyKoalaBannerAdLoaded(bannerAdListener,bannerAdView);
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
		// Runs as soon as loadAd has started, not after the ad arrives, because loadAd returns
		// without waiting for the result.
		ADConfig.updateAdConfig(mContext,false);
	}
}
