/*
 * Relays ad events to caller listeners. Each static method skips a null listener; otherwise it
 * posts a Runnable to the handler from ThreadManager.getUIHandler(), and that Runnable calls one
 * listener method with the captured arguments. An exception thrown while getting the handler or
 * posting is caught, and it is logged only when Log.isLoggable() allows. The methods fall into
 * groups by listener type: preload, video, banner request, ad and ad-list request, click,
 * interstitial, and the AdMob-based banner.
 */
package com.zalrara.pluto.util;

import com.google.android.gms.ads.AdView;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.nativeads.KoalaBannerAdView;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.ThreadManager;

public class KoalaNotification {
    /**
     * Delivers onClosed with the given oid, which is passed through as is, so a null oid reaches
     * the listener unchanged.
     */
    public static void notifyAdClosed(final NativeAdListener.PreloadAdListener preloadAdListener, final String oid) {
        // A null listener is skipped: nothing is posted and no exception is thrown. Each method
        // below opens with the same check.
        if (preloadAdListener != null) {
            try {
                // The listener and arguments are final because the anonymous Runnable captures
                // them. The listener call itself happens inside run(), on whatever thread the
                // handler runs it.
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        preloadAdListener.onClosed(oid);
                    }
                });
            } catch (Exception e) {
                // When Log.isLoggable() returns false, a failure to post leaves no trace and the
                // listener gets no callback.
                if (Log.isLoggable()) {
                    // ADData.errorStackToString turns the exception into text for Log.e.
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Reports a successful video request through onSuccess(), which takes no arguments, so the
     * listener gets no ad object from here.
     */
    public static void notifyVideoAdLoaded(final NativeAdListener.RequestVideoAdListener requestVideoAdListener) {
        if (requestVideoAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoAdListener.onSuccess();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Forwards msg and errorCode to onFailure unchanged; no default message or code is filled in
     * when msg is null.
     */
    public static void notifyVideoAdFailed(final NativeAdListener.RequestVideoAdListener requestVideoAdListener, final String msg, final int errorCode) {
        if (requestVideoAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoAdListener.onFailure(msg, errorCode);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Sends onComplete() to a video request listener. Unlike notifyAdPreloaded, which also ends in
     * an onComplete call, it carries no message.
     */
    public static void notifyVideoAdComplete(final NativeAdListener.RequestVideoAdListener requestVideoAdListener) {
        if (requestVideoAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoAdListener.onComplete();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Forwards a video ad click as onClick() with no source or placement details, unlike
     * notifyBannerAdClicked and notifyInterAdClicked.
     */
    public static void notifyVideoAdClick(final NativeAdListener.RequestVideoAdListener requestVideoAdListener) {
        if (requestVideoAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoAdListener.onClick();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Sends onClosed() for a video ad. Its preload counterpart notifyAdClosed carries an oid; this
     * one carries nothing.
     */
    public static void notifyVideoAdClosed(final NativeAdListener.RequestVideoAdListener requestVideoAdListener) {
        if (requestVideoAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoAdListener.onClosed();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Hands the loaded KoalaBannerAdView to onSuccess, and the listener receives the same
     * reference that was passed in. This differs from notifyKoalaBannerAdLoaded, which passes an
     * AdMob AdView to another listener type.
     */
    public static void notifyBannerAdLoaded(final NativeAdListener.RequestBannerAdListener requestBannerAdListener,
                                            final KoalaBannerAdView adView) {
        if (requestBannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestBannerAdListener.onSuccess(adView);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Forwards msg and errorCode to the banner request listener's onFailure without changing
     * either.
     */
    public static void notifyBannerAdFailed(final NativeAdListener.RequestBannerAdListener requestBannerAdListener, final String msg, final int errorCode) {
        if (requestBannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestBannerAdListener.onFailure(msg, errorCode);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Passes the ad source and placement id strings to onClick in the same order they arrive.
     */
    public static void notifyBannerAdClicked(final NativeAdListener.RequestBannerAdListener requestBannerAdListener, final String adSource, final String placementId) {
        if (requestBannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestBannerAdListener.onClick(adSource, placementId);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Failure path for a single-ad request: msg and errorCode reach RequestAdListener.onFailure
     * unchanged.
     */
    public static void notifyAdLoadFailed(final NativeAdListener.RequestAdListener requestAdListener, final String msg, final int errorCode) {
        if (requestAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestAdListener.onFailure(msg, errorCode);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Same as notifyAdLoadFailed but for a RequestAdListListener. The two listener types are
     * separate, so callers must pick the method that matches their request.
     */
    public static void notifyAdListFailed(final NativeAdListener.RequestAdListListener requestAdListListener, final String msg, final int errorCode) {
        if (requestAdListListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestAdListListener.onFailure(msg, errorCode);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Success path for a single-ad request. The NativeAd is passed to onSuccess as given; only the
     * listener is checked for null, not the ad.
     */
    public static void notifyAdLoaded(final NativeAdListener.RequestAdListener requestAdListener, final NativeAd nativeAd) {
        if (requestAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestAdListener.onSuccess(nativeAd);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Calls PreloadAdListener.onComplete with a message. KoalaInterstitialAd.showInterstitialAd
     * uses it to report "interstitial ad shown failed." when the ad is missing from its source
     * map, so an onComplete from here does not by itself mean success.
     */
    public static void notifyAdPreloaded(final NativeAdListener.PreloadAdListener preloadAdListener, final String msg) {
        if (preloadAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        preloadAdListener.onComplete(msg);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Sends onAdClicked with msg to a NativeAdClickedListener. notifyAdOpened below calls
     * onAdOpened on the same listener type.
     */
    public static void notifyAdClicked(final NativeAdListener.NativeAdClickedListener adClickedListener, final String msg) {
        if (adClickedListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adClickedListener.onAdClicked(msg);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Uses the same NativeAdClickedListener as notifyAdClicked but calls onAdOpened, so one
     * listener can receive both events for an ad.
     */
    public static void notifyAdOpened(final NativeAdListener.NativeAdClickedListener adClickedListener, final String msg) {
        if (adClickedListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adClickedListener.onAdOpened(msg);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * KoalaInterstitialAd calls this from its load callbacks after putting the ad in its source
     * map. By the time this Runnable runs, the ad can already be passed to showInterstitialAd.
     */
    public static void notifyInterAdLoaded(final NativeAdListener.InterstitialAdListener interstitialAdListener, final NativeAd nativeAd) {
        if (interstitialAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdListener.onAdLoaded(nativeAd);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Relays an interstitial load error with its message and code unchanged. KoalaInterstitialAd
     * calls it from both its Facebook and AdMob paths.
     */
    public static void notifyInterAdError(final NativeAdListener.InterstitialAdListener interstitialAdListener, final String errMsg, final int errCode) {
        if (interstitialAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdListener.onError(errMsg,errCode);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Forwards the ad source and placement id reported by the underlying manager to onAdClicked,
     * in that order.
     */
    public static void notifyInterAdClicked(final NativeAdListener.InterstitialAdListener interstitialAdListener, final String adSource, final String placementId) {
        if (interstitialAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdListener.onAdClicked(adSource,placementId);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Tells the interstitial listener the ad was displayed. KoalaInterstitialAd calls it from
     * onInterstitialDisplayed for either source.
     */
    public static void notifyInterAdDisplayed(final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        if (interstitialAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdListener.onInterstitialDisplayed();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Dismissal counterpart of notifyInterAdDisplayed, posted through the same handler.
     */
    public static void notifyInterAdDismissed(final NativeAdListener.InterstitialAdListener interstitialAdListener) {
        if (interstitialAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdListener.onInterstitialDismissed();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * KoalaBannerAd calls this from its onAdLoaded after detaching the AdView from any parent, so
     * the view the listener receives can be added to a layout.
     */
    public static void notifyKoalaBannerAdLoaded(final NativeAdListener.KoalaBannerAdListener bannerAdListener, final AdView adView) {
        if (bannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdListener.onAdLoaded(adView);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Relays AdMob's onAdClosed for a banner loaded by KoalaBannerAd.
     */
    public static void notifyKoalaBannerAdClosed(final NativeAdListener.KoalaBannerAdListener bannerAdListener) {
        if (bannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdListener.onAdClosed();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Passes AdMob's integer failure code through as is. Unlike the other failure methods here, it
     * carries no message string.
     */
    public static void notifyKoalaBannerAdFailedToLoad(final NativeAdListener.KoalaBannerAdListener bannerAdListener, final int errorCode) {
        if (bannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdListener.onAdFailedToLoad(errorCode);
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Relays AdMob's onAdLeftApplication, which KoalaBannerAd forwards with no extra handling.
     */
    public static void notifyKoalaBannerAdLeftApplication(final NativeAdListener.KoalaBannerAdListener bannerAdListener) {
        if (bannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdListener.onAdLeftApplication();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

    /**
     * Relays AdMob's onAdOpened for the banner. As with the other banner methods, a null listener
     * means nothing is posted.
     */
    public static void notifyKoalaBannerAdOpened(final NativeAdListener.KoalaBannerAdListener bannerAdListener) {
        if (bannerAdListener != null) {
            try {
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdListener.onAdOpened();
                    }
                });
            } catch (Exception e) {
                if (Log.isLoggable()) {
                    Log.e(ADData.errorStackToString(e));
                }
            }
        }
    }

}
