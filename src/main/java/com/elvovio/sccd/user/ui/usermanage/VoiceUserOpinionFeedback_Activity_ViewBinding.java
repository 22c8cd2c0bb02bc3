/*
 * Binds the feedback screen's text field, submit button and banner by id, and sets them to null on
 * unbind. The activity attaches its own listeners.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.bgabanner.BGABanner;

public class VoiceUserOpinionFeedback_Activity_ViewBinding implements Unbinder {
  private VoiceUserOpinionFeedback_Activity target;

  public VoiceUserOpinionFeedback_Activity_ViewBinding(VoiceUserOpinionFeedback_Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so the layout must
    // declare all three.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.mSubmit, "field 'mSubmit'", Button.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", BGABanner.class);
  }

  @Override
  public void unbind() {
    VoiceUserOpinionFeedback_Activity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSubmit = null;
    target.mBanner = null;
  }
}
