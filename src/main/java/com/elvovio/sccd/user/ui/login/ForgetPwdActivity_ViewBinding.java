/*
 * Connects the password-reset screen's input fields and buttons to the fields of a
 * ForgetPwdActivity, and later clears them. The constructor looks up each view by id under the
 * given source view and stores it on the target. unbind then nulls the same fields and can succeed
 * only once per binding.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvovio.sccd.user.R;

@SuppressWarnings("ALL")
public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private com.elvovio.sccd.user.ui.login.ForgetPwdActivity target;

    /**
     * Each lookup throws if the id is missing under source or the view is not of the stated class,
     * and the quoted field name is what that error reports.
     */
    public ForgetPwdActivity_ViewBinding(com.elvovio.sccd.user.ui.login.ForgetPwdActivity target, View source) {
        this.target = target;

        target.mInputUserCodeEd = Utils.findRequiredViewAsType(source, R.id.mInputUserCode_ed, "field 'mInputUserCodeEd'", EditText.class);
        target.mInputMsgEd = Utils.findRequiredViewAsType(source, R.id.mInputMsg_ed, "field 'mInputMsgEd'", EditText.class);
        target.mGetMsg = Utils.findRequiredViewAsType(source, R.id.mGetMsg, "field 'mGetMsg'", Button.class);
        target.mPassWord1Ed = Utils.findRequiredViewAsType(source, R.id.mPassWord1_ed, "field 'mPassWord1Ed'", EditText.class);
        target.mPassWord2Ed = Utils.findRequiredViewAsType(source, R.id.mPassWord2_ed, "field 'mPassWord2Ed'", EditText.class);
        target.mSavePwdBt = Utils.findRequiredViewAsType(source, R.id.mSavePwd_bt, "field 'mSavePwdBt'", Button.class);
        target.mNoMsg = Utils.findRequiredViewAsType(source, R.id.mNoMsg, "field 'mNoMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        com.elvovio.sccd.user.ui.login.ForgetPwdActivity target = this.target;
        // A second call finds target already null and throws, so the owner must call unbind
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to the views of its layout.
        target.mInputUserCodeEd = null;
        target.mInputMsgEd = null;
        target.mGetMsg = null;
        target.mPassWord1Ed = null;
        target.mPassWord2Ed = null;
        target.mSavePwdBt = null;
        target.mNoMsg = null;
    }
}
