/*
 * Binds the five views of LoginFragment from its inflated layout by id, and later releases them.
 * The constructor fills the fragment's fields and fails if a required view is missing or has
 * another type. unbind clears the fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.elvovio.sccd.user.ui.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.username_et = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'username_et'", EditText.class);
    target.mPassWord = Utils.findRequiredViewAsType(source, R.id.mPassWord, "field 'mPassWord'", EditText.class);
    target.makeTrue = Utils.findRequiredViewAsType(source, R.id.makeTrue, "field 'makeTrue'", TextView.class);
    target.mForgetPwd = Utils.findRequiredViewAsType(source, R.id.mForgetPwd, "field 'mForgetPwd'", TextView.class);
    target.mFaceLogin = Utils.findRequiredViewAsType(source, R.id.mFaceLogin, "field 'mFaceLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared before the fields, which marks this binding as spent so a repeat call
    // fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username_et = null;
    target.mPassWord = null;
    target.makeTrue = null;
    target.mForgetPwd = null;
    target.mFaceLogin = null;
  }
}
