/*
 * Builds a Facebook Audience Network banner for one request, wrapped in a KoalaBannerAdView.
 * loadBannerAd fails fast when there is no network. Otherwise it resolves the placement id,
 * prepares the wrapper and the Facebook AdView, and starts the load. The listener adds the AdView
 * to the wrapper on success and reports errors and clicks through KoalaNotification.
 */
package com.zalrara.pluto.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.KoalaBannerAdView;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.Util;

public class FacebookBannerAdManager {
    private Context mContext;

    public FacebookBannerAdManager(Context context) {
        this.mContext = context;
    }

    public void loadBannerAd(final ADFactory.ADRequestSetting requestSetting,
            final NativeAdListener.RequestBannerAdListener requestBannerAdListener) {
        // With no network the request fails at once with code 1005 and no views are created.
        if (!Util.isNetworkAvailable(mContext)) {
            KoalaNotification.notifyBannerAdFailed(requestBannerAdListener,
                    "banner load failed > no network",
                    1005);
            return;
        }
        String facebookAdUnitId;
        // containsKey means a mapped oid is used even when its value is empty; otherwise the
        // request's non-empty id is used, then the default.
        if (KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP.containsKey(requestSetting
                .getOid())) {
            facebookAdUnitId = KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP
                    .get(requestSetting.getOid());
        } else if (!TextUtils.isEmpty(requestSetting.getFacebookAdUnitId())) {
            facebookAdUnitId = requestSetting.getFacebookAdUnitId();
        } else {
            // default placement when neither the oid map nor the request supplies one
            facebookAdUnitId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
        }
        final KoalaBannerAdView adBannerAdView = new KoalaBannerAdView(
                mContext);
        // Unlike in the AdMob banner, these params go on the wrapper itself: full width, with the
        // height taken from its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBannerAdView.setLayoutParams(layoutParams);
        final AdView bannerAdView = new AdView(
                mContext, facebookAdUnitId, AdSize.BANNER_320_50);
        final String adUnitId = facebookAdUnitId;
        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onError(final Ad ad, final AdError error) {
                if (Log.isLoggable()) {
                    Log.d("facebook banner ad load failed and error code is "
                            + error.getErrorCode() + ", error message is "
                            + error.getErrorMessage());
                }
                // Only the Facebook message reaches the listener; the Facebook error code is
                // logged, and 1025 is passed in its place.
                KoalaNotification.notifyBannerAdFailed(requestBannerAdListener,
                        "banner load failed > " + error.getErrorMessage(),
                        1025);
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                // The AdView joins the wrapper only after a successful load, so a failed request
                // leaves the wrapper unused.
                adBannerAdView.addView(bannerAdView);

                if (Log.isLoggable()) {
                    Log.d("facebook banner ad loaded");
                }
                KoalaNotification.notifyBannerAdLoaded(requestBannerAdListener, adBannerAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (Log.isLoggable()) {
                    Log.d("facebook banner ad clicked");
                }
                // Clicks are tagged FB with the resolved placement id.
                KoalaNotification.notifyBannerAdClicked(requestBannerAdListener, "FB", adUnitId);
            }

        });
        // loadAd returns immediately; results arrive later through the listener.
        bannerAdView.loadAd();
    }
}
