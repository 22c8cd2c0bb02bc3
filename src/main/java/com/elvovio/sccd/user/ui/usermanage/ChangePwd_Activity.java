/*
 * Changes the password. onClick checks the three entries in a fixed order and stops at the first
 * failure with an error on the field concerned; then it hashes the old and new passwords with MD5
 * and passes both hashes to UserService. Three separate toggles switch each field between plain
 * and masked text, each tracked by its own flag.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.Validator;

public class ChangePwd_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Each flag records whether its field was last switched to plain text; all are false until the
     * first toggle.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean confirmPwdVisible = false;
    private UserService userApi;


    @BindView(R.id.mOldPwd)
    EditText mOldPwd;
    @BindView(R.id.mNewPwd1)
    EditText mNewPwd1;
    @BindView(R.id.mNewPwd2)
    EditText mNewPwd2;
    @BindView(R.id.mUpData)
    Button mUpData;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initData() {
        userApi = UserService.getInstance();
    }

    @Override
    public void initView() {
        mUpData.setOnClickListener(this);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        String old = mOldPwd.getText().toString().trim();
        String newPwd = mNewPwd1.getText().toString().trim();
        String confirm = mNewPwd2.getText().toString().trim();
        // Checks run as: each field empty, new and confirm differ, new equals old, bad format. So
        // an empty new password is reported before any match test.
        if (TextUtils.isEmpty(old)) {
            mOldPwd.setError("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            mNewPwd1.setError("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            mNewPwd2.setError("请输入密码");
            return;
        }
        if (!newPwd.equals(confirm)) {
            mNewPwd2.setError("两次输入密码不一致！");
            return;
        }
        // confirm equals newPwd here, so this rejects a new password equal to the old one.
        if (old.equals(confirm)) {
            mOldPwd.setError("原密码不应与新密码一致");
            return;
        }
        // The format is checked on confirm, which equals newPwd at this point.
        if (!Validator.isValidPassword(confirm)) {
            mNewPwd2.setError("密码由6-20位字母、数字或符号组成");
            return;
        }


        // Only the two hashes are sent; confirm is not passed on.
        old = StringUtils.md5(old);
        newPwd = StringUtils.md5(newPwd);
        userApi.changePassword(old, newPwd, this);
    }

    /**
     * Switches between HideReturnsTransformationMethod, which shows plain text, and
     * PasswordTransformationMethod, which masks it. The flag is flipped after the switch, so it
     * holds the new state.
     */
    public void pwd1Onclick(View view) {
        if (!oldPwdVisible) {
            // 显示密码
            mOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 隐藏密码
            mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 状态改变取反
        oldPwdVisible = !oldPwdVisible;
        // invalidate makes the field redraw with the new transformation.
        mOldPwd.invalidate();
    }

    /**
     * Same toggle as pwd1Onclick, applied to mNewPwd1 with its own flag.
     */
    public void pwdNew2Onclick(View view) {
        if (!newPwdVisible) {
            // 显示密码
            mNewPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 隐藏密码
            mNewPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 状态改变取反
        newPwdVisible = !newPwdVisible;
        mNewPwd1.invalidate();
    }

    /**
     * Same toggle as pwd1Onclick, applied to mNewPwd2 with its own flag.
     */
    public void pwdNew3Onclick(View view) {
        if (!confirmPwdVisible) {
            // 显示密码
            mNewPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 隐藏密码
            mNewPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 状态改变取反
        confirmPwdVisible = !confirmPwdVisible;
        mNewPwd2.invalidate();
    }


}
