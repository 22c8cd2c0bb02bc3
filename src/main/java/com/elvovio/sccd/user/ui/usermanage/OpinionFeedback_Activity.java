/*
 * Collects free-text feedback and submits it through UserService, and also loads banner content
 * into mBanner through the same service. The activity watches its own text box: after each edit
 * the submit button is made clickable with the selected style when the trimmed text is non-empty,
 * and greyed out otherwise. A help handler opens WebView_Activity, and banner item clicks do
 * nothing.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.ui.web.WebView_Activity;

public class OpinionFeedback_Activity extends BaseActivity implements TextWatcher, View.OnClickListener, BGABanner.Delegate {

    private UserService userApi;
    @BindView(R.id.mSubmit)
    Button mSubmit;
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.mBanner)
    BGABanner mBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opinionfeedback;
    }

    @Override
    public void initData() {
        userApi = UserService.getInstance();

    }

    @Override
    public void initView() {
        mSubmit.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        userApi.loadBanner(4, mBanner, this);
    }

    @Override
    public void onClick(View view) {
        String feedback = mEditText.getText().toString().trim();
        // Trimmed text is checked again here, so whitespace-only input is refused even if the
        // button can be clicked.
        if (TextUtils.isEmpty(feedback)) {
            mEditText.setError("请输入您想说的发给我们吧！");
            return;
        }
        userApi.submitFeedback(feedback, 0, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit; whitespace-only text counts as empty and leaves the button
        // disabled and greyed.
        if (s.toString().trim().equals("")) {
            mSubmit.setClickable(false);
            mSubmit.setBackgroundResource(R.drawable.button_normal_checkable);
            mSubmit.setTextColor(getResources().getColor(R.color.hint_color));

        } else {
            mSubmit.setClickable(true);
            mSubmit.setBackgroundResource(R.drawable.shape_button_bg_select);
            mSubmit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    public void mHelpOnClick(View view) {
        // Passes the page address and its title to WebView_Activity as the "url" and "title"
        // extras.
        Intent intent = new Intent(this, WebView_Activity.class);
        intent.putExtra("url", "http://help.example//answer/index.html");
        intent.putExtra("title", "疑问解答");
        startActivity(intent);
    }

    /**
     * Banner taps are accepted as the BGABanner delegate but ignored.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {

    }

}
