/*
 * Collects a phone number, checks it with Validator.isMobileNumber, and passes it with the
 * activity context to UserService.enterMain; invalid input only gets an inline error on the field.
 * The button handler relies on the UserService instance that initPresenter stores.
 */
package com.elvovio.sccd.user.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.utils.Validator;

public class BindPhone_Activity extends BaseActivity {

    @BindView(R.id.userPhone_et)
    EditText userPhone_et;

    private UserService bindPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initPresenter() {

        bindPresenter = UserService.getInstance();
    }

    @Override
    public void initData() {

    }

    public void mBindPhoneOnClick(View v) {
        // Trimming and upper-casing happen before validation, so leading or trailing spaces alone
        // never make a number fail the check.
        String phones = userPhone_et.getText().toString().trim().toUpperCase();

        if (!Validator.isMobileNumber(phones)) {
            userPhone_et.setError("请输入正确的手机号码");
        } else {
            //绑定手机号
            bindPresenter.enterMain(phones, mContext);

        }


    }

    public void onBackClick(View v) {
        finish();
    }
}
