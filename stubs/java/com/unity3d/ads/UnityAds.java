/*
 * Stand-in for the Unity Ads SDK, which no registry here serves: only the members the app calls.
 * initialize keeps the listener and reports the video placement ready through it; show runs the
 * video's start and finish through it. No video is played.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public static final String PLACEMENT_ID = "video";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener sListener;
    private static boolean sReady;

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        sListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                sReady = true;
                listener.onUnityAdsReady(PLACEMENT_ID);
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void show(Activity activity) {
        final IUnityAdsListener listener = sListener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!sReady) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "show before ready");
                    return;
                }
                listener.onUnityAdsStart(PLACEMENT_ID);
                listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
            }
        });
    }
}
