/*
 * Stand-in for AdMob (com.google.android.gms.ads), an ad service: the served SDK never answers its
 * listeners under Robolectric. Only the members the app calls.
 * Every request is filled, unless a test has called setLoadFailure.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    private static Integer sFailure;

    /** For tests: loads fail with this error code from now on; null fills them again. */
    public static void setLoadFailure(Integer errorCode) {
        sFailure = errorCode;
    }

    /** Answers a load after it returns: onAdLoaded, or onAdFailedToLoad; onLoaded runs first on success. */
    void answer(final AdListener listener, final Runnable onLoaded) {
        final Integer failure = sFailure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onAdFailedToLoad(failure);
                } else {
                    onLoaded.run();
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
