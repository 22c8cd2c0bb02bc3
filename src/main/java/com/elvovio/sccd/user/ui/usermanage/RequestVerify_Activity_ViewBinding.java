/*
 * Binds the three preview image views of RequestVerify_Activity from a layout view and clears them
 * again on unbind. No listeners are attached here.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class RequestVerify_Activity_ViewBinding implements Unbinder {
  private RequestVerify_Activity target;

  public RequestVerify_Activity_ViewBinding(final RequestVerify_Activity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor throw
    // instead of leaving a null field.
    target.mIdCardFront = Utils.findRequiredViewAsType(source, R.id.mIdCardFront, "field 'mIdCardFront'", ImageView.class);
    target.mIdCardAfter = Utils.findRequiredViewAsType(source, R.id.mIdCardAfter, "field 'mIdCardAfter'", ImageView.class);
    target.mUserHeader = Utils.findRequiredViewAsType(source, R.id.mUserHeader, "field 'mUserHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    RequestVerify_Activity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdCardFront = null;
    target.mIdCardAfter = null;
    target.mUserHeader = null;
  }
}
