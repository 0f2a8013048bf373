/*
 * Binds the font name, new-font flag and download count TextViews of
 * FontListAdapter.FontViewHolder by id, and releases them on unbind. Each lookup throws if its
 * view is absent or is not a TextView, and unbind throws if it is called after the target was
 * cleared.
 */
package com.calroro.samsung.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calroro.samsung.R;

public class FontListAdapter$FontViewHolder_ViewBinding<T extends FontListAdapter.FontViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FontListAdapter$FontViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvFontName = Utils.findRequiredViewAsType(source, R.id.tv_font_name, "field 'tvFontName'", TextView.class);
    target.tvFontFlag = Utils.findRequiredViewAsType(source, R.id.tv_font_flag, "field 'tvFontFlag'", TextView.class);
    target.tvFontNum = Utils.findRequiredViewAsType(source, R.id.tv_font_num, "field 'tvFontNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFontName = null;
    target.tvFontFlag = null;
    target.tvFontNum = null;

    // Dropping the holder reference marks the bindings as cleared.
    this.target = null;
  }
}
