/*
 * ButterKnife binder that sets EditIdCardNumActivity's ID input field from the root view and nulls
 * it on unbind.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class EditIdCardNumActivity_ViewBinding implements Unbinder {
  private EditIdCardNumActivity target;

  public EditIdCardNumActivity_ViewBinding(EditIdCardNumActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing from the layout or the view is not an EditText.
    target.mInputUserCodeEd = Utils.findRequiredViewAsType(source, R.id.mInputUserCode_ed, "field 'mInputUserCodeEd'", EditText.class);
  }

  @Override
  public void unbind() {
    EditIdCardNumActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputUserCodeEd = null;
  }
}
