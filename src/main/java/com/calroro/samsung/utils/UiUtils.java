/*
 * Adds a hidden, centred ProgressBar to a RelativeLayout or FrameLayout and returns it, so callers
 * only need to toggle its visibility.
 */
package com.calroro.samsung.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calroro.samsung.BaseApplication;

public class UiUtils {

    public static ProgressBar createProgressBar(RelativeLayout rl) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Built with the application context, so it takes the application theme rather than the
        // host activity's.
        ProgressBar pb = new ProgressBar(BaseApplication.getAppContext());
        pb.setVisibility(View.GONE);
        pb.setLayoutParams(layoutParams);
        // Added as the last child, so it draws above the layout's existing children.
        rl.addView(pb);
        return pb;
    }

    public static ProgressBar createProgressBar(FrameLayout fl) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Same as the RelativeLayout overload, with centring done by gravity instead of a layout
        // rule.
        ProgressBar pb = new ProgressBar(BaseApplication.getAppContext());
        pb.setVisibility(View.GONE);
        pb.setLayoutParams(layoutParams);
        fl.addView(pb);
        return pb;
    }

}
