/*
 * Exercises the ad SDK under Robolectric against a local ad server: banner loading and its source
 * fallback, the SDK's own banner with its impression and click reports, interstitials, the
 * Facebook native interstitial page, the video web page, the ad config fetch and the listing of
 * SDK files. Listener callbacks are recorded as strings in events, which each step clears and then
 * compares as a whole, so the exact wording and order of messages is asserted. setUp starts the
 * server; tearDown stops it and resets the static state the tests change.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrara.pluto.ad.AdmobInterstitialAdManager;
import com.zalrara.pluto.ad.FacebookBannerAdManager;
import com.zalrara.pluto.ad.FacebookInterstitialAdManager;
import com.zalrara.pluto.ad.FacebookNativeInterstitialAdManager;
import com.zalrara.pluto.ad.FbNativeInterActivity;
import com.zalrara.pluto.ad.KoalaVideoAdView;
import com.zalrara.pluto.controller.KoalaADAgent;
import com.zalrara.pluto.controller.KoalaInterstitialAd;
import com.zalrara.pluto.util.KoalaThirdSDKAdData;
import com.zendanex.adsdk.constants.ADConfig;
import com.zendanex.adsdk.constants.ADDataConstants;
import com.zendanex.adsdk.datacollect.files.GetAllFileOfType;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.KoalaBannerAdView;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.utils.FileUtil;
import com.zendanex.adsdk.utils.Util;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private Application app;
    private AdServer server;
    /** What the listeners heard, in order. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        // The URLs asserted later take the form server.url() + "/" + host + path, which is how
        // Util.serverUrl rewrites addresses when the adsdk.server property is set.
        server = Host.startAdServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Static state outlives a test: the forced AdMob failure, the debug flag that also picks
        // the debug config server and the source orders put in by oid() would otherwise reach the
        // next test.
        AdRequest.setLoadFailure(null);
        ADDataConstants.debug = false;
        KoalaThirdSDKAdData.OID_AD_SOURCES_MAP.clear();
    }

    /**
     * Records a success as "loaded" and keeps the view in loaded[0], a failure as "<code>
     * <message>" and a click as "click <source>".
     */
    private NativeAdListener.RequestBannerAdListener bannerListener(final KoalaBannerAdView[] loaded) {
        return new NativeAdListener.RequestBannerAdListener() {
            public void onSuccess(KoalaBannerAdView bannerAdView) {
                loaded[0] = bannerAdView;
                events.add("loaded");
            }

            public void onFailure(String msg, int errorCode) {
                events.add(errorCode + " " + msg);
            }

            public void onClick(String adSource, String placementId) {
                events.add("click " + adSource);
            }
        };
    }

    /** Loads a banner into a new KoalaBannerAdView and waits for the answer. */
    private KoalaBannerAdView banner(KoalaBannerAdView container, ADFactory.ADRequestSetting setting) throws Exception {
        events.clear();
        KoalaBannerAdView[] loaded = new KoalaBannerAdView[1];
        container.loadBannerAd(app, setting, bannerListener(loaded));
        // Returns once any callback has arrived; loaded[0] stays null when the load failed.
        Host.settle(15000, () -> !events.isEmpty());
        return loaded[0];
    }

    private ADFactory.ADRequestSetting oid(String oid, String... sources) {
        // Puts the source order for this oid into OID_AD_SOURCES_MAP as ADConfig would from the
        // server; tearDown clears the map.
        KoalaThirdSDKAdData.OID_AD_SOURCES_MAP.put(oid, sources);
        return ADFactory.getADRequestSetting(oid);
    }

    @Test
    public void bannerFailsWithoutASettingAndOnAnUnknownSource() throws Exception {
        // A null setting fails with 1010; an order whose first source is unknown fails with 1017
        // as the only event, even though AM follows it.
        banner(new KoalaBannerAdView(app), null);
        assertEquals("[1010 load banner ad adRequestSetting is null]", events.toString());
        banner(new KoalaBannerAdView(app), oid("ODD", "ZZ", "AM"));
        assertEquals("[1017 banner ad source not exists.]", events.toString());
    }

    @Test
    public void bannerSourcesComeFromTheOidThenTheSettingThenTheDefaultAndAFailureHandsOn() throws Exception {
        KoalaBannerAdView container = new KoalaBannerAdView(app);
        // The loaded banner is added to the container passed in and holds an AdMob AdView as its
        // first child.
        KoalaBannerAdView loaded = banner(container, oid("MAPPED", "FB", "AM"));
        assertEquals("[loaded]", events.toString());
        assertSame(container, loaded.getParent());
        assertTrue(loaded.getChildAt(0) instanceof AdView);

        // From here every AdMob load fails with error 3: a setting naming only AM reports that
        // code, while an order of AM then FB, and a setting with no source, end in the generic
        // 1025 message.
        AdRequest.setLoadFailure(3);
        banner(new KoalaBannerAdView(app), ADFactory.getADRequestSetting("PLAIN").setAdSource("AM"));
        assertEquals("[1025 banner load failed and admob error code is 3]", events.toString());
        banner(new KoalaBannerAdView(app), oid("BOTH", "AM", "FB"));
        assertEquals(1, events.size());
        assertTrue(events.toString(), events.get(0).startsWith("1025 banner load failed > "));
        banner(new KoalaBannerAdView(app), ADFactory.getADRequestSetting("DEFAULT"));
        assertTrue(events.toString(), events.get(0).startsWith("1025 banner load failed > "));

        // With the failure cleared, a setting with no source loads an AdMob view again.
        AdRequest.setLoadFailure(null);
        assertTrue(banner(new KoalaBannerAdView(app), ADFactory.getADRequestSetting("DEFAULT")).getChildAt(0) instanceof AdView);
    }

    @Test
    public void ownBannerShowsTheServersAdReportsItAndOpensItOnClickOrFailsOffline() throws Exception {
        // The own (XM) source builds its banner from the server's answer: icon, title shortened
        // with "...", description ending in "[more...]" and call-to-action.
        KoalaBannerAdView banner = banner(new KoalaBannerAdView(app), ADFactory.getADRequestSetting("XM_BANNER").setAdSource("XM"));
        assertEquals("[loaded]", events.toString());
        ImageView icon = (ImageView) banner.getChildAt(0);
        // The icon was fetched and decoded: its bitmap is 50 pixels wide.
        assertEquals(50, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        ViewGroup details = (ViewGroup) banner.getChildAt(1);
        assertEquals("Flip Fonts Pro: every sty...", ((TextView) details.getChildAt(0)).getText().toString());
        assertTrue(((TextView) details.getChildAt(1)).getText().toString().endsWith("[more...]"));
        assertEquals("FREE", ((TextView) banner.getChildAt(2)).getText().toString());
        // Showing the banner sends an adshow report with the oid and the strategy the server
        // named.
        Host.settle(3000, () -> server.requests.toString().contains("type=adshow"));
        assertTrue(server.requests.toString().contains("/api.adplatform.example/api/adUsage?type=adshow&oid=XM_BANNER&strategy=house"));

        // A click sends an adclick report, starts an activity for the ad's link and reaches the
        // listener as "click AM".
        banner.performClick();
        Host.settle(3000, () -> server.requests.toString().contains("type=adclick"));
        assertEquals("market://details?id=com.calroro.fontspro", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("[loaded, click AM]", events.toString());

        // A placement the server has no ad for fails under 1025 with the server's message; with no
        // active network the load fails with 1005.
        banner(new KoalaBannerAdView(app), ADFactory.getADRequestSetting("NOTHING").setAdSource("XM"));
        assertEquals("[1025 no fill for NOTHING]", events.toString());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        banner(new KoalaBannerAdView(app), ADFactory.getADRequestSetting("XM_BANNER").setAdSource("XM"));
        assertEquals("[1005 banner load failed > no network]", events.toString());
    }

    /**
     * Records each callback under a short name, errors as "<code> <message>", and keeps the loaded
     * ad in loaded[0].
     */
    private NativeAdListener.InterstitialAdListener interstitialListener(final NativeAd[] loaded) {
        return new NativeAdListener.InterstitialAdListener() {
            public void onAdLoaded(NativeAd nativeAd) {
                loaded[0] = nativeAd;
                events.add("loaded");
            }

            public void onError(String errorMsg, int errorCode) {
                events.add(errorCode + " " + errorMsg);
            }

            public void onAdClicked(String adSource, String placementId) {
                events.add("click");
            }

            public void onInterstitialDisplayed() {
                events.add("displayed");
            }

            public void onInterstitialDismissed() {
                events.add("dismissed");
            }
        };
    }

    /**
     * Shared preload listener: onComplete records its message as is, onClosed as "closed <oid>".
     */
    private final NativeAdListener.PreloadAdListener preload = new NativeAdListener.PreloadAdListener() {
        public void onComplete(String msg) {
            events.add(msg);
        }

        public void onClosed(String oid) {
            events.add("closed " + oid);
        }
    };

    @Test
    public void interstitialsLoadAndShowByTheirSourceAndAnUnknownAdIsNotShown() throws Exception {
        NativeAd[] loaded = new NativeAd[1];
        KoalaADAgent.loadInterstitialAd(ADFactory.getADRequestSetting("trendfontinterad"), interstitialListener(loaded));
        Host.settle(3000, () -> loaded[0] != null);
        // Making another KoalaInterstitialAd between load and show must not lose the loaded ad.
        new KoalaInterstitialAd(app);
        KoalaADAgent.showInterstitialAd(loaded[0], preload);
        Host.settle(3000, () -> events.size() == 4);
        // Compared as a set, so only which four messages arrived is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("loaded", "displayed", "dismissed", "Admob InterstitialAd is shown.")), new HashSet<>(events));
        // After the show, the ad is gone from both static maps keyed by the NativeAd.
        assertFalse(ReflectionHelpers.<Map<?, ?>>getStaticField(KoalaInterstitialAd.class, "INTER_AD_SOURCE_MAP").containsKey(loaded[0]));
        assertFalse(ReflectionHelpers.<Map<?, ?>>getStaticField(AdmobInterstitialAdManager.class, "KOALA_AD_ADMOB_AD_MAP").containsKey(loaded[0]));

        events.clear();
        // A NativeAd that was never loaded is refused with "interstitial ad shown failed.".
        KoalaADAgent.showInterstitialAd(new NativeAd(), preload);
        Host.settle(3000, () -> !events.isEmpty());
        assertEquals("[interstitial ad shown failed.]", events.toString());

        events.clear();
        // These Facebook loads are expected to fail here, each with its own code: 1013, 1020 and
        // 1025.
        KoalaADAgent.loadInterstitialAd(ADFactory.getADRequestSetting("fbnative").setAdSource("FB_NEW"), interstitialListener(loaded));
        Host.settle(15000, () -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("1013 load facebook ad failed, error message is "));

        events.clear();
        new FacebookInterstitialAdManager(app).loadInterstitialAd(ADFactory.getADRequestSetting("fb"), interstitialListener(loaded));
        // Both loads run at once, so the wait is for two events and each is checked by membership.
        new FacebookBannerAdManager(app).loadBannerAd(ADFactory.getADRequestSetting("fb"), bannerListener(new KoalaBannerAdView[1]));
        Host.settle(15000, () -> events.size() == 2);
        assertTrue(events.toString(), events.contains("1020 Facebook interstitial load failed"));
        assertTrue(events.toString(), events.toString().contains("1025 banner load failed > "));
    }

    /** A Facebook native ad as the network would hand it, loaded. */
    public static class LoadedFacebookAd extends com.facebook.ads.NativeAd {
        public LoadedFacebookAd(Context context) {
            super(context, "placement");
        }

        @Override
        public String getAdTitle() {
            return "Font Maker";
        }

        @Override
        public String getAdBody() {
            return "Turn your handwriting into a font.";
        }

        @Override
        public String getAdCallToAction() {
            return "Install";
        }

        @Override
        public void registerViewForInteraction(View view) {
        }
    }

    @Test
    public void facebookNativeInterstitialShowsItsAdAndReportsItsCloseOnce() throws Exception {
        // Puts a Facebook ad straight into the manager's static map under fbnative, so
        // showNativeInterAd has an ad without loading one.
        ReflectionHelpers.<Map<String, com.facebook.ads.NativeAd>>getStaticField(FacebookNativeInterstitialAdManager.class, "OID_AD_MAP")
                .put("fbnative", new LoadedFacebookAd(app));
        NativeAd ad = new NativeAd();
        ad.setOid("fbnative");
        new FacebookNativeInterstitialAdManager(app).showNativeInterAd(ad, preload);
        // Showing starts FbNativeInterActivity; the test builds it from the recorded intent and
        // reads its layout by child index: title at 2, body at 3, call-to-action inside 4, close
        // at 5.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<FbNativeInterActivity> controller = Robolectric.buildActivity(FbNativeInterActivity.class, intent).setup();
        Activity activity = controller.get();
        ViewGroup inter = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Font Maker", ((TextView) inter.getChildAt(2)).getText().toString());
        assertEquals("Turn your handwriting into a font.", ((TextView) inter.getChildAt(3)).getText().toString());
        assertEquals("Install", ((TextView) ((ViewGroup) inter.getChildAt(4)).getChildAt(0)).getText().toString());
        inter.getChildAt(5).performClick();
        // Clicking close finishes the page; destroying it afterwards must not add a second closed
        // event.
        Host.settle(500, () -> events.size() == 2);
        assertTrue(activity.isFinishing());
        controller.destroy();
        Host.settle(300, null);
        assertEquals("[Facebook Native InterstitialAd is shown., closed fbnative]", events.toString());
    }

    /**
     * Records each video callback under a short name and failures as "<code> <message>".
     */
    private final NativeAdListener.RequestVideoAdListener videoListener = new NativeAdListener.RequestVideoAdListener() {
        public void onSuccess() {
            events.add("success");
        }

        public void onFailure(String msg, int errorCode) {
            events.add(errorCode + " " + msg);
        }

        public void onComplete() {
            events.add("complete");
        }

        public void onClick() {
            events.add("click");
        }

        public void onClosed() {
            events.add("closed");
        }
    };

    @Test
    public void videoPageGetsTheAppsParametersItsCallsReachTheListenerAndCloseCountsDown() throws Exception {
        KoalaVideoAdView video = new KoalaVideoAdView(app);
        video.loadISVideoAd(ADFactory.getADRequestSetting("video"), videoListener);
        WebView web = (WebView) video.getChildAt(0);
        // The page URL carries the app version, an empty gaid and the package name, on the local
        // server.
        assertEquals(server.url() + "/api.videoads.example/api/video?version_code=1.0&gaid=&bundle_id=com.calroro.samsung",
                shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript bridge is registered as "videoListener"; calling its methods
        // directly plays the page script's part: impression, click, complete and error become
        // success, click, complete and 1026 video no fill.
        KoalaVideoAdView.JSInteraction page = (KoalaVideoAdView.JSInteraction) shadowOf(web).getJavascriptInterface("videoListener");
        page.notifyVideoImpression();
        page.notifyVideoClick();
        page.notifyVideoComplete();
        page.notifyVideoError();
        Host.settle(300, null);
        assertEquals("[success, click, complete, 1026 video no fill]", events.toString());

        Button close = (Button) video.getChildAt(1);
        // The close button starts disabled with a seconds countdown; after six seconds of
        // main-looper time it reads "close", and pressing it reports closed and hides the view.
        assertFalse(close.isEnabled());
        assertTrue(close.getText().toString().endsWith("s"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("close", close.getText().toString());
        close.performClick();
        Host.settle(300, null);
        assertEquals("closed", events.get(events.size() - 1));
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test
    public void videoPageGoesOverHttpsAndTimesOutWithoutAnImpression() throws Exception {
        // Without the server property the https address is loaded as is; nine seconds without an
        // impression end in a 1026 timeout.
        System.clearProperty(Util.SERVER_PROPERTY);
        KoalaVideoAdView video = new KoalaVideoAdView(app);
        video.loadISVideoAd(ADFactory.getADRequestSetting("video"), videoListener);
        String url = shadowOf((WebView) video.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.videoads.example/api/video?"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Host.settle(2000, () -> !events.isEmpty());
        assertEquals("[1026 video ad time out]", events.toString());
    }

    @Test
    public void adConfigFillsThePlacementsOnceAnIntervalUnlessForcedFromTheDebugServerInDebug() throws Exception {
        // A forced update fills the maps: XZZT_BANNER gets an AdMob and a Facebook unit, while
        // XM_BANNER gets its source order and no Facebook entry, since ADConfig removes the key
        // for a missing field.
        ADConfig.updateAdConfig(app, true);
        Host.settle(5000, () -> KoalaThirdSDKAdData.OID_AD_SOURCES_MAP.containsKey("XM_BANNER"));
        assertEquals("ca-app-pub-0000000000000000/1111111111", KoalaThirdSDKAdData.AM_OID_AD_UNIT_ID_MAP.get("XZZT_BANNER"));
        assertEquals("000000000000000_111111111111111", KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP.get("XZZT_BANNER"));
        assertEquals("[XM, AM]", Arrays.toString(KoalaThirdSDKAdData.OID_AD_SOURCES_MAP.get("XM_BANNER")));
        assertFalse(KoalaThirdSDKAdData.FB_OID_AD_UNIT_ID_MAP.containsKey("XM_BANNER"));
        // An unforced call right after a success falls inside the one-hour interval, so the server
        // sees only one getADConfig request.
        ADConfig.updateAdConfig(app, false);
        Host.settle(500, null);
        assertEquals(1, server.requests.stream().filter(r -> r.contains("getADConfig")).count());

        // In debug a forced update goes to the test config server; tearDown resets the flag.
        ADDataConstants.debug = true;
        ADConfig.updateAdConfig(app, true);
        Host.settle(5000, () -> server.requests.toString().contains("/testapi.adplatform.example/api/getADConfig?app_key=YOUR_AD_APP_KEY"));
        assertTrue(server.requests.toString().contains("/testapi.adplatform.example/api/getADConfig?app_key=YOUR_AD_APP_KEY"));
    }

    @Test
    public void sdkFilesOfATypeAreListedFromTheFoldersOfThatTypeAndTheAppKey() throws Exception {
        // Folders named <type>_<app key> under koala_ad hold the SDK's files; only the image
        // folder for this app's key is listed, not another key's or another type's.
        File root = FileUtil.getFileDir(app, "/koala_ad");
        for (String dir : new String[]{"image_YOUR_AD_APP_KEY", "image_OTHER", "video_YOUR_AD_APP_KEY"}) {
            new File(root, dir).mkdirs();
            assertTrue(new File(root, dir + "/a.dat").createNewFile() || new File(root, dir + "/a.dat").exists());
        }
        assertEquals(new HashSet<>(Arrays.asList(new File(root, "image_YOUR_AD_APP_KEY/a.dat"))),
                GetAllFileOfType.getAllFileOfType(app, "image"));
        // An unknown type still gives a non-null result.
        assertNotNull(GetAllFileOfType.getAllFileOfType(app, "none"));
    }
}
