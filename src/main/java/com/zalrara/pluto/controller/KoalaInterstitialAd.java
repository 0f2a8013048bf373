package com.zalrara.pluto.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zalrara.pluto.ad.AdmobInterstitialAdManager;
import com.zalrara.pluto.ad.FacebookNativeInterstitialAdManager;
import com.zalrara.pluto.constants.KoalaConstants;
import com.zalrara.pluto.util.KoalaNotification;
import com.zendanex.adsdk.constants.ADConfig;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads interstitials from Facebook native or AdMob. It records which source loaded each ad so
 * showInterstitialAd can route that ad back to the matching manager.
 */
public class KoalaInterstitialAd {

    private Context mContext;
    /**
     * Maps each loaded ad to its source constant. Entries are added in the load callbacks and
     * removed when the ad is shown. The first constructor call creates the map, and all instances
     * share it.
     */
    private static Map<NativeAd,String> INTER_AD_SOURCE_MAP = null;

    public KoalaInterstitialAd(Context context) {
        this.mContext = context;
        if (INTER_AD_SOURCE_MAP == null) {
            INTER_AD_SOURCE_MAP = new HashMap<>();
        }
    }

    /**
     * Only FB_NEW selects Facebook. Every other value, including null, goes to AdMob.
     */
    public void loadInterstitialAd(ADFactory.ADRequestSetting requestAd, final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        String cusAdSource = requestAd.getAdSource();
        if (KoalaConstants.AD_SOURCE_FACEBOOK_NEW.equals(cusAdSource)){
            loadFbCustomizeInterAd(requestAd,interstitialAdListener);
        } else {
            loadAdmobInterAd(requestAd,interstitialAdListener);
        }
        ADConfig.updateAdConfig(mContext,false);
    }

    /**
     * An ad missing from the map was never loaded or was already shown, so it is not shown.
     * Instead the preload listener gets a failure message through onComplete.
     */
    public void showInterstitialAd(NativeAd nativeAd, NativeAdListener.PreloadAdListener preloadAdListener){
        String adSource = INTER_AD_SOURCE_MAP.remove(nativeAd);
        if (!TextUtils.isEmpty(adSource)){
            if (KoalaConstants.AD_SOURCE_FACEBOOK_NEW.equals(adSource)){
                FacebookNativeInterstitialAdManager facebookNativeInterAdManager = new FacebookNativeInterstitialAdManager(mContext);
                facebookNativeInterAdManager.showNativeInterAd(nativeAd,preloadAdListener);
            }else {
                AdmobInterstitialAdManager admobInterAdManager = new AdmobInterstitialAdManager(mContext);
                admobInterAdManager.showInterstitialAd(nativeAd,preloadAdListener);
            }
        } else {
            KoalaNotification.notifyAdPreloaded(preloadAdListener,"interstitial ad shown failed.");
        }

    }

    /**
     * Wraps the caller's listener so a loaded ad gets recorded. All other events pass through
     * unchanged on the UI thread.
     */
    private void loadFbCustomizeInterAd(ADFactory.ADRequestSetting requestAd, final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        FacebookNativeInterstitialAdManager facebookNativeInterAdManager = new FacebookNativeInterstitialAdManager(mContext);
        facebookNativeInterAdManager.loadNativeInterAd(requestAd, new NativeAdListener.InterstitialAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // The source is recorded before the caller is told, so showInterstitialAd finds the
                // ad as soon as onAdLoaded arrives.
                INTER_AD_SOURCE_MAP.put(nativeAd,KoalaConstants.AD_SOURCE_FACEBOOK_NEW);
                KoalaNotification.notifyInterAdLoaded(interstitialAdListener,nativeAd);
            }
            @Override
            public void onError(String errorMsg, int errorCode) {
                KoalaNotification.notifyInterAdError(interstitialAdListener,errorMsg,errorCode);
            }
            @Override
            public void onAdClicked(String adSource, String placementId) {
                KoalaNotification.notifyInterAdClicked(interstitialAdListener,adSource,placementId);
            }
            @Override
            public void onInterstitialDisplayed() {
                KoalaNotification.notifyInterAdDisplayed(interstitialAdListener);
            }
            @Override
            public void onInterstitialDismissed() {
                KoalaNotification.notifyInterAdDismissed(interstitialAdListener);
            }
        });
    }
    private void loadAdmobInterAd(ADFactory.ADRequestSetting requestAd, final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        AdmobInterstitialAdManager admobInterAdManager = new AdmobInterstitialAdManager(mContext);
        admobInterAdManager.loadInterstitialAd(requestAd, new NativeAdListener.InterstitialAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // The same ordering as the Facebook path applies here. AdMob ads are tagged with
                // AD_SOURCE_ADMOB.
                INTER_AD_SOURCE_MAP.put(nativeAd,KoalaConstants.AD_SOURCE_ADMOB);
                KoalaNotification.notifyInterAdLoaded(interstitialAdListener,nativeAd);
            }
            @Override
            public void onError(String errorMsg, int errorCode) {
                KoalaNotification.notifyInterAdError(interstitialAdListener,errorMsg,errorCode);
            }
            @Override
            public void onAdClicked(String adSource, String placementId) {
                KoalaNotification.notifyInterAdClicked(interstitialAdListener,adSource,placementId);
            }
            @Override
            public void onInterstitialDisplayed() {
                KoalaNotification.notifyInterAdDisplayed(interstitialAdListener);
            }
            @Override
            public void onInterstitialDismissed() {
                KoalaNotification.notifyInterAdDismissed(interstitialAdListener);
            }
        });
    }
}
