/*
 * Connects UserManageActivity's fields to the views in its layout and sends taps on five of them
 * to the activity's onClick. Each clickable view is found once, cast to its field type, kept in a
 * view field and given a debouncing listener. unbind first clears every field of the activity,
 * then removes the listeners from the kept views and drops them. It may be called only once.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.bgabanner.BGABanner;

public class UserManageActivity_ViewBinding implements Unbinder {
  private UserManageActivity target;

  /**
   * These five references exist only so that unbind can remove the click listeners it set.
   */
  private View viewPhoneBak;

  private View viewCallBack;

  private View viewUserAdd;

  private View viewMsgToService;

  private View viewNextStatusTime;

  /**
   * target is final because each anonymous listener captures it in order to call onClick.
   */
  public UserManageActivity_ViewBinding(final UserManageActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and it appears in the exception thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.mUserPhoneBak, "field 'mUserPhoneBak' and method 'onClick'");
    // castView throws if the found view is not a TextView, so the layout's view type must match
    // the field's type.
    target.mUserPhoneBak = Utils.castView(view, R.id.mUserPhoneBak, "field 'mUserPhoneBak'", TextView.class);
    viewPhoneBak = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a quick double tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on, and onClick compares it against its fields to choose a
        // branch.
        target.onClick(clicked);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step and
    // attaches no listener.
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.mCardNumber, "field 'mCardNumber'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mCallBack, "field 'mCallBack' and method 'onClick'");
    target.mCallBack = Utils.castView(view, R.id.mCallBack, "field 'mCallBack'", Button.class);
    viewCallBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mUserAdd, "field 'mUserAdd' and method 'onClick'");
    target.mUserAdd = Utils.castView(view, R.id.mUserAdd, "field 'mUserAdd'", TextView.class);
    viewUserAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMsgToService, "field 'mMsgToService' and method 'onClick'");
    target.mMsgToService = Utils.castView(view, R.id.mMsgToService, "field 'mMsgToService'", Button.class);
    viewMsgToService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.mUserStatus, "field 'mUserStatus'", TextView.class);
    target.msgNumber = Utils.findRequiredViewAsType(source, R.id.msgNumber, "field 'msgNumber'", TextView.class);
    target.mUserStatusTime = Utils.findRequiredViewAsType(source, R.id.mUserStatusTime, "field 'mUserStatusTime'", TextView.class);
    // This view gets a listener like the others, though onClick has no branch for it.
    view = Utils.findRequiredView(source, R.id.mUserNextStatusTime, "field 'mUserNextStatusTime' and method 'onClick'");
    target.mUserNextStatusTime = Utils.castView(view, R.id.mUserNextStatusTime, "field 'mUserNextStatusTime'", TextView.class);
    viewNextStatusTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mUserBanner = Utils.findRequiredViewAsType(source, R.id.mUserBanner, "field 'mUserBanner'", BGABanner.class);
  }

  @Override
  public void unbind() {
    UserManageActivity target = this.target;
    // Throws on a second call, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhoneBak = null;
    target.mCardNumber = null;
    target.mUserName = null;
    target.mCallBack = null;
    target.mUserAdd = null;
    target.mMsgToService = null;
    target.mUserStatus = null;
    target.msgNumber = null;
    target.mUserStatusTime = null;
    target.mUserNextStatusTime = null;
    target.mUserBanner = null;

    // Listeners are removed from the kept views so that the unbound activity is no longer
    // reachable through them.
    viewPhoneBak.setOnClickListener(null);
    viewPhoneBak = null;
    viewCallBack.setOnClickListener(null);
    viewCallBack = null;
    viewUserAdd.setOnClickListener(null);
    viewUserAdd = null;
    viewMsgToService.setOnClickListener(null);
    viewMsgToService = null;
    viewNextStatusTime.setOnClickListener(null);
    viewNextStatusTime = null;
  }
}
