/*
 * Shows a login form for an ID card number and password, prefilled with the value stored under
 * "user" in the "user" preferences. initView must run first, because it creates the preferences
 * and UserService objects that the click handler uses. Password login checks both fields, then
 * passes the uppercased ID and the MD5 of the password to UserService. Face login checks the ID
 * and opens either the face detection screen or an ID entry screen.
 */
package com.elvovio.sccd.user.ui.login.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseFragment;
import com.elvovio.sccd.user.ui.login.EditIdCardNumActivity;
import com.elvovio.sccd.user.ui.login.FaceLoginDetectExpActivity;
import com.elvovio.sccd.user.ui.login.ForgetPwdActivity;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.Validator;

public class LoginFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.username_et)
    EditText username_et;// 身份证号码
    @BindView(R.id.mPassWord)
    EditText mPassWord;         // 密码
    @BindView(R.id.makeTrue)
    TextView makeTrue;          // 登录
    @BindView(R.id.mForgetPwd)
    TextView mForgetPwd;        // 忘记密码
    @BindView(R.id.mFaceLogin)
    TextView mFaceLogin;        // 人脸登录

    private SpUtils prefs;
    private UserService userApi;

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment;
    }

    @Override
    public void initView() {
        restoreUsername();                      // 恢复用户名显示
        makeTrue.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mFaceLogin.setOnClickListener(this);
    }

    // 恢复用户名显示
    private void restoreUsername(){
        // Both fields are set here rather than in a constructor, so onClick works only after
        // initView has run.
        userApi = UserService.getInstance();
        prefs = SpUtils.getInstance("user");
        String username = prefs.getString("user");

        username_et.setText(username);
    }

    @Override
    public void onClick(View v) {
        if(v==makeTrue){
            submitLogin();
        }
        else if(v==mForgetPwd){         // 打开忘记密码的页面
            openActivity(ForgetPwdActivity.class);
        }
        else if(v==mFaceLogin){         // 人脸登录
            // A valid ID is saved under "user" so the next restoreUsername shows it again, and it
            // is also passed as idNumber. Both target screens receive type 1.
            String uid = username_et.getText().toString().trim();
            if(Validator.isValidIdCard(uid)){ // 合法的身份证号码，跳转到人脸登录
                prefs.putString("user",uid);                    // 记录用户名
                Intent intent = new Intent(getContext(), FaceLoginDetectExpActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("idNumber",uid);
                startActivity(intent);
            }
            else{       // 不合法的身份证号码，跳转到填写身份证页面
                Intent intent = new Intent(getContext(), EditIdCardNumActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断是否可以提交登录
     */
    private void submitLogin() {
        // The ID is uppercased before it is validated and before it is sent, so the login call
        // always gets its letters in upper case.
        String userId = username_et.getText().toString().trim().toUpperCase();
        /*
            判断用户填写的身份证号是否合法
         */
        boolean canLogin = true;          // 是否可以提交登录（即登录是否合法）
        if(Validator.isValidIdCard(userId)){            // 用户身份证号码合法
            canLogin = true;
        }
        else{               // 用户身份证号码不合法
            username_et.setError("请输入正确格式的身份证号码");
            canLogin = false;
        }

        // 密码的合法性检验
        String mPassward = mPassWord.getText().toString().trim();
        // Both checks run even when the first one fails, so errors can show on both fields at
        // once. Login is called only when both pass, with the password replaced by its MD5 hash.
        if(!Validator.isValidPassword(mPassward)){
            mPassWord.setError("密码由6-20位英文字母、数字或符号组成");
            canLogin = false;
        }
        if(canLogin){
            userApi.login(userId, StringUtils.md5(mPassward),getContext());
        }
    }

}
