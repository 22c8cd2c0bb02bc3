/*
 * Looks up the slide switch by id under the source view and stores it on a LoginRegisterActivity,
 * throwing if it is missing or of another class. unbind clears that field and throws if the
 * binding was already cleared.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.widget.SlideSwitch;

@SuppressWarnings("ALL")
public class LoginRegisterActivity_ViewBinding implements Unbinder {
    private com.elvovio.sccd.user.ui.login.LoginRegisterActivity target;

    public LoginRegisterActivity_ViewBinding(com.elvovio.sccd.user.ui.login.LoginRegisterActivity target, View source) {
        this.target = target;

        target.mLoginAndRegisterBt = Utils.findRequiredViewAsType(source, R.id.mLoginAndRegisterBt, "field 'mLoginAndRegisterBt'", SlideSwitch.class);
    }

    @Override
    public void unbind() {
        com.elvovio.sccd.user.ui.login.LoginRegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginAndRegisterBt = null;
    }
}
