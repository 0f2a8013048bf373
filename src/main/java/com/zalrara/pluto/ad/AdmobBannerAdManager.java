/*
 * Builds an AdMob banner for one request and hands it out wrapped in a KoalaBannerAdView.
 * loadBannerAd resolves the ad unit id, creates the wrapper and the AdMob view, attaches a
 * listener and starts the load, then returns at once. On success the listener puts the AdMob view
 * into the wrapper and passes the wrapper on. Failures and opens are reported through
 * KoalaNotification.
 */
package com.zalrara.pluto.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalrara.pluto.util.KoalaNotification;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.KoalaBannerAdView;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.utils.Log;

public class AdmobBannerAdManager {
    private Context mContext;

    public AdmobBannerAdManager(Context context) {
        this.mContext = context;
    }

    public void loadBannerAd(final ADFactory.ADRequestSetting requestSetting,
            final NativeAdListener.RequestBannerAdListener requestBannerAdListener) {
        String admobAdUnitId;
        // The oid map wins whenever it contains the oid, even when the stored value is empty;
        // otherwise a non-empty id from the request is used, and then the default.
        if (KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP
                .containsKey(requestSetting.getOid())) {
            admobAdUnitId = KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP
                    .get(requestSetting.getOid());
        } else if (!TextUtils.isEmpty(requestSetting.getAdmobAdUnitId())) {
            admobAdUnitId = requestSetting.getAdmobAdUnitId();
        } else {
            // default ad unit when neither the oid map nor the request supplies one
            admobAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
        }
        // Created before loading so the listener can hand this same wrapper over on success; no
        // other path passes it on.
        final KoalaBannerAdView adBannerAdView = new KoalaBannerAdView(
                mContext);
        adBannerAdView.setGravity(Gravity.CENTER);
        // These params fill the wrapper in both directions; the wrapper's own layout params are
        // not set here.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final AdView bannerAdView = new AdView(
                mContext);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(admobAdUnitId);
        final String adUnitId = admobAdUnitId;
        bannerAdView
                .setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (Log.isLoggable()) {
                            Log.d("admob banner ad loaded");
                            Log.d("admon banner ad view > " + bannerAdView);
                        }
                        // A view may have only one parent and addView throws if it already has
                        // one, so detaching first keeps a repeated onAdLoaded for this AdView from
                        // failing.
                        if (bannerAdView.getParent() != null) {
                            ((ViewGroup) bannerAdView.getParent())
                                    .removeView(bannerAdView);
                        }
                        if (Log.isLoggable()) {
                            Log.d("admon banner ad view after remove view from parent > "
                                    + bannerAdView);
                        }
                        adBannerAdView.addView(bannerAdView, layoutParams);
                        KoalaNotification.notifyBannerAdLoaded(
                                requestBannerAdListener, adBannerAdView);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (Log.isLoggable()) {
                            Log.d("admob banner ad load failed and admob error code is "
                                    + errorCode);
                        }
                        // The AdMob code goes into the message text only; 1025 is passed as the
                        // error code, the same value FacebookBannerAdManager uses for its load
                        // failures.
                        KoalaNotification.notifyBannerAdFailed(
                                requestBannerAdListener,
                                "banner load failed and admob error code is "
                                        + errorCode,
                                1025);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (Log.isLoggable()) {
                            Log.d("admob banner ad clicked");
                        }
                        // Opening the ad is reported as a click, tagged AM with the resolved unit
                        // id.
                        KoalaNotification.notifyBannerAdClicked(
                                requestBannerAdListener, "AM", adUnitId);
                    }
                });
        // Asynchronous: loadBannerAd returns before any listener callback runs.
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }
}
