/*
 * Binds FontMessageFragment's four TextView fields by id on construction and clears them on
 * unbind. Each lookup is required, so a missing view or a view of the wrong type fails the bind.
 * The fragment's fields must stay non-private so they can be assigned directly. A second unbind
 * throws, because target is set to null the first time.
 */
package com.calroro.samsung.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calroro.samsung.R;

public class FontMessageFragment_ViewBinding<T extends FontMessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FontMessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    target.tvFontTags = Utils.findRequiredViewAsType(source, R.id.tv_font_tags, "field 'tvFontTags'", TextView.class);
    target.tvFontUploadname = Utils.findRequiredViewAsType(source, R.id.tv_font_uploadname, "field 'tvFontUploadname'", TextView.class);
    target.tvFontCopyright = Utils.findRequiredViewAsType(source, R.id.tv_font_copyright, "field 'tvFontCopyright'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFontSize = null;
    target.tvFontTags = null;
    target.tvFontUploadname = null;
    target.tvFontCopyright = null;

    this.target = null;
  }
}
