/*
 * Drives MainActivity's options menu and back key under Robolectric and checks where each one
 * leads. The menu items open the downloaded and about screens, send a mail intent or show a toast
 * when no mail app exists, and open a ranking link that prefers the Play Store app. The tests also
 * cover a Unity video, an interstitial ad on back, and screen-view hits in the GAv4 log. setUp
 * prepares the application's service bindings before any launch; tearDown restores the two
 * process-wide settings the tests change, the ad load failure and the default locale.
 */
package com.calroro.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.calroro.samsung.ui.AboutUsActivity;
import com.calroro.samsung.ui.DownloadedActivity;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The Robolectric application of the current test, set again by setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
    }

    @After
    public void tearDown() {
        // The back-press test sets a load failure, and clearing it here keeps that failure out of
        // the tests that run after it.
        AdRequest.setLoadFailure(null);
        // The default locale is static for the whole JVM; the ranking test switches it to CHINA,
        // so it is set back here before the next test.
        Locale.setDefault(Locale.US);
    }

    /**
     * Registers a resolver entry for exactly this intent, so that once checkActivities is on,
     * starting a matching intent succeeds; the package and class names only have to be present.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.mail";
        info.activityInfo.name = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void menuOpensDownloadedAndAboutUsAndMailsFeedbackOrSaysThereIsNoMailApp() throws Exception {
        Activity main = Host.launch(app).get();
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the click just before it.
        shadowOf(main).clickMenuItem(R.id.action_donwloaded);
        assertEquals(DownloadedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_aboutus);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The about intent is used to build the real AboutUsActivity, so its version label can be
        // read.
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutUs.findViewById(R.id.tv_app_version)).getText().toString());

        // From here on, starting an activity that no resolver entry matches fails, which is how
        // the feedback item is made to find no mail app.
        shadowOf(app).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        // No intent is recorded and a toast is shown instead, which is the path the menu takes
        // when the mail intent cannot be resolved.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("There is no E-mail Client.", ShadowToast.getTextOfLatestToast());

        // Registering this SENDTO intent gives the next click a mail app to go to.
        resolvable(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@calroro.example")));
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:feedback@calroro.example", mail.getDataString());
        assertEquals("Flip Fonts feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rankingShowsOutsideChineseAndOpensThePlayStoreElseTheBrowser() throws Exception {
        Activity main = Host.launch(app).get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_ranking).isVisible());
        // A new default locale only takes effect at the next onPrepareOptionsMenu, so the menu is
        // prepared again before the check.
        Locale.setDefault(Locale.CHINA);
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_ranking).isVisible());

        String page = "https://play.google.com/store/apps/details?id=com.calroro.samsung";
        shadowOf(app).checkActivities(true);
        // With only the web intent resolvable, the ranking item falls back to an intent with no
        // component, which the browser handles.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        shadowOf(main).clickMenuItem(R.id.action_ranking);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(page, browser.getDataString());
        assertNull(browser.getComponent());

        // Once the same URL is also resolvable with the Play Store activity set, the click uses
        // that explicit component instead.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(page))
                .setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
        shadowOf(main).clickMenuItem(R.id.action_ranking);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals(page, store.getDataString());
    }

    @Test
    public void theVideoItemShowsTheUnityVideoOnceItIsReady() throws Exception {
        Activity main = Host.launch(app).get();
        // Idles the main looper for up to 500 ms until UnityAds reports ready, and the assert
        // makes a timeout fail here rather than in the event check.
        Host.settle(500, UnityAds::isReady);
        assertTrue(UnityAds.isReady());
        final List<String> events = new ArrayList<>();
        // Initialising again with this listener records the callbacks; the expected sequence of
        // ready, start and finish COMPLETED needs ready to come before the click and the video to
        // end within the last settle.
        UnityAds.initialize(main, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {
                events.add("ready");
            }

            public void onUnityAdsStart(String placementId) {
                events.add("start");
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                events.add("finish " + state);
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                events.add("error");
            }
        });
        // With a null condition, settle runs the full 200 ms, giving the ready callback time to
        // arrive before the item is clicked.
        Host.settle(200, null);
        shadowOf(main).clickMenuItem(R.id.ad_tv);
        Host.settle(200, null);
        assertEquals("[ready, start, finish COMPLETED]", events.toString());
    }

    @Test
    public void backShowsALoadedInterstitialAndLeavesWhenItClosesOrAtOnceWithoutOne() throws Exception {
        Activity main = Host.launch(app).get();
        // The 500 ms settle lets the interstitial load, so that back shows the ad instead of
        // finishing the activity.
        Host.settle(500, null);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The activity finishes only once the ad closes, which is polled for up to one second.
        Host.settle(1000, main::isFinishing);
        assertTrue(main.isFinishing());

        // With ad loads set to fail, back has no ad to show, so the activity finishes inside
        // onBackPressed itself.
        AdRequest.setLoadFailure(3);
        Activity noAd = Host.launch(app).get();
        Host.settle(500, null);
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void everyResumedScreenSendsItsScreenViewToTheTrackerOfAgId() throws Exception {
        // Lets DEBUG lines under the GAv4 tag reach ShadowLog, so the hits sent by each resumed
        // screen can be read.
        ShadowLog.setLoggable("GAv4", android.util.Log.DEBUG);
        Robolectric.buildActivity(DownloadedActivity.class).setup();
        Host.launch(app);
        String hits = ShadowLog.getLogsForTag("GAv4").toString();
        // (?s) lets . match newlines across the joined log entries; this pattern needs a
        // screenview hit naming DownloadedActivity, and the next one needs MainActivity followed
        // later by a screenview carrying the configured tid.
        assertTrue(hits, hits.matches("(?s).*t=screenview.*cd=DownloadedActivity.*"));
        assertTrue(hits, hits.matches("(?s).*cd=MainActivity.*t=screenview, tid=UA-00000000-1.*"));
    }
}
