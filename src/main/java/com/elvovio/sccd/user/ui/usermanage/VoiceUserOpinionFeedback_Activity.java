/*
 * Lets the user type feedback and submit it, dial a support number, or open the help page, with
 * banner group 5 shown on the screen. The submit button's look and clickability follow the text
 * through afterTextChanged, and onClick checks the text again before calling submitFeedback with
 * type 1. Dialling happens in two steps. CallPhone places the call at once if CALL_PHONE is
 * already granted. Otherwise it requests the permission, and onRequestPermissionsResult places the
 * call after the user answers.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.ui.web.WebView_Activity;

/**
 * 意见与反馈
 */
@SuppressLint("Registered")
public class VoiceUserOpinionFeedback_Activity extends BaseActivity implements TextWatcher, View.OnClickListener,
        BGABanner.Delegate {
    /**
     * Set in initData. initView and onClick both use it, so initData must come first.
     */
    private UserService apiManager;


    @BindView(R.id.mEditText)
    EditText mEditText;

    @BindView(R.id.mSubmit)
    Button mSubmit;

    @BindView(R.id.mBanner)
    BGABanner mBanner;

    public void onBackClick(View v) {
        finish();
    }

    public void mHelpOnClick(View v) {
        Intent intent = new Intent(this, WebView_Activity.class);
        intent.putExtra("url", "http://app.example//answer/index.html");
        intent.putExtra("title", "疑问解答");
        startActivity(intent);
    }

    public void CallPhone(View v) {
        // Request code 10111 must match the one checked in onRequestPermissionsResult, which
        // completes the call after the permission is granted.
        if (requestPermission(Manifest.permission.CALL_PHONE, 10111)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult under
     * the given code.
     */
    public boolean requestPermission(String permission, int code) {
        boolean result = true;
        int hasPermission = ContextCompat.checkSelfPermission(this, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10111) {
            // An empty permissions array, as from an interrupted request, skips the toast and
            // falls through to the check below.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            // ACTION_CALL needs CALL_PHONE, so the grant is checked again here. If it is still not
            // granted, the call is dropped without a message.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_voiceuser_opinionfeedback;
    }

    @Override
    public void initData() {
        apiManager = UserService.getInstance();
    }

    @Override
    public void initView() {
        // setOnClickListener also makes the button clickable, so until the first edit it can be
        // tapped with empty text. onClick's own empty check covers that case.
        mSubmit.setOnClickListener(this);
        mEditText.addTextChangedListener(this);

        //加载Banner
        apiManager.loadBanner(5, mBanner, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace-only input, such as three spaces, counts as empty and disables
        // the button.
        String content = s.toString().trim();
        if (content.equals("")) {
            // setClickable(false) blocks taps, and the button takes the hint-colour style to show
            // it is off. Both are reversed in the else branch.
            mSubmit.setClickable(false);
            mSubmit.setBackgroundResource(R.drawable.button_normal_checkable);
            mSubmit.setTextColor(getResources().getColor(R.color.hint_color));
        } else {
            mSubmit.setClickable(true);
            mSubmit.setBackgroundResource(R.drawable.shape_button_bg_select);
            mSubmit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        String content = mEditText.getText().toString().trim();
        // The empty check is repeated because the button is clickable before any text change. In
        // that case the error shows on the field and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            mEditText.setError("请输入您想说的发给我们吧！");
            return;
        }
        //提交
        apiManager.submitFeedback(content, 1, this);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object data, int position) {

    }
}
