/*
 * Loads a banner ad into this layout by trying ad network sources in order until one succeeds. The
 * public load method picks a list of source names. The private method then walks that list by
 * index, creating a manager for the current source and passing it an anonymous listener. On
 * success the listener adds the returned banner view to this layout and reports success; on
 * failure it moves to the next index. Clicks are forwarded to the caller's listener unchanged.
 */
package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrara.pluto.ad.AdmobBannerAdManager;
import com.zalrara.pluto.ad.FacebookBannerAdManager;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.constants.ADConfig;
import com.zendanex.adsdk.constants.ADDataConstants;
import com.zendanex.adsdk.utils.Log;

/**
 * Loaded banners are added as children of this layout. No other state is kept, and nothing here
 * removes earlier children, so each successful load on the same instance adds another child.
 */
public class KoalaBannerAdView extends LinearLayout {
    public KoalaBannerAdView(Context context) {
        super(context);
    }

    public KoalaBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null setting is reported as error 1010 and returns before any source is tried and before
     * the config update. Otherwise exactly one source list is chosen. An OID-mapped list takes
     * precedence over the setting's own source name, and a source name other than AM, FB or XM
     * falls back to the default priority list. The config update at the end runs once per call,
     * right after the first source request has been issued.
     */
    public void loadBannerAd(final Context context, final ADFactory.ADRequestSetting adRequestSetting, final NativeAdListener.RequestBannerAdListener requestBannerAdListener) {
        if (adRequestSetting == null) {
            KoalaNotification.notifyBannerAdFailed(requestBannerAdListener, "load banner ad adRequestSetting is null", 1010);
            return;
        }
        // The map may be null, in which case the setting's source name decides.
        if (null != KoalaThirdSDKAdData.OID_AD_SOURCES_MAP && KoalaThirdSDKAdData.OID_AD_SOURCES_MAP.containsKey(adRequestSetting.getOid())) {//根据OID对应的广告源列表来确定加载广告的优先级
            loadSolarBannerAdByAdSource(context, KoalaThirdSDKAdData.OID_AD_SOURCES_MAP.get(adRequestSetting.getOid()), 0, adRequestSetting, requestBannerAdListener);
        } else if ("AM".equals(adRequestSetting.getAdSource())) {//根据传入Source类型来确定加载广告的优先级
            String[] adSources = {"AM"};
            loadSolarBannerAdByAdSource(context, adSources, 0, adRequestSetting, requestBannerAdListener);
        } else if ("FB".equals(adRequestSetting.getAdSource())) {
            String[] adSources = {"FB"};
            loadSolarBannerAdByAdSource(context, adSources, 0, adRequestSetting, requestBannerAdListener);
        } else if ("XM".equals(adRequestSetting.getAdSource())) {
            String[] adSources = {"XM"};
            loadSolarBannerAdByAdSource(context, adSources, 0, adRequestSetting, requestBannerAdListener);
        } else {//按默认优先级加载广告
            loadSolarBannerAdByAdSource(context, ADDataConstants.DEFAULT_BANNER_AD_PRIORITY, 0, adRequestSetting, requestBannerAdListener);
        }
        //更新数据
        ADConfig.updateAdConfig(context, false);
    }

    /**
     * Tries adSources[adSourcePos], so adSourcePos must be a valid index into the array. Each
     * failure callback recurses with the next index. For example, with {"FB", "AM"} an FB failure
     * starts an AM request; if AM also fails, 1 + 1 is not below 2, so AM's own message and code
     * go to the caller. Only the last source's error is passed on.
     */
    private void loadSolarBannerAdByAdSource(final Context context, final String[] adSources, final int adSourcePos, final ADFactory.ADRequestSetting adRequestSetting, final NativeAdListener.RequestBannerAdListener requestBannerAdListener) {
        if ("AM".equals(adSources[adSourcePos])) {//Admob
            AdmobBannerAdManager admobBannerAdManager = new AdmobBannerAdManager(context);
            admobBannerAdManager.loadBannerAd(adRequestSetting, new NativeAdListener.RequestBannerAdListener() {
                @Override
                public void onSuccess(KoalaBannerAdView bannerAdView) {
                    if (Log.isLoggable()) {
                        Log.d("AM banner ad load succeed.");
                    }
                    //添加bannerView
                    if (null != bannerAdView.getParent()) {
                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                    }
                    // The banner is first detached from any previous parent, because
                    // ViewGroup.addView throws IllegalStateException for a child that already has
                    // one.
                    KoalaBannerAdView.this.addView(bannerAdView);
                    //通知请求结果
                    KoalaNotification.notifyBannerAdLoaded(requestBannerAdListener, bannerAdView);
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    // Moves on to the next source only while one remains; the same rule repeats in
                    // the FB and XM listeners.
                    if (adSourcePos + 1 < adSources.length) {
                        loadSolarBannerAdByAdSource(context, adSources, adSourcePos + 1, adRequestSetting, requestBannerAdListener);
                    } else {//通知请求结果
                        KoalaNotification.notifyBannerAdFailed(requestBannerAdListener, msg, errorCode);
                    }
                }

                @Override
                public void onClick(String adSource, String placementID) {
                    // Clicks are passed through with the source and placement ID supplied by the
                    // manager.
                    KoalaNotification.notifyBannerAdClicked(requestBannerAdListener, adSource, placementID);
                }
            });
        } else if ("FB".equals(adSources[adSourcePos])) {//Facebook
            FacebookBannerAdManager facebookBannerAdManager = new FacebookBannerAdManager(context);
            facebookBannerAdManager.loadBannerAd(adRequestSetting, new NativeAdListener.RequestBannerAdListener() {
                @Override
                public void onSuccess(KoalaBannerAdView bannerAdView) {
                    if (Log.isLoggable()) {
                        Log.d("FB banner ad load succeed.");
                    }
                    //添加bannerView
                    KoalaBannerAdView.this.addView(bannerAdView);
                    //通知请求结果
                    KoalaNotification.notifyBannerAdLoaded(requestBannerAdListener, bannerAdView);
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    if (adSourcePos + 1 < adSources.length) {
                        loadSolarBannerAdByAdSource(context, adSources, adSourcePos + 1, adRequestSetting, requestBannerAdListener);
                    } else {//通知请求结果
                        KoalaNotification.notifyBannerAdFailed(requestBannerAdListener, msg, errorCode);
                    }
                }

                @Override
                public void onClick(String adSource, String placementID) {
                    KoalaNotification.notifyBannerAdClicked(requestBannerAdListener, adSource, placementID);
                }
            });
        } else if ("XM".equals(adSources[adSourcePos])) {
            // XM requests go through BannerAdManager, with the same success, fallback and click
            // handling as the other sources.
            BannerAdManager bannerAdManager = new BannerAdManager(context);
            bannerAdManager.loadBannerAd(adRequestSetting, new NativeAdListener.RequestBannerAdListener() {
                @Override
                public void onSuccess(KoalaBannerAdView bannerAdView) {
                    if (Log.isLoggable()) {
                        Log.d("XM banner ad load succeed.");
                    }
                    KoalaBannerAdView.this.addView(bannerAdView);
                    //通知请求结果
                    KoalaNotification.notifyBannerAdLoaded(requestBannerAdListener, bannerAdView);
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    if (adSourcePos + 1 < adSources.length) {
                        loadSolarBannerAdByAdSource(context, adSources, adSourcePos + 1, adRequestSetting, requestBannerAdListener);
                    } else {//通知请求结果
                        KoalaNotification.notifyBannerAdFailed(requestBannerAdListener, msg, errorCode);
                    }
                }

                @Override
                public void onClick(String adSource, String placementID) {
                    KoalaNotification.notifyBannerAdClicked(requestBannerAdListener, adSource, placementID);
                }
            });
        } else {
            // An unrecognized name at the current position ends the chain with error 1017, without
            // trying any later entries in the list.
            KoalaNotification.notifyBannerAdFailed(requestBannerAdListener, "banner ad source not exists.", 1017);
        }
    }
}
