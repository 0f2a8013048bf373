/*
 * Assigns FontListFragment's auto-loading recycler list and swipe refresh layout from the
 * fragment's view, and clears both on unbind.
 */
package com.calroro.samsung.ui.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import com.calroro.samsung.ui.widgets.AutoLoadRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calroro.samsung.R;

public class FontListFragment_ViewBinding<T extends FontListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FontListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The view with id recycler_list must be an AutoLoadRecyclerView; any other type throws here
    // with the field's name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Clearing target makes any later unbind throw instead of touching the fragment.
    this.target = null;
  }
}
