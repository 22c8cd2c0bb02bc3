/*
 * Binds the five result views of FaceResultActivity by ID and clears them again. The constructor
 * fills the fields once, and unbind nulls them and drops the target. A second unbind call throws
 * IllegalStateException.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.bgabanner.BGABanner;

public class FaceResultActivity_ViewBinding implements Unbinder {
  private FaceResultActivity target;

  public FaceResultActivity_ViewBinding(FaceResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when a view is absent from the layout or
    // has another type, naming the field in the message.
    target.mResultInfo = Utils.findRequiredViewAsType(source, R.id.mResultInfo, "field 'mResultInfo'", TextView.class);
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.mCardNumber, "field 'mCardNumber'", TextView.class);
    target.mNextTime = Utils.findRequiredViewAsType(source, R.id.mNextTime, "field 'mNextTime'", TextView.class);
    target.mVerImage = Utils.findRequiredViewAsType(source, R.id.mVer_Image, "field 'mVerImage'", ImageView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", BGABanner.class);
  }

  @Override
  public void unbind() {
    FaceResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultInfo = null;
    target.mCardNumber = null;
    target.mNextTime = null;
    target.mVerImage = null;
    target.mBanner = null;
  }
}
