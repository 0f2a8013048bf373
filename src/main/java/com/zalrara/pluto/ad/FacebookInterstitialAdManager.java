/*
 * Loads Facebook interstitials for the SDK's NativeAd handles and shows them on request.
 * loadInterstitialAd resolves the placement id, creates the InterstitialAd and a fresh NativeAd,
 * and starts loading. On success the listener tags the handle with the oid, stores the pair in the
 * static map and passes the handle out. showInterstitialAd finds the ad by that handle, and
 * dismissal removes and destroys it, so a handle works only until its ad is dismissed.
 */
package com.zalrara.pluto.ad;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads Facebook interstitials and keeps each loaded one, keyed by the NativeAd given to the
 * listener, until dismissed.
 */
public class FacebookInterstitialAdManager {

    /**
     * Static and separate from AdmobInterstitialAdManager's map, so a handle is found only by the
     * manager type that created it.
     */
    private static Map<NativeAd, InterstitialAd> KOALA_AD_FB_AD_MAP = new HashMap<NativeAd, InterstitialAd>();
    private Context mContext;

    public FacebookInterstitialAdManager(Context context) {
        this.mContext = context;
    }

    public void loadInterstitialAd(final ADFactory.ADRequestSetting adRequestSetting,
            final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        String facebookInterstitialAdUnitId;
        // A missing oid gives null from get, which isEmpty treats as empty, so an absent or empty
        // mapped value falls through to the request's id and then to the default.
        if (!TextUtils
                .isEmpty(KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP
                        .get(adRequestSetting.getOid()))) {
            facebookInterstitialAdUnitId = KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP
                    .get(adRequestSetting.getOid());
        } else if (!TextUtils.isEmpty(adRequestSetting
                .getFacebookAdUnitId())) {
            facebookInterstitialAdUnitId = adRequestSetting
                    .getFacebookAdUnitId();
        } else {
            facebookInterstitialAdUnitId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
        }
        // The placement id is fixed at construction, so each load call makes its own ad object.
        final InterstitialAd interstitialAd = new InterstitialAd(mContext,
                facebookInterstitialAdUnitId);
        // One handle per call; the listener captures it, so the same instance becomes the map key
        // and the object the caller receives.
        final NativeAd nativeAd = new NativeAd();
        final String adUnitId = facebookInterstitialAdUnitId;
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (Log.isLoggable()) {
                    Log.d("facebook interstitial ad load error, "
                            + adError.getErrorMessage() + ", error code is "
                            + adError.getErrorCode());
                }
                // The listener gets a generic message and code 1020; the Facebook message and code
                // are only logged.
                KoalaNotification
                        .notifyInterAdError(
                                interstitialAdListener,
                                "Facebook interstitial load failed",
                                1020);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (Log.isLoggable()) {
                    Log.d("facebook interstitial ad loaded");
                }
                // The oid is set only on success, and onError never passes the handle, so a handle
                // from a failed load never reaches the caller.
                nativeAd.setOid(adRequestSetting.getOid());
                KOALA_AD_FB_AD_MAP.put(nativeAd, interstitialAd);
                KoalaNotification.notifyInterAdLoaded(interstitialAdListener, nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (Log.isLoggable()) {
                    Log.d("facebook interstitial ad clicked");
                }
                // Clicks are tagged FB with the resolved placement id; a null listener skips the
                // notice, as in the display and dismiss callbacks.
                if (interstitialAdListener != null) {
                    KoalaNotification.notifyInterAdClicked(interstitialAdListener, "FB", adUnitId);
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (Log.isLoggable()) {
                    Log.d("facebook interstitial ad displayed");
                }
                if (interstitialAdListener != null) {
                    KoalaNotification.notifyInterAdDisplayed(interstitialAdListener);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (Log.isLoggable()) {
                    Log.d("facebook interstitial ad dismissed");
                }
                // The listener hears of the dismissal before the ad is dropped and destroyed; a
                // destroyed ad is not shown again, so the next display needs a new load.
                if (interstitialAdListener != null) {
                    KoalaNotification.notifyInterAdDismissed(interstitialAdListener);
                }
                KOALA_AD_FB_AD_MAP.remove(nativeAd);
                interstitialAd.destroy();
            }
        });
        // Asynchronous; the method returns before any callback runs.
        interstitialAd.loadAd();
    }

    public void showInterstitialAd(NativeAd nativeAd, NativeAdListener.PreloadAdListener preloadAdListener) {
    	InterstitialAd interstitialAd = KOALA_AD_FB_AD_MAP.get(nativeAd);
    	// An unknown, dismissed or not yet loaded handle does nothing and sends no notice; the
    	// preloaded notice follows show() only when show() was called.
    	if(interstitialAd != null && interstitialAd.isAdLoaded()){
    		interstitialAd.show();
    		KoalaNotification.notifyAdPreloaded(preloadAdListener, "Facebook InterstitialAd is shown.");
    	}
    }
}
