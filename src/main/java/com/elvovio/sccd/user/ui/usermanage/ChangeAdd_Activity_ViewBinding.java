/*
 * Sets the activity's mAdd and mUpData fields to views found by id under the source view, checking
 * each against its type, and sets both back to null on unbind.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class ChangeAdd_Activity_ViewBinding implements Unbinder {
  private ChangeAdd_Activity target;

  public ChangeAdd_Activity_ViewBinding(ChangeAdd_Activity target, View source) {
    this.target = target;

    target.mAdd = Utils.findRequiredViewAsType(source, R.id.mAdd, "field 'mAdd'", EditText.class);
    target.mUpData = Utils.findRequiredViewAsType(source, R.id.mUpData, "field 'mUpData'", Button.class);
  }

  @Override
  public void unbind() {
    ChangeAdd_Activity target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdd = null;
    target.mUpData = null;
  }
}
