/*
 * Binds the header image view of RequestGatherVerify_Activity and clears it again. unbind nulls
 * it, and a second call throws IllegalStateException.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class RequestGatherVerify_Activity_ViewBinding implements Unbinder {
  private RequestGatherVerify_Activity target;

  public RequestGatherVerify_Activity_ViewBinding(RequestGatherVerify_Activity target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if mUserHeader is absent from the layout or is not an
    // ImageView.
    target.mUserHeader = Utils.findRequiredViewAsType(source, R.id.mUserHeader, "field 'mUserHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    RequestGatherVerify_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserHeader = null;
  }
}
