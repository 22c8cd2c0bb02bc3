/*
 * ButterKnife binder that fills BindPhone_Activity's phone field from the given root view and
 * clears it again on unbind.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class BindPhone_Activity_ViewBinding implements Unbinder {
  private BindPhone_Activity target;

  public BindPhone_Activity_ViewBinding(BindPhone_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not an EditText, so
    // a broken layout fails at bind time.
    target.userPhone_et = Utils.findRequiredViewAsType(source, R.id.userPhone_et, "field 'userPhone_et'", EditText.class);
  }

  @Override
  public void unbind() {
    BindPhone_Activity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhone_et = null;
  }
}
