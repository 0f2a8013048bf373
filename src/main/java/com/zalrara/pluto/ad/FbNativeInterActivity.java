/*
 * Shows a Facebook SDK native ad as a full-screen interstitial Activity whose views are built in
 * code. The launching Intent carries an id under "OID"; it selects the ad in
 * FacebookNativeInterstitialAdManager.OID_AD_MAP, whose title, body, call-to-action, icon and
 * cover image fill the views. The listener stored under the same id in OID_LISTENER_MAP is removed
 * and told of the close when the close view is tapped or the Activity is destroyed, whichever
 * comes first.
 */
package com.zalrara.pluto.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.zalrara.pluto.util.KoalaNotification;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.utils.CancelView;
import com.zendanex.adsdk.utils.Log;

public class FbNativeInterActivity extends Activity  {

	private RelativeLayout interLayout;
	private ImageView mAdImageView;
	private ImageView mAdIconView;
	private TextView mAdTitleTextView;
	private TextView mAdDescTextView;
	private Button mAdCtaYesBtn;
	private View mAdCloseImageView;
	/**
	 * Grey panel filling the lower screen; holds the call-to-action button and the AdChoices view.
	 */
	private RelativeLayout mAdCtaRelativeLayout;
	
	/**
	 * Ids let the RelativeLayout.BELOW rules in initLayout refer to these views; without setId,
	 * getId returns View.NO_ID and nothing could be placed relative to them.
	 */
	private final int AD_COVER_IMAGE_VIEW_ID = 2132255232;
	private final int AD_ICON_IMAGE_VIEW_ID = 2132262233;
	private final int AD_TITLE_TEXT_VIEW_ID = 2132265134;
	private final int AD_DESC_TEXT_VIEW_ID = 2132265226;
	private final int AD_CALL_TO_ACTION_YES_ID = 2132465237;
	
	/**
	 * Key into both manager maps; set in onCreate and read again by clearAd when the Activity
	 * ends.
	 */
	private String mOid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
	    try{
			// Must run first, because every view field stays null until initLayout builds it.
			initLayout(getApplicationContext());

			mOid = getIntent().getStringExtra("OID");
			// If no ad is stored under this id, the first getter below throws and the catch closes
			// the Activity.
			NativeAd fbNativeAd = FacebookNativeInterstitialAdManager.OID_AD_MAP.get(mOid);

			mAdTitleTextView.setText(fbNativeAd.getAdTitle());
			mAdDescTextView.setText(fbNativeAd.getAdBody());
			mAdCtaYesBtn.setText(fbNativeAd.getAdCallToAction());
			
			NativeAd.Image adIcon = fbNativeAd.getAdIcon();
			NativeAd.downloadAndDisplayImage(adIcon, mAdIconView);
			
			NativeAd.Image adCreativeImage = fbNativeAd.getAdCoverImage();
			NativeAd.downloadAndDisplayImage(adCreativeImage, mAdImageView);
			
			// With no positioning rules, the AdChoices view sits at the top-left corner of the
			// grey panel.
			AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), fbNativeAd, true);
			RelativeLayout.LayoutParams layoutParamsForAdChoicesImg = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
			mAdCtaRelativeLayout.addView(adChoicesView, layoutParamsForAdChoicesImg);
			
			// Registering the root, not just the button, makes the whole screen the ad's clickable
			// area.
			fbNativeAd.registerViewForInteraction(interLayout);
			
			setListener();
	    }catch (Exception e) {
			if(Log.isLoggable()){
				Log.e(ADData.errorStackToString(e));
			}
			// Nothing to show: close, and onDestroy tells the listener.
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit, including the catch in onCreate and a back press, so the listener
		// hears of the close even if the close view was never tapped.
		clearAd();
	}

	private void setListener() {
		mAdCloseImageView.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				finish();
				// onDestroy calls clearAd again, but the entry is already removed, so the listener
				// is notified only once.
				clearAd();
			}
		});
	}
	
	/**
	 * Removing the entry while notifying makes any later call find no key and send nothing.
	 */
	private void clearAd() {
		if(Log.isLoggable()){
			Log.d("FacebookNativeInterstitialAdManager.OID_LISTENER_MAP > "+FacebookNativeInterstitialAdManager.OID_LISTENER_MAP.size());
		}
		if(FacebookNativeInterstitialAdManager.OID_LISTENER_MAP.containsKey(mOid)){
			KoalaNotification.notifyAdClosed(FacebookNativeInterstitialAdManager.OID_LISTENER_MAP.remove(mOid), mOid);
		}	
	}

	/**
	 * Stacks a full-width cover image, then a centred icon, title and description, then the grey
	 * panel, with the close view pinned top-right. Sizes are dp times display density, truncated
	 * by the int cast: at density 1.5 the 22dp close view is 33px and the 70dp icon 105px.
	 */
	private void initLayout(Context context) {
    	// get display density
	    DisplayMetrics metric = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(metric);  
	    float density = metric.density;
		interLayout = new RelativeLayout(context);
		interLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams layoutParamsForInter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mAdImageView = new ImageView(context);
		mAdImageView.setId(AD_COVER_IMAGE_VIEW_ID);
		// FIT_XY stretches the image to full width; adjustViewBounds with a WRAP_CONTENT height
		// lets the view take the image's height.
		mAdImageView.setAdjustViewBounds(true);
		mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mAdImageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams layoutParamsForAdCover = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mAdIconView = new ImageView(context);
		mAdIconView.setId(AD_ICON_IMAGE_VIEW_ID);
		mAdIconView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams layoutParamsForIconImg = new RelativeLayout.LayoutParams(
				(int)(70*density), (int)(70*density));
		layoutParamsForIconImg.topMargin = (int)(30*density);
		layoutParamsForIconImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsForIconImg.addRule(RelativeLayout.BELOW, mAdImageView.getId());
		
		mAdTitleTextView = new TextView(context);
		mAdTitleTextView.setId(AD_TITLE_TEXT_VIEW_ID);
		mAdTitleTextView.setTextColor(Color.parseColor("#000000"));
		mAdTitleTextView.setTextSize(18);
		// One line, ending in an ellipsis when wider than the space between the 50dp side margins.
		mAdTitleTextView.setSingleLine();
		mAdTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams layoutParamsForTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(50*density));
		layoutParamsForTitle.topMargin = (int)(20*density);
		layoutParamsForTitle.leftMargin = (int)(50*density);
		layoutParamsForTitle.rightMargin = (int)(50*density);
		layoutParamsForTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsForTitle.addRule(RelativeLayout.BELOW, mAdIconView.getId());
		
		mAdDescTextView = new TextView(context);
		mAdDescTextView.setId(AD_DESC_TEXT_VIEW_ID);
		mAdDescTextView.setEllipsize(TextUtils.TruncateAt.END);  
		mAdDescTextView.setTextSize(14);  
		mAdDescTextView.setMaxLines(2);
		mAdDescTextView.setTextColor(Color.parseColor("#5C5C5C"));
		RelativeLayout.LayoutParams layoutParamsForDescText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsForDescText.topMargin = (int)(18*density);
		layoutParamsForDescText.leftMargin = (int)(27*density);
		layoutParamsForDescText.rightMargin = (int)(27*density);
		layoutParamsForDescText.addRule(RelativeLayout.BELOW, mAdTitleTextView.getId());
		layoutParamsForDescText.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		mAdCtaRelativeLayout = new RelativeLayout(context);
		mAdCtaRelativeLayout.setBackgroundColor(Color.parseColor("#F4F5F7"));
		// MATCH_PARENT height below the description makes the panel reach the bottom of the
		// screen.
		RelativeLayout.LayoutParams layoutParamsForCtaRelativeLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParamsForCtaRelativeLayout.topMargin = (int)(30*density);
		layoutParamsForCtaRelativeLayout.addRule(RelativeLayout.BELOW, mAdDescTextView.getId());
		
		mAdCtaYesBtn = new Button(context);
		mAdCtaYesBtn.setId(AD_CALL_TO_ACTION_YES_ID);
		mAdCtaYesBtn.setBackgroundColor(Color.parseColor("#4578FD"));
		mAdCtaYesBtn.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParamsForCtaYes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int)(50*density));
		layoutParamsForCtaYes.leftMargin = (int)(24*density);
		layoutParamsForCtaYes.rightMargin = (int)(24*density);
		layoutParamsForCtaYes.topMargin = (int)(50*density);
		layoutParamsForCtaYes.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsForCtaYes.addRule(RelativeLayout.BELOW, mAdDescTextView.getId());
		
		mAdCloseImageView = new CancelView(context);
		RelativeLayout.LayoutParams layoutParamsForCloseImg = new RelativeLayout.LayoutParams(
				(int)(22*density), (int)(22*density));
		layoutParamsForCloseImg.topMargin = (int)(5*density);
		layoutParamsForCloseImg.rightMargin = (int)(5*density);
		layoutParamsForCloseImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// Children draw in the order added, so the close view, added last, is drawn over the cover
		// image it overlaps.
		interLayout.addView(mAdImageView, layoutParamsForAdCover);
		interLayout.addView(mAdIconView, layoutParamsForIconImg);
		interLayout.addView(mAdTitleTextView, layoutParamsForTitle);
		interLayout.addView(mAdDescTextView, layoutParamsForDescText);
		interLayout.addView(mAdCtaRelativeLayout, layoutParamsForCtaRelativeLayout);
		interLayout.addView(mAdCloseImageView, layoutParamsForCloseImg);
		// The button sits inside the panel, so its side margins are measured from the panel's
		// edges.
		mAdCtaRelativeLayout.addView(mAdCtaYesBtn, layoutParamsForCtaYes);
		
		setContentView(interLayout, layoutParamsForInter);
	}
	
}
