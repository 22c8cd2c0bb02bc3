/*
 * Looks up the help screen's RecyclerView by id when bound and sets it to null on unbind.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class RunBook_Activity_ViewBinding implements Unbinder {
  private RunBook_Activity target;

  public RunBook_Activity_ViewBinding(RunBook_Activity target, View source) {
    this.target = target;

    // Throws if mRecyclerView is absent from the layout or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RunBook_Activity target = this.target;
    // Calling unbind twice throws here, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
