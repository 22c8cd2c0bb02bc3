/*
 * Looks up the submit button, the phone and code inputs and the get-code text view by id under the
 * source view, checking each against its type, and nulls all four fields on unbind.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    target.mUpData = Utils.findRequiredViewAsType(source, R.id.mUpData, "field 'mUpData'", Button.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.mInputPhone, "field 'mInputPhone'", EditText.class);
    target.mInputMsg = Utils.findRequiredViewAsType(source, R.id.mInputMsg, "field 'mInputMsg'", EditText.class);
    target.mGetMsg = Utils.findRequiredViewAsType(source, R.id.mGetMsg, "field 'mGetMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Unbinding twice is an error, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpData = null;
    target.mInputPhone = null;
    target.mInputMsg = null;
    target.mGetMsg = null;
  }
}
