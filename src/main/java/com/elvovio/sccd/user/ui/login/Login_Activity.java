/*
 * Drives the ID-card login screen: a number that is typed in or read from a camera scan is
 * checked, then passed to UserService.loginByIdCard, but only once the agreement checkbox is
 * ticked. initView runs setup in a fixed order: OCR init, link handling on the agreement TextView,
 * then initAgreementSpan builds the shared agreementText prefix. After that, setupAgreementText
 * appends the clickable titles and shows the text, and a stored preference decides whether the
 * consent dialog opens. The scan path stores imagePath and launches the camera with request code
 * 102. onActivityResult then hands the saved image to IdCardRecognizer, whose Handler message runs
 * the same checks as manual login.
 */
package com.elvovio.sccd.user.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.ocr.sdk.b_2;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dzg.idcard.recognition.IdCardRecognizer;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.update.UpdateChecker;
import com.elvovio.sccd.user.utils.BitmapUtils;
import com.elvovio.sccd.user.utils.FileUtils;
import com.elvovio.sccd.user.utils.PermissionUtils;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.Validator;
import com.elvovio.sccd.user.widget.IconSpan;
import com.elvovio.sccd.user.widget.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity {

    @BindView(R.id.username_et)
    EditText username_et;//身份证号
    @BindView(R.id.mCheckBox)
    CheckBox mCheckBox;
    @BindView(R.id.mUserAgreement)
    TextView mUserAgreement;
    /**
     * Shared instance fetched in initPresenter; both login paths call its loginByIdCard with the
     * current context.
     */
    private UserService presenter;
    /**
     * Output path for the camera capture, set in mScanLoginOnClick and read back in
     * onActivityResult, so a result only makes sense after a scan was started from this instance.
     */
    private String imagePath;
    private boolean agreementSelected;
    /**
     * Built in two steps: initAgreementSpan creates it with the coloured prefix, then
     * setupAgreementText appends to it, so the two must run in that order before it is set on the
     * TextView.
     */
    private SpannableStringBuilder agreementText;
    private boolean showAgreement;
    /**
     * Each title becomes one clickable link, and its array index picks the page opened in
     * setupAgreementText, so reordering these entries swaps which page each link opens.
     */
    private String[] agreementTitles = {"《用户隐私政策》,", "《用户认证协议》"};
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        presenter = UserService.getInstance();
    }

    @Override
    public void initView() {

        JPushInterface.f(mContext,1);
        initOcr();
        mUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());//设置成可点击状态
        initAgreementSpan();//设置协议
        setupAgreementText();

        // Defaults to true, so the dialog shows on first launch; only the agree button in
        // showAgreementDialog stores false.
        showAgreement = SpUtils.getInstance("app").getBoolean("isShowAgreement",true);//获取是否现实协议框， 默认显示
        if (showAgreement){
            showAgreementDialog();
        }
    }

    /**
     * 用户登陆
     */
    public void mLoginOnClick(View view){
        // Trimming and upper-casing let input with stray spaces or a lowercase trailing x reach
        // the validator in the same form as a scanned value.
        String idcardnum=username_et.getText().toString().trim().toUpperCase();
        // Both checks run before the decision, so when both fail the user sees the field error and
        // the toast together.
        boolean flag=true;
        if(!Validator.isValidIdCard(idcardnum)){
            username_et.setError("请输入正确格式的身份证号码");
            flag = false;
        }
        if(!mCheckBox.isChecked()){
            showToast(mContext,"请阅读并同意《用户隐私协议》,《用户认证协议》");
            flag = false;
        }
        if(flag&&mCheckBox.isChecked()){
            presenter.loginByIdCard(idcardnum, mContext);
        }
    }

    /**
     * 扫描登陆
     */
    public void mScanLoginOnClick(View view){
        // Permissions are only checked here, not requested; if either is missing, a toast is shown
        // and the camera is not launched.
        if (!PermissionUtils.hasCameraPermission(this)) {
            Toast.makeText(this, "无法开启相机，请授权启动相机相关权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionUtils.hasStoragePermission(this)) {
            Toast.makeText(this, "无法读写和保存文件，请授权应用文件读写权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored in the field before launching, because the camera activity writes to this path
        // and onActivityResult reads it back.
        imagePath = FileUtils.getImageFile(getApplication()).getAbsolutePath();
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("outputFilePath", imagePath);
        intent.putExtra("contentType", "IDCardFront");
        // The value returned by the OCR SDK instance is forwarded unchanged as the nativeToken
        // extra, alongside nativeEnable.
        intent.putExtra("nativeToken", com.baidu.ocr.sdk.a_2.a(this).a());
        intent.putExtra("nativeEnable", true);
        // 102 is the request code that onActivityResult matches.
        startActivityForResult(intent,102);
    }

    /**
     * 初始化OCR
     */
    private void initOcr() {
        // The success callback does nothing; only an error reaches the user, as a toast with its
        // message.
        com.baidu.ocr.sdk.a_2.a(this).a(new b_2<com.baidu.ocr.sdk.b.a_2>() {
            @Override
            public void a(com.baidu.ocr.sdk.b.a_2 accessToken) {
            }

            @Override
            public void a(com.baidu.ocr.sdk.a.a_2 error) {
                showToast(mContext, error.getMessage());
            }
        }, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                String contentType = data.getStringExtra("contentType");
                // A blank contentType and an image file that cannot be decoded both end in the
                // same retry toast, without starting recognition.
                if (!StringUtils.isEmptyOrBlank(contentType)) {
                    Bundle bundle = new Bundle();
                    if (BitmapUtils.decodeFile(imagePath) == null) {
                        showToast(mContext, "身份证识别失败，请重试！");
                    } else {
                        // The recognizer gets saveImage false in its bundle; its result arrives
                        // later on the handler built by createOcrHandler.
                        bundle.putBoolean("saveImage", false);
                        new IdCardRecognizer(this, createOcrHandler(), bundle).recognize(imagePath);
                    }
                } else {
                    showToast(mContext, "身份证识别失败，请重试！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @SuppressLint("HandlerLeak")
    public Handler createOcrHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 2 is read as a result intent; every other code shows the
                // failure toast.
                if (msg.what == 2) {
                    Intent intent = (Intent) msg.obj;
                    String result = intent.getStringExtra("OCRResult");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("type");
                        // Results whose type field is not "1" are dropped without a message;
                        // optString returns an empty string for an absent key, so equals is never
                        // called on null.
                        if (type.equals("1")) {
                            String idcardnum = jsonObject.optString("num");
                            // The recognised number goes into the field before validation, so the
                            // user can see and correct it if a check fails.
                            username_et.setText(idcardnum);
                            boolean flag=true;
                            if(!Validator.isValidIdCard(idcardnum)){
                                username_et.setError("请输入正确格式的身份证号码");
                                flag = false;
                            }
                            if(!mCheckBox.isChecked()){
                                showToast(mContext,"请阅读并同意《用户隐私协议》,《用户认证协议》");
                                flag = false;
                            }
                            if(flag){
                                presenter.loginByIdCard(idcardnum, mContext);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(mContext, "识别失败，请重试!");
                }
            }
        };
    }


    /**
     * 底部协议提醒
     */
    private void initAgreementSpan() {
        // The ForegroundColorSpan below covers indexes 0 to 3, exactly the three characters of
        // this prefix.
        agreementText = new SpannableStringBuilder("请阅读");
        ForegroundColorSpan span = new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.mainColor));
        agreementText.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan mItemClickSure = new ClickableSpan() {
            // The icon is swapped before agreementSelected flips, so it reflects the old state: a
            // selected state shows icon_start, an unselected one icon_stop.
            @Override
            public void onClick(View widget) {
                //设置协议是否选中
                if (agreementSelected) {
                    setIconSpan(agreementText, R.drawable.icon_start);
                } else {
                    setIconSpan(agreementText, R.drawable.icon_stop);
                }
                agreementSelected = !agreementSelected;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }
        };
    }

    /**
     * 设置勾选状态
     *
     * @param resId icon
     */
    private void setIconSpan(SpannableStringBuilder ssb, int resId) {
        // The span covers index 0 to 1, so the icon is drawn over the first character of the given
        // builder.
        IconSpan imageSpan = new IconSpan(mContext,
                BitmapFactory.decodeResource(mUserAgreement.getResources(), resId),2);
        ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置协议文本
     */
    private void setupAgreementText() {
        for (int i = 0; i < agreementTitles.length; i++) {
            String agreement = agreementTitles[i];
            // Copied into a final local so each anonymous span keeps its own index instead of
            // reading the changing loop variable.
            final int titleIndex = i;
            // This local builder shadows the field of the same name; the field is reached through
            // this.agreementText below.
            SpannableStringBuilder agreementText = new SpannableStringBuilder(agreement);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String title = "",url="";
                    // Index 0 opens the privacy page and index 1 the certification page; any other
                    // index would open WebView_Activity with an empty url and title.
                    if (titleIndex == 0) {
                        url = "http://app.vendor.example//agreement/ysxy.html";
                        title = "用户隐私协议";
                    }
                    if (titleIndex == 1) {
                        url = "http://app.vendor.example//agreement/social_agreement.html";
                        title = "用户认证协议";
                    }
                    Intent intent = new Intent(mContext, WebView_Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.WHITE);
                }
            };
            // Both spans cover the whole title, making all of it clickable and red.
            agreementText.setSpan(clickableSpan, 0, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setSpan(new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.red)), 0, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.agreementText.append(agreementText);
            // Titles are separated by "、" and the last one is followed by ";", so two titles give
            // title 0, "、", title 1, ";", with each separator drawn white.
            if(i != agreementTitles.length - 1){
                SpannableStringBuilder commaText = new SpannableStringBuilder("、");
                commaText.setSpan(new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.white)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.agreementText.append(commaText);
            }else {
                SpannableStringBuilder commaText = new SpannableStringBuilder(";");
                commaText.setSpan(new ForegroundColorSpan(mUserAgreement.getResources().getColor(R.color.white)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.agreementText.append(commaText);
            }
        }
        // The field now holds the prefix and every title; the LinkMovementMethod set in initView
        // is what makes these spans respond to taps.
        mUserAgreement.setText(agreementText);
    }

    /**
     * 显示用户协议弹框
     */
    private void showAgreementDialog() {
        new MessageDialog(mContext, StringUtils.makeAgreementSpannable("感谢您信任并使用智能身份认证，请您务必审慎阅读、充分理解“用户认证协议”和“用户隐私政策”各条款，" +
                "包括但不限于：为了向您提供认证服务，我们需收集您的设备信息，操作日志等个人信息。\n您可以阅读《用户认证协议》和《用户隐私政策》了解详细信息。如果您同意，" +
                "请点击 “同意”开始接受我们的服务。",mContext),null,"用户认证协议和用户隐私协议")
                .setButtonTexts("同意","暂不使用").setOnButtonClickListener(new View.OnClickListener() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.tv_dialog_no:
                                // Declining exits the app and keeps the flag true, so the dialog
                                // returns on the next launch.
                                ActivityStack.getInstance().exitApp(mContext,false);
                                SpUtils.getInstance("app").putBoolean("isShowAgreement",true);
                                break;
                            case R.id.tv_dialog_ok:
                                // Accepting stores false so initView skips the dialog next time,
                                // then runs the permission check with code 99 and an update check
                                // with code 998.
                                SpUtils.getInstance("app").putBoolean("isShowAgreement",false);
                                checkPermissions(99);
                                //检测版本更新
                                UpdateChecker.checkUpdate(mContext, false, false,998);
                                break;
                        }
                    }
                }).show();
    }

}
