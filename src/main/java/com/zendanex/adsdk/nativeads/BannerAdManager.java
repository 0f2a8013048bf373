/*
 * Builds a fixed-size banner ad view in code and fills it from one native ad. loadBannerAd fails
 * at once with code 1005 when there is no network. Otherwise it creates fresh widgets and requests
 * an ad through NativeAdManager, recording an impression on success. It then posts work to the
 * handler from ThreadManager.getBackHandler that loads the icon, trims the texts, fills the views,
 * sets a click handler and hands the banner to the listener. Each call replaces the widget fields,
 * and the posted work writes to whatever those fields hold when it runs.
 */
package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrara.pluto.controller.KoalaADAgent;
import com.zalrara.pluto.util.KoalaNotification;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.ScrollTextView;
import com.zendanex.adsdk.utils.ThreadManager;
import com.zendanex.adsdk.utils.Util;

public class BannerAdManager {

    /**
     * Fixed id for the title view, so the description can be placed below it by a RelativeLayout
     * rule; it must differ from every other id in that layout.
     */
    private final static int AD_TITLE_TEXT_VIEW_ID = 2132193232;

    private Context mContext;
    /**
     * Root banner view; initBannerWidget recreates it on each load, and it is handed to the
     * listener once filled.
     */
    private KoalaBannerAdView mBannerAdView;

    /**
     * Child views are kept as fields so the load callback can fill them after initBannerWidget has
     * built them.
     */
    private ImageView mIconImgView;
    private TextView mTitleTxtView;
    private ScrollTextView mDescTxtView;
    private TextView mCtaTxtView;

    public BannerAdManager(Context context) {
        mContext = context;
    }

    public void loadBannerAd(final ADFactory.ADRequestSetting requestSetting, final NativeAdListener.RequestBannerAdListener requestBannerAdListener) {
        // No network: failure is reported with code 1005 at once and nothing is built.
        if (!Util.isNetworkAvailable(mContext)) {
            KoalaNotification.notifyBannerAdFailed(requestBannerAdListener
                    , "banner load failed > no network"
                    , 1005);
        } else {
            // The widgets must exist before the request, because the success path writes into
            // these fields.
            initBannerWidget();
            // Sets the source to "XM" on the caller's own setting object, so the change stays in
            // that object after this call.
            requestSetting.setAdSource("XM");
            final NativeAdManager nativeAdManager = new NativeAdManager(mContext);
            nativeAdManager.loadAd(requestSetting, new NativeAdListener.RequestAdListener() {
                @Override
                public void onSuccess(final NativeAd nativeAd) {
                    // The impression is recorded as soon as the ad data arrives, before the icon
                    // loads or the view is shown.
                    nativeAdManager.impression(nativeAd);
                    ThreadManager.getBackHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Whatever loadBitmap returns, null included, is later set on the icon
                            // view as is.
                            Bitmap iconBitmap = Util.loadBitmap(nativeAd.getIcon());
                            final String cta;
                            // A null or empty call-to-action falls back to "FREE".
                            if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
                                cta = nativeAd.getCallToAction();
                            } else {
                                cta = "FREE";
                            }
                            String title = nativeAd.getTitle();
                            // Titles over 25 chars are cut to 25 plus "...": a 30-char title
                            // becomes 28 chars.
                            if (title.length() > 25) {
                                title = title.substring(0, 25) + "...";
                            }
                            String desc = nativeAd.getDescription();
                            // Descriptions are cut to 150 chars with no ellipsis; the HTML below
                            // appends a "[more...]" marker instead.
                            if (desc.length() > 150) {
                                desc = desc.substring(0, 150);
                            }

                            if(Log.isLoggable()){
                                Log.d("koala banner ad load succeed");
                                Log.d("banner ad cta > "+cta);
                            }

                            // Wrapped in HTML so that Html.fromHtml renders the title bold and the
                            // description italic.
                            String adTitleHtml = "<html><head></head><body><strong>" + title + "</strong></body></html>";
                            String adDescHtml = "<html><head></head><body><em>" + desc + "<br/>[more...]</em></body></html>";


                            mIconImgView.setImageBitmap(iconBitmap);
                            mTitleTxtView.setText(Html.fromHtml(adTitleHtml));
                            mDescTxtView.setText(Html.fromHtml(adDescHtml));
                            mCtaTxtView.setText(cta);


                            // A click anywhere on the banner opens the ad and reports a click with
                            // source "AM" and an empty last argument.
                            mBannerAdView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    KoalaADAgent.openAd(nativeAd,null);
                                    KoalaNotification.notifyBannerAdClicked(requestBannerAdListener, "AM", "");
                                }
                            });

                            // The listener gets the banner only after each child view has been
                            // filled and the click handler set.
                            KoalaNotification.notifyBannerAdLoaded(requestBannerAdListener, mBannerAdView);
                        }
                    });
                }

                @Override
                public void onFailure(String msg, int code) {
                    // Every request failure is reported with code 1025 whatever code the request
                    // gave; only the message is passed through.
                    KoalaNotification.notifyBannerAdFailed(requestBannerAdListener
                            , msg
                            , 1025);
                }
            });

        }

    }

    /**
     * Builds a new root view and children on each call, sized in dp and converted to pixels by
     * display density.
     */
    private void initBannerWidget() {
        // density converts dp to px: at 2.0 the 320x50 dp banner becomes 640x100 px.
        float scale =mContext.getApplicationContext().getResources().getDisplayMetrics().density;
        RelativeLayout detailRelativeLayout = new RelativeLayout(mContext);
        mBannerAdView = new KoalaBannerAdView(mContext);
        mIconImgView = new ImageView(mContext);
        mTitleTxtView = new TextView(mContext);
        mDescTxtView = new ScrollTextView(mContext);
        mCtaTxtView = new TextView(mContext);

        mBannerAdView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBannerAdView.setGravity(Gravity.CENTER);

        // Icon 50 + margin 5 + details 180 + CTA 85 = 320 dp, the total width. Each value is
        // truncated on its own, so at a density of 1.5 the px sum is 75 + 7 + 270 + 127 = 479
        // against a total of 480.
        int totalWidth = (int)(320 * scale);
        int totalHeight = (int) (50 * scale);
        int ctaWidth = (int) (85 * scale);
        int iconSideLength = (int) (50 * scale);
        int detailWidth = (int)(180 * scale);

        //整个资讯广告的布局
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(totalWidth,totalHeight);
        pp.gravity = Gravity.CENTER;

        //广告icon
        mIconImgView.setBackgroundColor(Color.parseColor("#29C6EC"));
        mIconImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is a square as tall as the banner.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSideLength, iconSideLength);

        //广告的详细描述
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(detailWidth, totalHeight);
        // 5 dp gap between the icon and the detail block.
        rp.leftMargin = (int) (5 * scale);

        // The id must be set before footerLP.addRule reads it through getId below.
        mTitleTxtView.setId(AD_TITLE_TEXT_VIEW_ID);
        mTitleTxtView.setTextColor(Color.parseColor("#5C5C5C"));
        mTitleTxtView.setTextSize(13);
        mTitleTxtView.setSingleLine();
        RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLP.topMargin = (int) (2 * scale);

        mDescTxtView.setTextColor(Color.parseColor("#5C5C5C"));
        mDescTxtView.setTextSize(13);
        RelativeLayout.LayoutParams footerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerLP.topMargin = (int) (4 * scale);
        // Places the description under the title; this relies on the title id set above.
        footerLP.addRule(RelativeLayout.BELOW, mTitleTxtView.getId());
        mDescTxtView.setRndDuration(20000);
        // Scrolling starts while the widget is built, before any ad text is set.
        mDescTxtView.startScroll();

        detailRelativeLayout.addView(mTitleTxtView, contentLP);
        detailRelativeLayout.addView(mDescTxtView, footerLP);

        //广告的CTA按钮
        mCtaTxtView.setBackgroundColor(Color.parseColor("#29C6EC"));
        mCtaTxtView.setTextColor(Color.parseColor("#FFFFFF"));
        mCtaTxtView.setGravity(Gravity.CENTER);
        mCtaTxtView.setTextSize(14);
        // Fake bold draws heavier strokes on the regular typeface instead of switching to a bold
        // font.
        mCtaTxtView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams ctaLP = new LinearLayout.LayoutParams(ctaWidth, totalHeight);

        // The order of addView sets the child order: icon, then details, then the call-to-action.
        mBannerAdView.addView(mIconImgView, lp);
        mBannerAdView.addView(detailRelativeLayout, rp);
        mBannerAdView.addView(mCtaTxtView, ctaLP);

        // These params carry the 320x50 dp size and centering for the parent the banner is added
        // to later.
        mBannerAdView.setLayoutParams(pp);

    }

}
