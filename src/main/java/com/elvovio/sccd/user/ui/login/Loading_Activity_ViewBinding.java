/*
 * Connects the splash screen's ad image and skip label to a Loading_Activity, and later clears
 * them. A lookup throws if its id is missing under source or names a different view class. unbind
 * nulls both fields and throws on a second call.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

@SuppressWarnings("ALL")
public class Loading_Activity_ViewBinding implements Unbinder {
    private com.elvovio.sccd.user.ui.login.Loading_Activity target;

    public Loading_Activity_ViewBinding(com.elvovio.sccd.user.ui.login.Loading_Activity target, View source) {
        this.target = target;

        target.mAdImageView = Utils.findRequiredViewAsType(source, R.id.mAdImageView, "field 'mAdImageView'", ImageView.class);
        target.mJumpAD = Utils.findRequiredViewAsType(source, R.id.mJumpAD, "field 'mJumpAD'", TextView.class);
    }

    @Override
    public void unbind() {
        com.elvovio.sccd.user.ui.login.Loading_Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdImageView = null;
        target.mJumpAD = null;
    }
}
