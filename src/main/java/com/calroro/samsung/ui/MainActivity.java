/*
 * Hosts the main screen. It shows tabs bound to a ViewPager of font-style pages and a button that
 * opens UploadActivity. Its options menu leads to downloads, about, a feedback e-mail, the store
 * listing and a video ad. onCreate also sets the download root, starts Unity Ads and requests an
 * interstitial through KoalaADAgent. The back key and the interstitial share state: onAdLoaded
 * sets mIsAdLoaded and mNativeAd, onBackPressed shows that ad instead of leaving, and the real
 * back navigation runs from onInterstitialDismissed.
 */
package com.calroro.samsung.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrara.pluto.constants.KoalaConstants;
import com.zalrara.pluto.controller.KoalaADAgent;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.calroro.samsung.R;
import com.calroro.samsung.adapter.FontStylePagerAdapter;
import com.calroro.samsung.ui.base.BaseActivity;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.PackageUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;

import java.io.File;

public class MainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    FontStylePagerAdapter mFontStylePagerAdapter;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * The activity itself, assigned before super.onCreate and later cast to AppCompatActivity for
     * UnityAds.show.
     */
    private Context mContext;

    /**
     * Set only in onAdLoaded and passed to showInterstitialAd on back.
     */
    private NativeAd mNativeAd;

    /**
     * True after an interstitial loads and false after a load error; it decides whether back shows
     * the ad first.
     */
    private boolean mIsAdLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        mFontStylePagerAdapter = new FontStylePagerAdapter(getSupportFragmentManager(), this);
        mViewpager.setAdapter(mFontStylePagerAdapter);
        // Keeps four pages on each side of the current one alive, so switching tabs within that
        // range does not recreate their fragments.
        mViewpager.setOffscreenPageLimit(4);
        // The listener only forwards to the default callback and adds no behaviour.
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Tab titles and count come from the pager adapter.
        mTabLayout.setupWithViewPager(mViewpager);

        // Sets the FileDownloader default save root to the "Download" folder under external
        // storage.
        FileDownloadUtils.setDefaultSaveRootPath(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download");


        // unity ads
        String unityGameId = "YOUR_UNITY_GAME_ID";
        // Readiness and errors are only logged; readiness is checked again with isReady when the
        // ad menu item is chosen.
        UnityAds.initialize(this, unityGameId, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                Log.e("onUnityAdsReady", s);
            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Log.e("onUnityAdsError", unityAdsError.name());
            }
        });


        // Ad Insert

        ADFactory.ADRequestSetting adRequestSetting = ADFactory.getADRequestSetting().setOid("YOUR_INTERSTITIAL_OID")
                .setImageSize(KoalaConstants.AD_IMAGE_1200x628)
                .setAdmobAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
                .setFacebookAdUnitId("");

        // onAdLoaded keeps the ad for onBackPressed, and onError clears the flag so back exits
        // directly.
        KoalaADAgent.loadInterstitialAd(adRequestSetting, new NativeAdListener.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed() {

            }

            @Override
            public void onInterstitialDismissed() {
                // Calls BaseActivity's onBackPressed, not this class's override, so closing the ad
                // completes the back press instead of showing the ad again.
                MainActivity.super.onBackPressed();
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                mIsAdLoaded = true;
                mNativeAd = ad;
            }

            @Override
            public void onAdClicked(String source, String oid) {

            }

            @Override
            public void onError(String message, int code) {
                mIsAdLoaded = false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem rankingItem = menu.findItem(R.id.action_ranking);
        // The ranking item is visible only when PackageUtils.isGooglePlayMarket returns true.
        rankingItem.setVisible(PackageUtils.isGooglePlayMarket());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_donwloaded) {
            LOG.e("##google");
            startActivity(DownloadedActivity.class);
        } else if (itemId == R.id.action_aboutus) {
            startActivity(AboutUsActivity.class);
        } else if (itemId == R.id.action_feedback) {
            // If no app handles the ACTION_SENDTO intent, startActivity throws, and the catch
            // shows a toast instead.
            try {
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                feedbackIntent.setData(Uri.parse(getResources().getString(R.string.setting_feedback_email_address)));
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.setting_feedback_email_title));
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(feedbackIntent);
            } catch (Exception e) {
                Toast.makeText(this, "There is no E-mail Client.", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.action_ranking) {
            PackageUtils.startGooglePlayOrByBrowser(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
        } else {
            // The ad item shows a Unity ad only when one is ready, and otherwise does nothing;
            // either way the superclass's result is returned.
            if (itemId == R.id.ad_tv) {
                if (UnityAds.isReady()) {
                    UnityAds.show((AppCompatActivity) mContext);
                }
            }
            return super.onOptionsItemSelected(item);
        }
        // Every branch except the final else reports the item as handled.
        return true;
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        startActivity(UploadActivity.class);
    }

    @Override
    public void onBackPressed() {
        // show ads
        if (mIsAdLoaded) {
            // Both callbacks are empty; leaving the screen happens through onInterstitialDismissed
            // in onCreate.
            KoalaADAgent.showInterstitialAd(mNativeAd, new NativeAdListener.PreloadAdListener() {
                @Override
                public void onComplete(String oid) {

                }

                @Override
                public void onClosed(String oid) {

                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
