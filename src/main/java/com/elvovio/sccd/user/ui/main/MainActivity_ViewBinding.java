/*
 * Connects the views of a MainActivity layout to the activity's fields and later disconnects them.
 * The constructor looks up eleven views by id in the given source view and stores each one, cast
 * to its type, in the matching field of the activity. unbind() sets the same fields back to null.
 * The constructor must run before the activity reads those fields, and unbind() may run only once
 * per instance.
 */
package com.elvovio.sccd.user.ui.main;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.widget.MarqueeView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), which clears it; a null value marks the binding as already released.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception quoting the field name if the id is absent from source or
    // the view is not of the requested class, so a layout change must keep these ids and types.
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    target.validateBtn = Utils.findRequiredViewAsType(source, R.id.validate_btn, "field 'validateBtn'", ImageView.class);
    target.voicePrint_btn = Utils.findRequiredViewAsType(source, R.id.voicePrint_btn, "field 'voicePrint_btn'", LinearLayoutCompat.class);
    target.mUserManager_bt = Utils.findRequiredViewAsType(source, R.id.mUserManager_bt, "field 'mUserManager_bt'", ImageView.class);
    // The field mRunBookLayout is filled from the id mRunBook, so renaming only one of the two
    // breaks this lookup.
    target.mRunBookLayout = Utils.findRequiredViewAsType(source, R.id.mRunBook, "field 'mRunBookLayout'", ImageView.class);
    target.msgNumber = Utils.findRequiredViewAsType(source, R.id.msgNumber, "field 'msgNumber'", TextView.class);
    target.moreNumber = Utils.findRequiredViewAsType(source, R.id.moreNumber, "field 'moreNumber'", TextView.class);
    target.mSysTitle = Utils.findRequiredViewAsType(source, R.id.mSysTitle, "field 'mSysTitle'", MarqueeView.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.mNewsTitle, "field 'mNewsTitle'", TextView.class);
    target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.mNewsImage, "field 'mNewsImage'", ImageView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.mNewsTime, "field 'mNewsTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerGuideContent = null;
    target.validateBtn = null;
    target.voicePrint_btn = null;
    target.mUserManager_bt = null;
    target.mRunBookLayout = null;
    target.msgNumber = null;
    target.moreNumber = null;
    target.mSysTitle = null;
    target.mNewsTitle = null;
    target.mNewsImage = null;
    target.mNewsTime = null;
  }
}
