/*
 * Binds the three @BindView fields of Login_Activity to views under a given root and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which fails when a
 * view is missing or has the wrong type, and keeps the target so unbind can null the same fields.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class Login_Activity_ViewBinding implements Unbinder {
  private Login_Activity target;

  public Login_Activity_ViewBinding(Login_Activity target, View source) {
    this.target = target;

    target.username_et = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'username_et'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'mCheckBox'", CheckBox.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.mUserAgreement, "field 'mUserAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    Login_Activity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username_et = null;
    target.mCheckBox = null;
    target.mUserAgreement = null;
  }
}
