/*
 * Wires an AppInfoAdapter.AppInfoViewHolder's checkbox and name text fields to views found by id
 * in its item layout, and clears them again on unbind. The constructor fails if either view is
 * missing or of the wrong type, and unbind may run only once per binding.
 */
package com.calroro.samsung.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calroro.samsung.R;

public class AppInfoAdapter$AppInfoViewHolder_ViewBinding<T extends AppInfoAdapter.AppInfoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppInfoAdapter$AppInfoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCheckBoxApp = Utils.findRequiredViewAsType(source, R.id.checkbox_select_app, "field 'mCheckBoxApp'", AppCompatCheckBox.class);
    target.tvFontName = Utils.findRequiredViewAsType(source, R.id.tv_font_name, "field 'tvFontName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckBoxApp = null;
    target.tvFontName = null;

    this.target = null;
  }
}
