/*
 * Fills the activity's old-password field, its two new-password fields and its submit button from
 * views found by id under the source view, each checked against its expected type. All four are
 * cleared on unbind.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class ChangePwd_Activity_ViewBinding implements Unbinder {
  private ChangePwd_Activity target;

  public ChangePwd_Activity_ViewBinding(ChangePwd_Activity target, View source) {
    this.target = target;

    target.mOldPwd = Utils.findRequiredViewAsType(source, R.id.mOldPwd, "field 'mOldPwd'", EditText.class);
    target.mNewPwd1 = Utils.findRequiredViewAsType(source, R.id.mNewPwd1, "field 'mNewPwd1'", EditText.class);
    target.mNewPwd2 = Utils.findRequiredViewAsType(source, R.id.mNewPwd2, "field 'mNewPwd2'", EditText.class);
    target.mUpData = Utils.findRequiredViewAsType(source, R.id.mUpData, "field 'mUpData'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePwd_Activity target = this.target;
    // Calling unbind again throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPwd = null;
    target.mNewPwd1 = null;
    target.mNewPwd2 = null;
    target.mUpData = null;
  }
}
