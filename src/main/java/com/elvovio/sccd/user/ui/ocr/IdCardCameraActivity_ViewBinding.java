/*
 * Sets the activity's mScannerView field to the view with id mScannerView found under the source
 * view, checked against the ScannerView type, and clears the field on unbind.
 */
package com.elvovio.sccd.user.ui.ocr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.ocr.scanner.ScannerView;

public class IdCardCameraActivity_ViewBinding implements Unbinder {
  private IdCardCameraActivity target;

  public IdCardCameraActivity_ViewBinding(IdCardCameraActivity target, View source) {
    this.target = target;

    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.mScannerView, "field 'mScannerView'", ScannerView.class);
  }

  @Override
  public void unbind() {
    IdCardCameraActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;
  }
}
