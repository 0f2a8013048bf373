/*
 * Plays a video ad inside a WebView and reports its events to a caller's RequestVideoAdListener.
 * loadISVideoAd exposes JSInteraction to the page as "videoListener", loads a URL carrying the
 * version name, advertising id and package name, and schedules an 8-second check that reports a
 * time-out unless the page has called notifyVideoImpression. The wrapper listener's onSuccess also
 * starts VideoCloseCountDownTimer, which after five seconds makes the button a close control that
 * hides this view and destroys the WebView.
 */
package com.zalrara.pluto.ad;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalrara.pluto.util.KoalaNotification;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.nativeads.ADFactory;
import com.zendanex.adsdk.nativeads.NativeAdListener;
import com.zendanex.adsdk.nativeads.NativeAdListener.RequestVideoAdListener;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.ThreadManager;
import com.zendanex.adsdk.utils.Util;

public class KoalaVideoAdView extends RelativeLayout {
	
	private WebView mWebView;
	
	private Context mContext = null;

	private static final String IS_VIDEO_URL = "https://" + "api.videoads.example" + "/api/video";

	/**
	 * True from just before the page loads until the page reports an impression.
	 */
	private boolean adLoadTimeoutFlag = false;

	private boolean isAdLoadTimeout() {
		return this.adLoadTimeoutFlag;
	}

	private void setAdLoadTimeoutFlag(boolean adLoadTimeoutFlag) {
		this.adLoadTimeoutFlag = adLoadTimeoutFlag;
	}

	public KoalaVideoAdView(Context context) {
		super(context);
		mContext = context;

	}

	public KoalaVideoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Any exception while building or loading is reported as "video no fill" with code 1026.
	 */
	public void loadISVideoAd(ADFactory.ADRequestSetting adRequestSetting, final NativeAdListener.RequestVideoAdListener requestVideoAdListener) {

		try {
			// close btn
			Button closeBtn = new Button(mContext);
			// Transparent background leaves only white text; the button has no text or click
			// handler until the countdown runs.
			closeBtn.getBackground().setAlpha(0);
			closeBtn.setTextColor(Color.parseColor("#FFFFFF"));
			LayoutParams closeBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			int waitMills = 5000;
			int intervalMills = 1000;

			String closeText = "close";

			// Five seconds in one-second ticks, started only by the wrapper's onSuccess.
			final VideoCloseCountDownTimer closeTimer = new VideoCloseCountDownTimer(waitMills, intervalMills, closeBtn, closeText, this, requestVideoAdListener);

			// Not cancelled by a successful load; it still runs after 8000 ms and then finds the
			// flag false.
			final Runnable checkTimeoutTask = new Runnable() {
				@Override
				public void run() {
					if (isAdLoadTimeout()) {
						// Goes straight to the caller's listener, not through KoalaNotification
						// like the other events.
						requestVideoAdListener.onFailure("video ad time out", 1026);
					}

				}
			};

			// web view
			mWebView = new WebView(mContext);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// Each page event reaches this wrapper, which forwards it to the caller's listener.
			mWebView.addJavascriptInterface(new JSInteraction(new RequestVideoAdListener() {

				@Override
				public void onSuccess() {

					KoalaNotification.notifyVideoAdLoaded(requestVideoAdListener);
					closeTimer.start();

				}

				@Override
				public void onFailure(String errorMsg, int errorCode) {

					// The page's own message and code are dropped in favour of the fixed ones.
					KoalaNotification.notifyVideoAdFailed(requestVideoAdListener, "video no fill", 1026);

				}

				@Override
				public void onComplete() {

					KoalaNotification.notifyVideoAdComplete(requestVideoAdListener);

				}

				@Override
				public void onClick() {

					KoalaNotification.notifyVideoAdClick(requestVideoAdListener);

				}

				@Override
				public void onClosed() {

				}
			}), "videoListener");
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

			});
			String versionName = "";
			String bundleId = "";
			try {
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				versionName = pi.versionName;
				bundleId = pi.packageName;
			} catch (Exception e) {
				// package info unavailable: send empty values
			}
			String gaid = Util.getGaid(mContext);
			// Concatenating null would put the text "null" in the query, so a missing id is sent
			// empty.
			if (gaid == null) {
				gaid = "";
			}

			String url = Util.serverUrl(IS_VIDEO_URL) + "?version_code=" + versionName + "&gaid=" + gaid + "&bundle_id=" + bundleId;
			// cleared by the page's impression; still set when the 8s check runs, it is a time-out
			setAdLoadTimeoutFlag(true);
			mWebView.loadUrl(url);

			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(CENTER_IN_PARENT, TRUE);
			mWebView.setLayoutParams(layoutParams);

			// The WebView is added before the close button so the button draws on top of it.
			addView(mWebView);

			// 8s check task
			ThreadManager.getNormalHandler().postDelayed(checkTimeoutTask, 8000);

			// add view
			addView(closeBtn, closeBtnLayoutParams);

		} catch (Exception e) {

			if (Log.isLoggable()) {
				Log.e(ADData.errorStackToString(e));
			}
			KoalaNotification.notifyVideoAdFailed(requestVideoAdListener, "video no fill", 1026);

		}
	}

	public class JSInteraction {

		 private RequestVideoAdListener requestVideoAdListener;

		public JSInteraction(RequestVideoAdListener requestVideoAdListener) {
			this.requestVideoAdListener = requestVideoAdListener;
		}

		@JavascriptInterface
		public void notifyVideoImpression() {
			if (Log.isLoggable()) {
				Log.d("video ad is impressioned");
			}
			// Clearing the flag before the 8-second check is what stops checkTimeoutTask from
			// reporting a time-out.
			setAdLoadTimeoutFlag(false);
			KoalaNotification.notifyVideoAdLoaded(requestVideoAdListener);

		}

		@JavascriptInterface
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void notifyVideoComplete() {
			if (Log.isLoggable()) {
				Log.d("video ad is completed");
			}
			KoalaNotification.notifyVideoAdComplete(requestVideoAdListener);

		}

		@JavascriptInterface
		public void notifyVideoClick() {
			if (Log.isLoggable()) {
				Log.d("video ad is clicked");
			}
			KoalaNotification.notifyVideoAdClick(requestVideoAdListener);

		}

		@JavascriptInterface
		public void notifyVideoError() {
			if (Log.isLoggable()) {
				Log.d("video ad is error");
			}
			KoalaNotification.notifyVideoAdFailed(requestVideoAdListener, "video no fill", 1026);
		}
	}

	/**
	 * While ticking, the button is disabled and shows the seconds left; when done it is enabled
	 * with the close text and a handler.
	 */
	public class VideoCloseCountDownTimer extends CountDownTimer {

		private Button mCountDownBtn;

		private String mCloseText;
		
		private KoalaVideoAdView mVideoAdView;

		private RequestVideoAdListener requestVideoAdListener;
		
		public VideoCloseCountDownTimer(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		public VideoCloseCountDownTimer(long millisInFuture, long countDownInterval, Button btn, String buttonText , KoalaVideoAdView videoAdView , RequestVideoAdListener requestVideoAdListener) {

			super(millisInFuture, countDownInterval);

			mCountDownBtn = btn;
			mCloseText = buttonText;
			mVideoAdView = videoAdView;
			this.requestVideoAdListener = requestVideoAdListener;
		}

		@Override
		public void onTick(long millisUntilFinished) {

			mCountDownBtn.setEnabled(false);
			// Integer division truncates: 4,999 ms left shows "4s".
			mCountDownBtn.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {

			mCountDownBtn.setEnabled(true);
			mCountDownBtn.setText(mCloseText);

			mCountDownBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Notifies the close first, then hides the view and destroys the WebView so
					// the page stops.
					KoalaNotification.notifyVideoAdClosed(requestVideoAdListener);
					mVideoAdView.setVisibility(View.GONE);
					mVideoAdView.destroyVideoView();
				}
			});

		}

	}
	
	/**
	 * Guarded because mWebView is null until loadISVideoAd has run; onPause stops page activity
	 * before destroy.
	 */
	@SuppressLint("NewApi")
	public void destroyVideoView()
	{
		if(mWebView!=null)
		{
			mWebView.onPause();
			mWebView.destroy();
		}
	}

}
