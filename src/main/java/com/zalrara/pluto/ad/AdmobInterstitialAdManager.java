/*
 * Loads AdMob interstitials for the SDK's NativeAd handles and shows them on demand.
 * loadInterstitialAd resolves the unit id, creates the InterstitialAd and a fresh NativeAd, and
 * starts loading. Only on success does the listener tag the NativeAd with the oid, store the pair
 * in a static map and pass the NativeAd out. showInterstitialAd later looks the ad up by that same
 * NativeAd, and closing the ad removes the entry, so the needed order is load, wait for the loaded
 * notice, then show.
 */
package com.zalrara.pluto.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads AdMob interstitials and keeps each loaded one, keyed by the NativeAd handed to the
 * listener, until it is closed.
 */
public class AdmobInterstitialAdManager {

    /**
     * Static, so every instance shares the entries, and a NativeAd loaded through one manager can
     * be shown through another.
     */
    private static Map<NativeAd, InterstitialAd> KOALA_AD_ADMOB_AD_MAP = new HashMap<NativeAd, InterstitialAd>();
    private Context mContext;

    public AdmobInterstitialAdManager(Context context) {
        this.mContext = context;
    }

    public void loadInterstitialAd(final ADFactory.ADRequestSetting adRequestSetting,
            final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        final InterstitialAd interstitialAd = new InterstitialAd(mContext);
        String admobAdUnitId;
        // Map.get returns null for an absent oid and TextUtils.isEmpty treats null as empty, so a
        // missing or empty map value falls through to the request's id, then to the default.
        if (!TextUtils
                .isEmpty(KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP
                        .get(adRequestSetting.getOid()))) {
            admobAdUnitId = KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP
                    .get(adRequestSetting.getOid());
        } else if (!TextUtils.isEmpty(adRequestSetting.getAdmobAdUnitId())) {
            admobAdUnitId = adRequestSetting.getAdmobAdUnitId();
        } else {
            // default ad unit when neither the oid map nor the request supplies one
            admobAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
        }
        interstitialAd.setAdUnitId(admobAdUnitId);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Built once per call and captured by the listener, so the map key and the object passed
        // to the caller are the same instance.
        final NativeAd nativeAd = new NativeAd();
        final String adUnitId = admobAdUnitId;
        interstitialAd
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        nativeAd.setOid(adRequestSetting.getOid());
                        KOALA_AD_ADMOB_AD_MAP.put(nativeAd, interstitialAd);
                        KoalaNotification.notifyInterAdLoaded(interstitialAdListener, nativeAd);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Failure puts the AdMob code in the message text and passes 1015 as the
                        // error code; nothing is stored in the map.
                        KoalaNotification
                                .notifyInterAdError(
                                        interstitialAdListener,
                                        "Admob interstitial load failed, errorcode is "
                                                + errorCode,
                                        1015);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Dropping the entry on close means the handle can no longer be looked up,
                        // so showing again needs another load.
                        KOALA_AD_ADMOB_AD_MAP.remove(nativeAd);
                        if (interstitialAdListener != null) {
                            KoalaNotification.notifyInterAdDismissed(interstitialAdListener);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (interstitialAdListener != null) {
                            KoalaNotification.notifyInterAdDisplayed(interstitialAdListener);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        if (interstitialAdListener != null) {
                            // Leaving the app is what gets reported as a click, tagged AM with the
                            // resolved unit id.
                            KoalaNotification.notifyInterAdClicked(interstitialAdListener, "AM",
                                    adUnitId);
                        }
                    }
                });
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitialAd(NativeAd nativeAd,
            NativeAdListener.PreloadAdListener preloadAdListener) {
        InterstitialAd interstitialAd = KOALA_AD_ADMOB_AD_MAP.get(nativeAd);
        // An unknown, closed or not yet loaded handle does nothing and sends no notice; the entry
        // itself stays until onAdClosed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            KoalaNotification.notifyAdPreloaded(preloadAdListener,
                    "Admob InterstitialAd is shown.");
        }
    }

}
