/*
 * Resets a password with an SMS code: the user enters an account code, requests a code, types the
 * new password twice, and submitReset sends all of it to UserService.resetPassword. Taps on the
 * save, get-code and no-code views all go through onClick, which initData registers. The no-code
 * path switches to face verification through EditIdCardNumActivity with type 2, and WeiXinOnClick
 * opens a customer-service web page.
 */
package com.elvovio.sccd.user.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.utils.CountDownButtonTimer;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.UrlUtils;
import com.elvovio.sccd.user.utils.Validator;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private boolean pwd1Visible = false;
    private boolean pwd2Visible = false;

    @BindView(R.id.mPassWord1_ed)
    EditText mPassWord1Ed;
    @BindView(R.id.mPassWord2_ed)
    EditText mPassWord2Ed;
    @BindView(R.id.mSavePwd_bt)
    Button mSavePwdBt;
    @BindView(R.id.mInputUserCode_ed)
    EditText mInputUserCodeEd;
    @BindView(R.id.mInputMsg_ed)
    EditText mInputMsgEd;
    @BindView(R.id.mGetMsg)
    Button mGetMsg;
    @BindView(R.id.mNoMsg)
    TextView mNoMsg;
    /**
     * Created in initData and cancelled in onDestroy; it drives the label of the get-code button.
     */
    private CountDownButtonTimer countDownTimer;
    private UserService presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initPresenter() {
        presenter = UserService.getInstance();
    }

    @Override
    public void initData() {
        mSavePwdBt.setOnClickListener(this);
        mGetMsg.setOnClickListener(this);
        mNoMsg.setOnClickListener(this);
        countDownTimer = new CountDownButtonTimer(this, mGetMsg, 60000, 1000, "获取验证码");
    }

    @Override
    protected void onDestroy() {
        // Stops any countdown started by the get-code button so it does not keep running after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onClick(View v) {
        if (v == mSavePwdBt) {
            submitReset();
        } else if (v == mGetMsg) {
            // Trimmed and upper-cased the same way as in submitReset, so the value the code is
            // sent for matches the one submitted later.
            String userCode = mInputUserCodeEd.getText().toString().trim().toUpperCase();

            if (StringUtils.isEmptyOrBlank(userCode)) {
                mInputUserCodeEd.setError("请输入正确的手机号码");
            } else {
                // The countdown starts before the request is sent and does not depend on its
                // result; only blank input is rejected.
                countDownTimer.start();
                //获取验证码
                presenter.sendSmsCode(userCode,this);
            }

        } else if(v==mNoMsg){
            // Type 2 makes FaceLoginDetectExpActivity call verifyIdentityForReset; finish drops
            // this screen so Back does not return to it.
            Intent intent = new Intent(mContext,EditIdCardNumActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
            finish();
        }
    }

    private void submitReset() {
        String userCode =mInputUserCodeEd.getText().toString().trim().toUpperCase();
        String code = mInputMsgEd.getText().toString().trim();
        String pwd1=mPassWord1Ed.getText().toString().trim();
        String pwd2=mPassWord2Ed.getText().toString().trim();


        // Unlike EditPwd_Activity, every rule runs and marks its own field, so all problems show
        // at once; check blocks the request if any rule failed.
        boolean check = true;
        if (StringUtils.isEmptyOrBlank(userCode)) {
            mInputUserCodeEd.setError("请输入正确的身份证号码");
            check = false;
        }
        if(TextUtils.isEmpty(pwd1)) {
            mPassWord1Ed.setError("请输入密码");
            check = false;
        }
        if(TextUtils.isEmpty(pwd2)) {
            mPassWord2Ed.setError("请输入密码");
            check = false;
        }
        // Both the mismatch and the password rule set the error on the second field. For example,
        // with "abc123" and "abc124" the mismatch message is set first, and if isValidPassword
        // also rejects "abc124", its message replaces it.
        if (!pwd1.equals(pwd2)) {
            mPassWord2Ed.setError("请保证两次输入的密码一致");
            check = false;
        }
        if (!Validator.isValidPassword(pwd2)) {
            mPassWord2Ed.setError("密码由6-20位字母、数字或符号组成");
            check = false;
        }
        if (TextUtils.isEmpty(code)) {
            mInputMsgEd.setError("请输入短信验证码");
            check = false;
        }
        if(check) {
            // The user code goes into the first argument of resetPassword, the slot that
            // EditPwd_Activity fills from its idNumber extra.
            presenter.resetPassword(userCode,pwd2,code,this);
        }



    }

    //更改 第一个密码框的状态
    public void pwd1Onclick(View v) {
        // The flag is flipped after the method is applied, so it always matches whether the field
        // is shown in plain text.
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

    public void WeiXinOnClick(View v) {
        Intent intent = new Intent(mContext, WebView_Activity.class);
        // UrlUtils.toFullUrl turns the relative page path into a full address before it is handed
        // to WebView_Activity with a title.
        intent.putExtra("url", UrlUtils.toFullUrl("/news/kf/page.html"));
        intent.putExtra("title", "人工客服");
        startActivity(intent);

    }
}
