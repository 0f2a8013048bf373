/*
 * Checks whether the device has a connected active network and, for a failed request, picks a user
 * message by cause and shows it in a long Snackbar. The offline check comes before any look at the
 * exception, so while offline even a timeout is reported as no connection.
 */
package com.calroro.samsung.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user in a Snackbar on rootView whether the device is offline, the server timed
     * out, answered an HTTP error or could not be reached.
     */
    public static void checkHttpException(Activity activity, Throwable e, View rootView) {
        LOG.e("checkHttpException: " + e);
        String msg;
        if (!isConnected(activity)) {
            msg = "No network connection.";
        } else if (e instanceof SocketTimeoutException) {
            // Tested before the IOException branch because SocketTimeoutException is an
            // IOException and would otherwise get the generic message.
            msg = "The server timed out, please try again.";
        } else if (e instanceof HttpException) {
            // The message carries the HTTP status of the response, for example "Server error
            // 503.".
            msg = "Server error " + ((HttpException) e).code() + ".";
        } else if (e instanceof IOException) {
            msg = "Cannot reach the server.";
        } else {
            msg = "Something went wrong: " + e.getMessage();
        }
        // Without a view the message is only logged.
        if (rootView != null) {
            Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show();
        }
    }
}
