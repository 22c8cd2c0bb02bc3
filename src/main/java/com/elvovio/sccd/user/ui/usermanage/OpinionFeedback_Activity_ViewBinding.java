/*
 * Binds the activity's text box, submit button and BGABanner fields to views found by id under the
 * source view, each cast to its declared type, and resets all three to null in unbind.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.bgabanner.BGABanner;

public class OpinionFeedback_Activity_ViewBinding implements Unbinder {
  private OpinionFeedback_Activity target;

  public OpinionFeedback_Activity_ViewBinding(OpinionFeedback_Activity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.mSubmit, "field 'mSubmit'", Button.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", BGABanner.class);
  }

  @Override
  public void unbind() {
    OpinionFeedback_Activity target = this.target;
    // A repeated unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSubmit = null;
    target.mBanner = null;
  }
}
