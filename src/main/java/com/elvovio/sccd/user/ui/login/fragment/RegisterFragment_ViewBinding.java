/*
 * Binds the nine views of RegisterFragment from its inflated layout by id, and later releases
 * them. The constructor looks up each id and casts the view to the field's type, failing when a
 * required view is missing. unbind sets every field to null and throws IllegalStateException if it
 * is called a second time.
 */
package com.elvovio.sccd.user.ui.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.mInputUserCode = Utils.findRequiredViewAsType(source, R.id.mInputUserCode, "field 'mInputUserCode'", EditText.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.mInputPhone, "field 'mInputPhone'", EditText.class);
    // The field mPassWord1 is bound from the layout id mPassWord, so the first password box must
    // keep that id.
    target.mPassWord1 = Utils.findRequiredViewAsType(source, R.id.mPassWord, "field 'mPassWord1'", EditText.class);
    target.mPassWord2 = Utils.findRequiredViewAsType(source, R.id.mPassWord2, "field 'mPassWord2'", EditText.class);
    target.mRegisterBt = Utils.findRequiredViewAsType(source, R.id.mRegister_bt, "field 'mRegisterBt'", Button.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'mCheckBox'", CheckBox.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.mUserAgreement, "field 'mUserAgreement'", TextView.class);
    target.mShowPwd1 = Utils.findRequiredViewAsType(source, R.id.mShowPwd1, "field 'mShowPwd1'", ImageView.class);
    target.mShowPwd2 = Utils.findRequiredViewAsType(source, R.id.mShowPwd2, "field 'mShowPwd2'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // target is set to null before the fields, so a repeated unbind fails at this check instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputUserCode = null;
    target.mInputPhone = null;
    target.mPassWord1 = null;
    target.mPassWord2 = null;
    target.mRegisterBt = null;
    target.mCheckBox = null;
    target.mUserAgreement = null;
    target.mShowPwd1 = null;
    target.mShowPwd2 = null;
  }
}
