/*
 * Binds Msg_Activity's RecyclerView mMsgRe and its empty-state LinearLayout llEmptyMsg by id from
 * the source view, throwing if either is missing or of another type. unbind() nulls both fields
 * and throws if called a second time, because target is cleared on the first call.
 */
package com.elvovio.sccd.user.ui.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

public class Msg_Activity_ViewBinding implements Unbinder {
  private Msg_Activity target;

  public Msg_Activity_ViewBinding(Msg_Activity target, View source) {
    this.target = target;

    target.mMsgRe = Utils.findRequiredViewAsType(source, R.id.mMsgRe, "field 'mMsgRe'", RecyclerView.class);
    target.llEmptyMsg = Utils.findRequiredViewAsType(source, R.id.ll_empty_msg, "field 'llEmptyMsg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Msg_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgRe = null;
    target.llEmptyMsg = null;
  }
}
