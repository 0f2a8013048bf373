/*
 * Static wrappers around the InputMethodManager system service. They show, hide or toggle the soft
 * keyboard for a given view, for the focused view of an activity, or globally.
 */
package com.calroro.samsung.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法相关工具类
 */
public class InputMethodUtils {

    /**
     * 自动切换输入法，显示则变为隐藏，隐藏则变为显示
     *
     */
    public static void toggleSoftInput(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED is not hidden by this
        // toggle.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示输入法
     *
     * @param editText 焦点输入框
     */
    public static boolean showSoftInput(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; the manager's boolean
        // result is passed straight back.
        return imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示输入法
     *
     * @param activity 当前活动窗体
     */
    public static boolean showSoftInput(Activity activity) {
        // With no focused view, nothing is requested and false is returned.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
        return false;
    }


    /**
     * 隐藏软键盘
     *
     * @param editText 焦点输入框
     */
    public static boolean hideSoftInput(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by window token, so any view attached to the keyboard's window can be passed.
        return imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏输入法
     *
     * @param activity 活动
     */
    public static boolean hideSoftInput(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is read twice; the null check above guards the second read.
            return imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return false;
    }


    /**
     * 输入法是不是在活动状态
     */
    public static boolean isActive(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive reports whether any view is currently active in the input
        // method.
        return imm.isActive();
    }


}
