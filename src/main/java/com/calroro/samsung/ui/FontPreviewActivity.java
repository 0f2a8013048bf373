/*
 * Shows one font's preview and drives its single action button, which opens the device font
 * settings, installs a downloaded .apk, or fetches one. The toolbar title and message are drawn in
 * the font's own typeface, next to a preview image and a details fragment. initData reads the Font
 * from the launching Intent and derives savePath, and onClick, toggleRefreshing and the download
 * listener all depend on those two fields. A tap on a font with neither an installed package nor a
 * file at savePath runs loadAd, and its ad callbacks then call startDownload. The dialog, task and
 * id created there are shared with onStop, which pauses the task.
 */
package com.calroro.samsung.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.zalrara.pluto.constants.KoalaConstants;
import com.zalrara.pluto.controller.KoalaADAgent;
import com.zalrara.pluto.controller.KoalaBannerAd;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.calroro.samsung.R;
import com.calroro.samsung.data.api.ApiConstant;
import com.calroro.samsung.data.db.DBProxy;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.ui.base.BaseActivity;
import com.calroro.samsung.ui.widgets.animations.Rotate3dAnimation;
import com.calroro.samsung.utils.FontHelper;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.MD5;
import com.calroro.samsung.utils.PackageUtils;
import com.calroro.samsung.utils.UiUtils;
import com.calroro.samsung.utils.analytics.GAHelper;
import com.calroro.samsung.utils.analytics.StatsConstants;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdListener;

import java.io.File;

public class FontPreviewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.iv_fontpreview_img)
    ImageView ivFontPreview;
    @BindView(R.id.tv_font_use)
    TextView tvFontUse;
    @BindView(R.id.iv_fontpreview_msg)
    TextView ivFontpreviewMsg;
    @BindView(R.id.card_view)
    CardView cardView;

    /**
     * Taken from the content_frame container in initData and filled with the current font there;
     * the layout must host this fragment or setupData fails.
     */
    FontMessageFragment mFontMessageFragment;
    /**
     * Built lazily by createDownloadTask and reused on later downloads; onStop dismisses it and
     * sets it to null while it is showing, so the next download builds a fresh one.
     */
    MaterialDialog mMaterialDialog;
    SharedPreferences mSharedPreferences;
    private Font mCurrentFont;
    /**
     * Download target derived from the font name, e.g. the default root, a separator, the
     * 32-character hex digest of the name, then ".apk". The same name always maps to the same
     * file, which is how onClick and toggleRefreshing detect a finished download.
     */
    private String savePath;
    private RelativeLayout mAdContainer;
    /**
     * Small spinner inside the banner container, visible from onCreate until the banner loads or
     * fails.
     */
    private ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_preview);
        ButterKnife.bind(this);
        initActionBar();
        // Runs before the ad setup; when no font arrives it calls finish(), but onCreate still
        // goes on to build the banner.
        initData();
        mAdContainer = (RelativeLayout) findViewById(R.id.font_preview_ad_layout);
        mProgressBar = UiUtils.createProgressBar(mAdContainer);
        mProgressBar.setVisibility(View.VISIBLE);
        // Larger spinner over the card; loadAd treats its visibility as a busy flag, so repeated
        // taps start only one interstitial request.
        mBigProgressBar = UiUtils.createProgressBar(cardView);

        ADFactory.ADRequestSetting adRequestSetting = ADFactory.getADRequestSetting("XZZT_BANNER").setAdmobAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        KoalaBannerAd bannerAd = new KoalaBannerAd(getApplicationContext());
        bannerAd.loadBannerAd(adRequestSetting, new NativeAdListener.KoalaBannerAdListener() {
            @Override
            public void onAdLoaded(AdView adView) {
                // The spinner is hidden on both load and failure so it never stays on screen.
                mProgressBar.setVisibility(View.INVISIBLE);
                // The banner is placed under the card view and centred, relying on both being
                // children of the RelativeLayout container.
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.addRule(RelativeLayout.BELOW, R.id.card_view);
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adView.setLayoutParams(lParams);
                mAdContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    private void initActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_font_preview, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The statement item shows a notice with a dismiss button and a report button; report
        // opens a compose screen whose subject carries the current font's name.
        if (item.getItemId() == R.id.statement) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.statement_string));
            builder.setTitle(getString(R.string.statement));
            builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.report), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    // The resource value is parsed as the target URI that ACTION_SENDTO is sent
                    // to.
                    data.setData(Uri.parse(getResources().getString(R.string.setting_feedback_email_address)));
                    data.putExtra(Intent.EXTRA_SUBJECT, "report " + mCurrentFont.getFontName());
                    data.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(data);
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no Intent there is no font to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        // Put there as a Serializable by launch; a missing extra yields null and the else branch
        // below finishes the activity.
        mCurrentFont = (Font) getIntent().getSerializableExtra(ApiConstant.FONT_KEY);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (mCurrentFont != null) {
            // Clears the default title so that only the custom title TextView, which can take the
            // font's typeface, is shown.
            setTitle("");
            tvToolbarTitle.setText(mCurrentFont.getFontName());
            mFontMessageFragment = (FontMessageFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
            mFontMessageFragment.setupData(mCurrentFont);
            savePath = FileDownloadUtils.getDefaultSaveRootPath()
                    + File.separator
                    + MD5.hexdigest(mCurrentFont.getFontName())
                    + ".apk";
            // The typeface is built from the thumbnail path; a null result falls back to the
            // default typeface in updateTypeface.
            Typeface typeface = FontHelper.getInstance().createTypeface(mCurrentFont.getFontreviewThumbnailPath());
            updateTypeface(typeface);
            // Uses the second preview image (index 1), so the font's image list must hold at least
            // two entries.
            Glide.with(this).load(mCurrentFont.getFontPreviewImg().get(1))
                    .placeholder(R.mipmap.placeholder_img)
                    .into(ivFontPreview);
        } else finish();
    }

    private void updateTypeface(Typeface typeface) {
        // A null typeface falls back to Typeface.DEFAULT so the title and message always get a
        // usable face.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        // Requests a rebuild of the options menu; onCreateOptionsMenu runs again when it is next
        // shown.
        supportInvalidateOptionsMenu();
        tvToolbarTitle.setTypeface(typeface);
        ivFontpreviewMsg.setTypeface(typeface);
    }

    /**
     * 启动字体预览界面
     */
    public static void launch(Activity activity, Font font) {
        Intent intent = new Intent(activity, FontPreviewActivity.class);
        intent.putExtra(ApiConstant.FONT_KEY, font);
        activity.startActivity(intent);
    }

    /**
     * Checks run in a fixed order. An installed package wins over a downloaded file, and only when
     * neither exists is the ad and download path taken.
     */
    @OnClick(R.id.tv_font_use)
    public void onClick() {
        if (PackageUtils.isPackageInstalled(this, mCurrentFont.getFontPackage())) {
            PackageUtils.jumpToSamsungSetting(this);
        } else if (new File(savePath).exists()) {
            if (PackageUtils.isSamSungOrOPPO()) {
                // Defaults to true, and only the dialog's positive button writes false. Cancelling
                // keeps the notice for the next tap, and after acceptance later taps install
                // directly.
                boolean isFirstShow = mSharedPreferences.getBoolean(ApiConstant.SP_KEY_ISFIRST_SHOW, true);
                LOG.e("isFirstShow: " + isFirstShow);
                if (isFirstShow) {
                    new MaterialDialog.Builder(this).title(R.string.string_dialog_title_notice)
                            .content("Your device requires to install the font first, then go to “Setting-device-display-font” to change the font. Would you like to change font right now?")
                            .positiveText(R.string.string_dialog_btn_ok)
                            .negativeText(R.string.string_dialog_btn_cancle)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    PackageUtils.installPackage(FontPreviewActivity.this, savePath);
                                    mSharedPreferences.edit().putBoolean(ApiConstant.SP_KEY_ISFIRST_SHOW, false).apply();
                                }
                            })
                            .show();
                } else {
                    PackageUtils.installPackage(this, savePath);
                }
            } else {
                // When isSamSungOrOPPO returns false the downloaded file is left unused and only a
                // notice is shown.
                new MaterialDialog.Builder(this).title(R.string.string_dialog_title_notice)
                        .content("Your device does not support Flip Font.")
                        .positiveText(R.string.string_dialog_btn_ok)
                        .show();
            }
        } else {
            // Neither package nor file exists, so the interstitial flow runs and its callbacks
            // start the download.
            loadAd();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the button on every resume, so returning from the installer or the settings
        // screen updates the label and background.
        toggleRefreshing();
    }

    private void loadAd() {
        // Skips the request while the big spinner is already visible, which is the case from the
        // first tap until an ad callback hides it.
        if (mBigProgressBar.getVisibility() != View.VISIBLE) {
            mBigProgressBar.setVisibility(View.VISIBLE);
            ADFactory.ADRequestSetting adRequestSetting = ADFactory.getADRequestSetting()
                    .setOid("trendfontinterad")
                    .setImageSize(KoalaConstants.AD_IMAGE_1200x628)
                    .setAdmobAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
                    .setFacebookAdUnitId("");
            KoalaADAgent.loadInterstitialAd(adRequestSetting, new NativeAdListener.InterstitialAdListener() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    // onComplete hides the big spinner once the ad is shown; the download itself
                    // waits for the dismissal callback.
                    KoalaADAgent.showInterstitialAd(nativeAd, new NativeAdListener.PreloadAdListener() {
                        @Override
                        public void onComplete(String unitId) {
                            if (!isFinishing()) {
                                mBigProgressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onClosed(String s) {

                        }
                    });
                }

                @Override
                public void onAdClicked(String s, String s1) {
                    Log.e("onAdClicked", s + " " + s1);
                }

                @Override
                public void onError(String s, int i) {
                    // A failed ad does not block the user: the spinner is hidden and the download
                    // starts directly.
                    if (!isFinishing()) {
                        mBigProgressBar.setVisibility(View.GONE);
                        startDownload();
                    }
                }

                @Override
                public void onInterstitialDisplayed() {

                }

                @Override
                public void onInterstitialDismissed() {
                    // Closing the interstitial starts the download unless the activity is already
                    // finishing.
                    if (!isFinishing()) {
                        startDownload();
                    }
                }
            });
        }
    }

    BaseDownloadTask mDownloadTask;
    int mDownloadId;
    private ProgressBar mBigProgressBar;

    private void startDownload() {
        mDownloadTask = createDownloadTask();
        // start() returns the id that onStop passes to pause.
        mDownloadId = mDownloadTask.start();
    }

    private BaseDownloadTask createDownloadTask() {
        GAHelper.sendEvent(StatsConstants.FONTPREVIEW.CATEGORY, StatsConstants.FONTPREVIEW.ACTION.CLICK,
                StatsConstants.FONTPREVIEW.TYPE.START_DOWNLOAD_FONT);
        // One buffer per task, reused by each progress callback and emptied after every update.
        final StringBuffer stringBuffer = new StringBuffer();
        // On first use the dialog is only built, and the pending callback shows it. When it
        // already exists it is shown at once.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog.Builder(this).title(mCurrentFont.getFontName())
                    .progress(true, 0)
                    .content(R.string.string_dialog_content_predownload)
                    .contentGravity(GravityEnum.CENTER)
                    .canceledOnTouchOutside(false)
                    .progressIndeterminateStyle(true)
                    .build();
        } else {
            mMaterialDialog.show();
        }
        // Always downloads afresh to savePath (overwriting any old file). It retries up to two
        // times, asks for at most 300 progress callbacks and updates speed no more often than
        // every 400 ms.
        return FileDownloader.getImpl().create(mCurrentFont.getFontDownloadUrl())
                .setPath(savePath)
                .setForceReDownload(true)
                .setAutoRetryTimes(2)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LOG.e("task:" + task + " soFarBytes: " + soFarBytes);
                        if (mMaterialDialog != null && !isFinishing()) {
                            mMaterialDialog.show();
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Example: 512000 of 2048000 bytes gives 0.25, formatted with 25.0 before
                        // a "%" is appended. With 0 of 0 bytes the division is NaN, which fails
                        // the check below, so the text is left unchanged.
                        float percent = (float) soFarBytes / totalBytes;
                        if (percent > 0) {
                            String temp = String.format(getString(R.string.string_dialog_content_download), percent * 100);
                            stringBuffer.append(temp).append("%");
                            mMaterialDialog.setContent(stringBuffer.toString());
                            stringBuffer.delete(0, stringBuffer.length());
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LOG.d("completed: path: " + task.getPath() + " url: " + task.getUrl());
                        // The dialog is dismissed only while the activity is alive and the dialog
                        // is on screen, since onStop may already have dismissed it and set it to
                        // null.
                        if (mMaterialDialog != null && !isFinishing() && mMaterialDialog.isShowing()) {
                            mMaterialDialog.dismiss();
                        }
                        // The flip animation, rather than toggleRefreshing, switches the button to
                        // its use state.
                        initOpenAnim();
                        // Records the downloaded font in the database under its name.
                        DBProxy.addAuthFonts(mCurrentFont.getFontName(), mCurrentFont);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LOG.d(" error Throwable" + e);
                        if (mMaterialDialog != null && !isFinishing() && mMaterialDialog.isShowing()) {
                            mMaterialDialog.dismiss();
                        }
                        // Anchored to the action button so the message appears within this
                        // screen's layout.
                        Snackbar.make(tvFontUse, "Download failed, please try again.", Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                });

    }

    /**
     * 切换使用/下载按钮状态
     */
    private void toggleRefreshing() {
        // Called from onResume even when initData found no font, so the null case returns early.
        if (mCurrentFont == null) return;
        // Same test as onClick, so the label always matches what a tap will do next.
        if (PackageUtils.isPackageInstalled(this, mCurrentFont.getFontPackage()) || new File(savePath).exists()) {
            tvFontUse.setText(getString(R.string.fontpreview_button_use));
            tvFontUse.setBackgroundResource(R.drawable.bg_fontpreview_use_selector);
        } else {
            tvFontUse.setText(getString(R.string.fontpreview_button_download));
            tvFontUse.setBackgroundResource(R.drawable.bg_fontpreview_down_selector);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMaterialDialog != null && !this.isFinishing() && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
        //Activity 停止时暂停下载任务
        if (mDownloadTask != null) {
            // Pauses by the id saved in startDownload; the task object is kept, and a new tap
            // creates a new forced download.
            FileDownloader.getImpl().pause(mDownloadId);
        }

    }

    /**
     * 下载完成后实现3D动画
     */
    private void initOpenAnim() {
        // First half of a flip: the button turns from 0 to 90 degrees about its centre, e.g. a
        // 200x60 button pivots at (100, 30), ending edge-on.
        Rotate3dAnimation openAnimation = new Rotate3dAnimation(0, 90, tvFontUse.getWidth() / 2, tvFontUse.getHeight() / 2, 50, true);
        openAnimation.setDuration(500);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // While the button is edge-on, its label and background change, then the 270 to
                // 360 turn finishes the flip with the new face showing.
                tvFontUse.setText(R.string.fontpreview_button_use);
                tvFontUse.setBackgroundResource(R.drawable.tv_font_preview_use);
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(270, 360, tvFontUse.getWidth() / 2, tvFontUse.getHeight() / 2, 50, false);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                tvFontUse.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvFontUse.startAnimation(openAnimation);
    }
}
