/*
 * Declares the callback interfaces the ad SDK's requests report through: interstitial load and
 * display, showing a preloaded ad, two banner forms (one passing an AdMob AdView, one the SDK's
 * own banner view), video, a single ad, an ad list and ad clicks. The interfaces only declare
 * methods; callers decide the thread.
 */
package com.zendanex.adsdk.nativeads;

import com.google.android.gms.ads.AdView;

/**
 * The callbacks of the SDK's requests; KoalaNotification calls them on the UI thread.
 */
public class NativeAdListener {

	public interface InterstitialAdListener {
		void onAdLoaded(NativeAd nativeAd);

		void onError(String errorMsg, int errorCode);

		void onAdClicked(String adSource, String placementId);

		void onInterstitialDisplayed();

		void onInterstitialDismissed();
	}

	public interface PreloadAdListener {
		/** The ad was shown, or the message tells why not. */
		void onComplete(String msg);

		void onClosed(String oid);
	}

	public interface KoalaBannerAdListener {
		void onAdLoaded(AdView adView);

		void onAdFailedToLoad(int errorCode);

		void onAdOpened();

		void onAdLeftApplication();

		void onAdClosed();
	}

	public interface RequestBannerAdListener {
		void onSuccess(KoalaBannerAdView bannerAdView);

		void onFailure(String msg, int errorCode);

		void onClick(String adSource, String placementId);
	}

	public interface RequestVideoAdListener {
		void onSuccess();

		void onFailure(String msg, int errorCode);

		void onComplete();

		void onClick();

		void onClosed();
	}

	public interface RequestAdListener {
		void onSuccess(NativeAd nativeAd);

		/**
		 * errorCode tells failure kinds apart; NativeAdManager passes 1001 when the server refuses
		 * the request and 1002 when the request itself fails.
		 */
		void onFailure(String msg, int errorCode);
	}

	public interface RequestAdListListener {
		void onFailure(String msg, int errorCode);
	}

	public interface NativeAdClickedListener {
		void onAdClicked(String msg);

		void onAdOpened(String msg);
	}
}
