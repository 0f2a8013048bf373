/*
 * Writes debug and error lines to the Android log under one fixed tag; a null message logs as
 * "null".
 */
package com.calroro.samsung.utils;

import android.util.Log;

/**
 * App log under one tag.
 */
public class LOG {

    private static final String TAG = "FlipFont";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
