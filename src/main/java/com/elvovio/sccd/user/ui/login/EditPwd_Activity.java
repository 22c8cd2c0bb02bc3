/*
 * Final step of a password reset. It reads "code" and "idNumber" from the launch intent, lets the
 * user type the new password twice with a show/hide toggle per field, and on save sends idNumber,
 * the password and code to UserService.resetPassword. Validation stops at the first failing rule,
 * so at most one field error is shown per tap.
 */
package com.elvovio.sccd.user.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.utils.Validator;

public class EditPwd_Activity extends BaseActivity {
    /**
     * Each flag records whether its field currently shows plain text; both fields start masked.
     */
    private boolean pwd1Visible = false;
    private boolean pwd2Visible = false;

    @BindView(R.id.mPassWord1_ed)
    EditText mPassWord1Ed;
    @BindView(R.id.mPassWord2_ed)
    EditText mPassWord2Ed;
    @BindView(R.id.mLL4)
    LinearLayout mLL4;
    @BindView(R.id.mSavePwd_bt)
    Button mSavePwdBt;

    private UserService presenter;
    private String code;
    private String idNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    public void initPresenter() {
        presenter = UserService.getInstance();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Either value is null if the caller did not supply that extra, and it is passed on to
        // resetPassword unchanged.
        code = intent.getStringExtra("code");
        idNumber = intent.getStringExtra("idNumber");
    }

    //更改 第一个密码框的状态
    public void pwd1Onclick(View v) {
        // HideReturnsTransformationMethod shows the characters in plain text. The flag is flipped
        // only after the method is applied, so it always matches what is on screen.
        if (!pwd1Visible) {
            mPassWord1Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPassWord1Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwd1Visible = !pwd1Visible;
        mPassWord1Ed.invalidate();//强制更新
    }

    //更改 第二个密码框的状态
    public void pwd2Onclick(View v) {
        if (!pwd2Visible) {
            mPassWord2Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPassWord2Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwd2Visible = !pwd2Visible;
        mPassWord2Ed.invalidate();//强制更新
    }

    public void onBackClick(View v) {
        finish();
    }

    public void mSavePwd_btOnClick(View v) {
        String pwd1=mPassWord1Ed.getText().toString().trim();
        String pwd2=mPassWord2Ed.getText().toString().trim();

        // Checks run in this order: empty first field, empty second field, mismatch, then
        // Validator.isValidPassword; the first failure returns or skips the rest.
        if(TextUtils.isEmpty(pwd1)) {
            mPassWord1Ed.setError("请输入密码");
            return;
        }
        if(TextUtils.isEmpty(pwd2)) {
            mPassWord2Ed.setError("请输入密码");
            return;
        }
        if (!pwd1.equals(pwd2)) {
            mPassWord2Ed.setError("请保证两次输入的密码一致");
        } else if (!Validator.isValidPassword(pwd2)) {
            mPassWord2Ed.setError("密码由6-20位字母、数字或符号组成");
        } else {
           presenter.resetPassword(idNumber,pwd2,code,this);
        }
    }

}
