/*
 * ButterKnife binder for EditPwd_Activity that looks up its two password fields, the mLL4 layout
 * and the save button from the root view, and nulls all four on unbind.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class EditPwd_Activity_ViewBinding implements Unbinder {
  private EditPwd_Activity target;

  public EditPwd_Activity_ViewBinding(EditPwd_Activity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // binding fails when the screen is created rather than on first use.
    target.mPassWord1Ed = Utils.findRequiredViewAsType(source, R.id.mPassWord1_ed, "field 'mPassWord1Ed'", EditText.class);
    target.mPassWord2Ed = Utils.findRequiredViewAsType(source, R.id.mPassWord2_ed, "field 'mPassWord2Ed'", EditText.class);
    target.mLL4 = Utils.findRequiredViewAsType(source, R.id.mLL4, "field 'mLL4'", LinearLayout.class);
    target.mSavePwdBt = Utils.findRequiredViewAsType(source, R.id.mSavePwd_bt, "field 'mSavePwdBt'", Button.class);
  }

  @Override
  public void unbind() {
    EditPwd_Activity target = this.target;
    // target is cleared on the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassWord1Ed = null;
    target.mPassWord2Ed = null;
    target.mLL4 = null;
    target.mSavePwdBt = null;
  }
}
