/*
 * Attaches a debouncing click listener to the holder's photo ImageView that forwards taps to its
 * onClick method. The view is kept so that unbind can detach the listener and clear both
 * references.
 */
package com.dw.xjtest.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.xjtest.R;

public class HiddenDefectPhotoWallAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HiddenDefectPhotoWallAdapter.MyViewHolder target;

  private View view7f0800de;

  public HiddenDefectPhotoWallAdapter$MyViewHolder_ViewBinding(final HiddenDefectPhotoWallAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivDisPlayItemPhoto, "method 'onClick'");
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
  }
}
