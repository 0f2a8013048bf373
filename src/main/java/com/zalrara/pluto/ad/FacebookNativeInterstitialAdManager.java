/*
 * Loads a Facebook native ad for full-screen display by FbNativeInterActivity and starts that
 * activity on request. loadNativeInterAd resolves the placement id, creates the Facebook NativeAd
 * and starts loading. On success the caller gets an SDK NativeAd carrying the oid and strategy
 * name FB_NEW, and the Facebook ad is stored under that oid. showNativeInterAd stores the preload
 * listener under the same oid and launches the activity with the oid as its only extra.
 */
package com.zalrara.pluto.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class FacebookNativeInterstitialAdManager {

    private Context mContext;
    /**
     * Replaced on each load call, so one instance tracks only its latest ad.
     */
    private NativeAd mFbNativeAd;
    private String mOid;

    /**
     * Static and package-private, keyed by oid: a later successful load for the same oid replaces
     * the earlier ad, and a later show replaces the earlier listener.
     */
    static Map<String, NativeAd> OID_AD_MAP = new HashMap<String, NativeAd>();
    static Map<String, NativeAdListener.PreloadAdListener> OID_LISTENER_MAP = new HashMap<String, NativeAdListener.PreloadAdListener>();

    public FacebookNativeInterstitialAdManager(Context context) {
        this.mContext = context;
    }

    public void loadNativeInterAd(final ADFactory.ADRequestSetting adRequestSetting,
            final NativeAdListener.InterstitialAdListener interstitialAdListener) {

        String facebookInterstitialAdUnitId;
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
        if (Log.isLoggable()) {
            Log.d("load facebook native interstitial ad, placement id is " + facebookInterstitialAdUnitId);
        }
        mFbNativeAd = new NativeAd(mContext,
                facebookInterstitialAdUnitId);
        final String adUnitId = facebookInterstitialAdUnitId;
        mFbNativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                KoalaNotification
                        .notifyInterAdError(
                                interstitialAdListener,
                                "load facebook ad failed, error message is "
                                        + adError.getErrorMessage(),
                                1013);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mOid = adRequestSetting.getOid();
                // The caller gets a new SDK handle rather than the Facebook ad; only the oid and
                // strategy name tie it back.
                com.zendanex.adsdk.nativeads.NativeAd xmNativeAd = new com.zendanex.adsdk.nativeads.NativeAd();
                xmNativeAd.setOid(mOid);
                xmNativeAd.setStrategyName("FB_NEW");
                KoalaNotification.notifyInterAdLoaded(interstitialAdListener, xmNativeAd);
                OID_AD_MAP.put(mOid, mFbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (interstitialAdListener != null) {
                    // Clicks use the same FB_NEW tag as the strategy name.
                    KoalaNotification.notifyInterAdClicked(interstitialAdListener, "FB_NEW",
                            adUnitId);
                }
            }
        });
        mFbNativeAd.loadAd();
    }

    public void showNativeInterAd(com.zendanex.adsdk.nativeads.NativeAd nativeAd, NativeAdListener.PreloadAdListener preloadAdListener) {
        OID_LISTENER_MAP.put(nativeAd.getOid(), preloadAdListener);

        // Only the oid travels in the intent; the ad and the listener stay in the static maps.
        Intent intent = new Intent(mContext, FbNativeInterActivity.class);
        intent.putExtra("OID", nativeAd.getOid());
        // Starting an activity from a non-Activity context throws without FLAG_ACTIVITY_NEW_TASK,
        // and mContext may be any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // The preloaded notice is sent right after startActivity, without checking that OID_AD_MAP
        // holds an ad for this oid.
        KoalaNotification.notifyAdPreloaded(preloadAdListener,
                "Facebook Native InterstitialAd is shown.");
    }

}
