/*
 * Connects FontPreviewActivity's toolbar, title, preview image, use button, message text and card
 * to their views, and routes clicks on the use button to the activity's onClick(). unbind reverses
 * both steps: it nulls the fields and target, then detaches the click listener.
 */
package com.calroro.samsung.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calroro.samsung.R;

public class FontPreviewActivity_ViewBinding<T extends FontPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View viewTvFontUse;

  @UiThread
  public FontPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.ivFontPreview = Utils.findRequiredViewAsType(source, R.id.iv_fontpreview_img, "field 'ivFontPreview'", ImageView.class);
    // Found as a plain View first, so the same reference can serve both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_font_use, "field 'tvFontUse' and method 'onClick'");
    target.tvFontUse = Utils.castView(view, R.id.tv_font_use, "field 'tvFontUse'", TextView.class);
    viewTvFontUse = view;
    // The debouncing listener ignores rapid repeat clicks, so onClick() does not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ivFontpreviewMsg = Utils.findRequiredViewAsType(source, R.id.iv_fontpreview_msg, "field 'ivFontpreviewMsg'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.ivFontPreview = null;
    target.tvFontUse = null;
    target.ivFontpreviewMsg = null;
    target.cardView = null;

    this.target = null;

    // Removing the listener stops later clicks from calling into the released activity.
    viewTvFontUse.setOnClickListener(null);
    viewTvFontUse = null;
  }
}
