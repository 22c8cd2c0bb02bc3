/*
 * Binds MoreNewsActivity's RecyclerView mNewsRe and SpringView mSpringView by id from the source
 * view, throwing if either is absent or of another type. unbind() sets both fields to null and
 * throws IllegalStateException if the binding was already cleared.
 */
package com.elvovio.sccd.user.ui.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.widget.springview.widget.SpringView;

public class MoreNewsActivity_ViewBinding implements Unbinder {
  private MoreNewsActivity target;

  public MoreNewsActivity_ViewBinding(MoreNewsActivity target, View source) {
    this.target = target;

    target.mNewsRe = Utils.findRequiredViewAsType(source, R.id.mNewsRe, "field 'mNewsRe'", RecyclerView.class);
    target.mSpringView = Utils.findRequiredViewAsType(source, R.id.mSpringView, "field 'mSpringView'", SpringView.class);
  }

  @Override
  public void unbind() {
    MoreNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsRe = null;
    target.mSpringView = null;
  }
}
