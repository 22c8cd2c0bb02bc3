/*
 * Changes the account phone number in two steps: request a code for the typed number, then send
 * the number and code through UserService. onClick decides which step to run by which view was
 * clicked. The get-code view is tied to a CountDownButtonTimer created in initView, which runs for
 * 60000 ms with 1000 ms ticks and is cancelled in onDestroy.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.utils.CountDownButtonTimer;
import com.elvovio.sccd.user.utils.Validator;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{
    private UserService userApi;
    @BindView(R.id.mUpData)
    Button mUpData;
    @BindView(R.id.mInputPhone)
    EditText mInputPhone;
    @BindView(R.id.mInputMsg)
    EditText mInputMsg;
    @BindView(R.id.mGetMsg)
    TextView mGetMsg;
    private CountDownButtonTimer phoneTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initData() {
        userApi = UserService.getInstance();
    }

    @Override
    public void initView() {
        mUpData.setOnClickListener(this);
        mGetMsg.setOnClickListener(this);
        phoneTimer = new CountDownButtonTimer(this, mGetMsg, 60000, 1000, "获取验证码");

    }

    @Override
    public void onClick(View view) {
        if (view == mUpData) {
            String phone = mInputPhone.getText().toString().trim();
            String code = mInputMsg.getText().toString().trim();
            // The code is checked before the phone number, so when both are wrong only the code
            // field shows an error.
            if (!Validator.isVerifyCode(code)) {
                mInputMsg.setError("请输入正确的验证码");
            } else {
                if (Validator.isMobileNumber(phone)) {
                    userApi.changePhone(phone, code, this);
                } else {
                    mInputPhone.setError("请输入正确的手机号");
                }
            }
        } else if (view == mGetMsg) {
            String phone = mInputPhone.getText().toString().trim();
            // The countdown starts only after the number passes validation, and before the code
            // request is sent.
            if (Validator.isMobileNumber(phone)) {
                // 开始计时
                phoneTimer.start();
                userApi.sendBindPhoneCode(phone,this);
            } else {
                mInputPhone.setError("请输入正确的手机号");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // phoneTimer is created in initView. Cancelling it here stops its ticks once the screen is
        // torn down.
        phoneTimer.cancel();
        super.onDestroy();
    }

    public void onBackClick(View view) {
        finish();
    }
}
