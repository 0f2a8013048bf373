/*
 * Callback that reports either a loaded Typeface with its font name, or failure text.
 */
package com.calroro.samsung.data.interfaces;

import android.graphics.Typeface;

public interface FontTypefaceCallBack {
	public void onSuccess(String fontName, Typeface typeface);

	public void onFailure(String info);
}
