/*
 * Builds a registration form with an ID card number, a phone number and a password typed twice,
 * each password with a show/hide toggle. It also builds a line of agreement text whose leading
 * space is a clickable checkbox icon and whose titles open each agreement in a web page.
 * setupAgreement must run before setupAgreementLinks, because the second appends to the builder
 * the first creates. submitRegister checks the fields one at a time and stops at the first
 * failure; only then does it ask UserService to register with the MD5 of the password.
 */
package com.elvovio.sccd.user.ui.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseFragment;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.Validator;
import com.elvovio.sccd.user.widget.ErrorDialog;
import com.elvovio.sccd.user.widget.IconSpan;

public class RegisterFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in initView and later used by the agreement spans, the icon decoding and the error
     * dialog, so it is null before initView runs.
     */
    private Context context;

    @BindView(R.id.mInputUserCode)
    EditText mInputUserCode;        // 身份证号码

    @BindView(R.id.mInputPhone)
    EditText mInputPhone;           // 手机号
    @BindView(R.id.mPassWord)
    EditText mPassWord1;            // 密码1
    @BindView(R.id.mPassWord2)
    EditText mPassWord2;            // 密码2
    @BindView(R.id.mRegister_bt)
    Button mRegisterBt;             // 注册
    @BindView(R.id.mCheckBox)
    CheckBox mCheckBox;             // 同意协议
    @BindView(R.id.mUserAgreement)
    TextView mUserAgreement;        // 用户协议
    @BindView(R.id.mShowPwd1)
    ImageView mShowPwd1;            // 显示密码1
    @BindView(R.id.mShowPwd2)
    ImageView mShowPwd2;            // 显示密码2

    private UserService userApi;
    /**
     * Flipped on each click of the first character of the agreement text, and used only to choose
     * the icon drawn there.
     */
    private boolean agreementChecked;
    private SpannableStringBuilder agreementText;
    /**
     * The order of these titles decides which page each one opens, because setupAgreementLinks
     * matches index 0 and index 1.
     */
    private String[] agreementTitles = {"《用户注册协议》", "《用户认证协议》"};     // 用户协议标题

    /**
     * Each flag flips on every tap of its icon and decides which transformation the next tap
     * applies.
     */
    private boolean passwordVisible1 = false;   // 密码1是否可见
    private boolean passwordVisible2 = false;   // 密码2是否可见


    @Override
    protected int getLayoutId() {
        return R.layout.register_fragment;
    }

    @Override
    public void initView() {
        userApi = UserService.getInstance();
        context = getContext();

        // 注册
        mRegisterBt.setOnClickListener(this);
        mShowPwd1.setOnClickListener(this);
        mShowPwd2.setOnClickListener(this);
        // 使用户协议中的链接可点击
        mUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // 构造协议文本
        setupAgreement();
        setupAgreementLinks();
    }


    private void setupAgreement() {
        // The text is a leading space followed by six characters, seven in all. The colour span
        // from 0 to 7 therefore covers the whole phrase, and the space at index 0 is left for the
        // checkbox icon.
        agreementText = new SpannableStringBuilder(" 已阅读并同意");
        ForegroundColorSpan agree = new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.mainColor));
        agreementText.setSpan(agree, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 构造复选框点击事件，切换选中状态
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Each click sets a new IconSpan on index 0 and then flips the flag. When
                // agreementChecked is true, icon_start is drawn and the flag becomes false; the
                // next click draws icon_stop and sets the flag back to true.
                if(agreementChecked){
                    addAgreementIcon(agreementText,R.drawable.icon_start);
                }else {
                    addAgreementIcon(agreementText,R.drawable.icon_stop);
                }
                agreementChecked=!agreementChecked;
                mUserAgreement.setText(agreementText);
            }

            // 去掉下划线，文本设为白色
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        };
        // Only the first character is clickable, so taps on the rest of the phrase do nothing.
        agreementText.setSpan(clickableSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    // 添加复选框图标
    private void addAgreementIcon(SpannableStringBuilder builder,int src) {
        IconSpan span = new IconSpan(context,
                BitmapFactory.decodeResource(mUserAgreement.getResources(), src),2);
        builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    // 构造可点击的用户协议链接文本
    private void setupAgreementLinks() {
        for (int i = 0; i < agreementTitles.length; i++) {
            // An anonymous class can capture only a final or effectively final local, so the index
            // is copied here. Each span keeps the value from its own pass of the loop.
            final int agreementIndex = i;
            String aggreementLink = agreementTitles[i];
            SpannableStringBuilder spaceString = new SpannableStringBuilder(aggreementLink);

            ClickableSpan linkSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // 打开页面显示用户协议
                    String url = "";
                    String title = "";
                    if(agreementIndex == 0)
                    {
                        url = "http://app.service.example//agreement/user_agreement.html";
                        title = "用户注册协议";
                    }
                    if(agreementIndex == 1)
                    {
                        url = "http://app.service.example//agreement/social_agreement.html";
                        title = "用户认证协议";
                    }

                    Intent intent = new Intent(context, WebView_Activity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }

                // 文本属性，去掉下划线，切换文本颜色
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.WHITE);
                }
            };
            // The clickable span and the red colour span both cover the whole title, including its
            // brackets.
            spaceString.setSpan(linkSpan, 0, aggreementLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaceString.setSpan(new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.red)), 0, aggreementLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.append(spaceString);
            // A separator follows each title: "、" between titles and ";" after the last one. With
            // two titles the line reads " 已阅读并同意《用户注册协议》、《用户认证协议》;".
            if (i != agreementTitles.length - 1) {
                SpannableStringBuilder comma = new SpannableStringBuilder("、");
                comma.setSpan(new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.white)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                agreementText.append(comma);
            } else {
                SpannableStringBuilder comma = new SpannableStringBuilder(";");
                comma.setSpan(new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.white)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                agreementText.append(comma);
            }
        }
        // The full line is set once after the loop, and later checkbox clicks reuse the same
        // builder.
        mUserAgreement.setText(agreementText);
    }

    @Override
    public void onClick(View v) {
        if(v==mRegisterBt){
            submitRegister();
        }

        if(v==mShowPwd1){                   // 切换密码1的可见性
            if(!passwordVisible1){          // 密码不可见，切换为可见
                mPassWord1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{                           // 密码可见，切换为不可见
                mPassWord1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible1 = !passwordVisible1;
            mPassWord1.invalidate();
        }

        if(v==mShowPwd2){           // 切换密码2的可见性
            if(!passwordVisible2){          // 密码不可见，切换为可见
                mPassWord2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{                           // 密码可见，切换为不可见
                mPassWord2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible2 = !passwordVisible2;
            mPassWord2.invalidate();
        }

    }

    // 注册
    private void submitRegister() {
        // Only the ID is uppercased. The passwords are trimmed, so leading or trailing spaces are
        // not part of the hashed password.
        String userCode = mInputUserCode.getText().toString().trim().toUpperCase();
        String phone = mInputPhone.getText().toString().trim();
        String passWord1 = mPassWord1.getText().toString().trim();
        String passWord2 = mPassWord2.getText().toString().trim();

        // 表单验证
        if (StringUtils.isEmptyOrBlank(userCode)){          // 身份证号码未输入
            mInputUserCode.setError("请输入正确的身份证号码");
            return;
        }
        if (!Validator.isMobileNumber(phone)) {           // 手机号验证
            mInputPhone.setError("请检查输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(passWord1)) {
            mPassWord1.setError("请输入密码");
            return;
        }
        if(!passWord1.equals(passWord2)){
            mPassWord2.setError("请保证两次输入的密码一致");
            return;
        }
        // Both passwords are equal by this point, so checking passWord2 tests the same value as
        // passWord1, which is the one hashed below.
        if (!Validator.isValidPassword(passWord2)) {           // 密码验证
            mPassWord2.setError("密码由6-20位字母、数字或符号组成");
            return;
        }

        // Registration is gated by the CheckBox view, which is separate from the agreementChecked
        // flag driven by the text icon.
        if (!mCheckBox.isChecked()) {               // 验证是否浏览过两个协议并同意
            new ErrorDialog(context, R.style.loading_dialog, "请阅读并同意用户协议与用户认证协议").show();
            return;
        }

        // The password is sent as its MD5 hash, and the fourth argument is passed as an empty
        // string.
        userApi.register(userCode, phone, StringUtils.md5(passWord1), "", context);
    }
}
