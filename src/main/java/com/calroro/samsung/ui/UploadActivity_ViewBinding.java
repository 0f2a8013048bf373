/*
 * Binds UploadActivity's toolbar, font picker text and the two input fields, and routes clicks on
 * the picker to onSelectFont() and on the submit button to onSubmit(). unbind nulls the fields and
 * target, then detaches both listeners.
 */
package com.calroro.samsung.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calroro.samsung.R;

public class UploadActivity_ViewBinding<T extends UploadActivity> implements Unbinder {
  protected T target;

  private View viewTvSelectFont;
  /**
   * The submit button has no field on the activity, so this is the only reference kept to it.
   */
  private View viewBtnSubmit;

  @UiThread
  public UploadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_select_font, "field 'tvSelectFont' and method 'onSelectFont'");
    target.tvSelectFont = Utils.castView(view, R.id.tv_select_font, "field 'tvSelectFont'", TextView.class);
    viewTvSelectFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFont();
      }
    });
    target.etUploaderName = Utils.findRequiredViewAsType(source, R.id.et_uploader_name, "field 'etUploaderName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // Only its click is bound, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    viewBtnSubmit = view;
    // Debounced like the picker, so a quick double tap does not call onSubmit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.tvSelectFont = null;
    target.etUploaderName = null;
    target.etEmail = null;

    this.target = null;

    // Both listeners are removed, so neither click reaches the activity after unbind.
    viewTvSelectFont.setOnClickListener(null);
    viewTvSelectFont = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
