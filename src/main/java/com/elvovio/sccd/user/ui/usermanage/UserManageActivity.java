/*
 * Shows the user's details, taken from the launching Intent, and routes taps to screens for
 * changing the phone or address, feedback, help and agreements. identityCard is read once in
 * showUserInfo and forwarded to the phone-change and feedback screens. Edits come back through
 * onActivityResult, which writes the returned phone or address straight into the on-screen fields.
 * Each onResume refreshes the unread-message badge, and initView loads banner group 2.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.ui.msg.Msg_Activity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.utils.MsgUtils;

/**
 * 用户管理
 */
public class UserManageActivity extends BaseActivity
        implements BGABanner.Delegate {
    /**
     * Set in initData and used by initView and onClick, so initData has to run before initView.
     */
    private UserService apiManager;

    /**
     * Null until showUserInfo runs in initView. The extras it forwards carry whatever the
     * launching Intent held, including null.
     */
    private String identityCard;

    public void onBackClick(View v) {
        finish();
    }

    public void runBookOnClick(View v) {
        openActivity(RunBook_Activity.class);
    }

    public void msgOnClick(View v) {
        openActivity(Msg_Activity.class);
    }

    //认证协议
    public void renzhengxieyi(View v) {
        Intent intent = new Intent(mContext, WebView_Activity.class);
        intent.putExtra("url", "http://app.example//agreement/social_agreement.html");
        intent.putExtra("title", "《用户认证协议》");
        mContext.startActivity(intent);
    }

    //隐私协议
    public void yingsixieyi(View v) {
        Intent intent = new Intent(mContext, WebView_Activity.class);
        intent.putExtra("url", "http://app.example//agreement/ysxy.html");
        intent.putExtra("title", "《用户隐私政策》");
        mContext.startActivity(intent);
    }

    /**
     * Five views route here and the branches compare view identity. mUserNextStatusTime matches no
     * branch, so its taps do nothing.
     */
    @OnClick({R.id.mUserPhoneBak, R.id.mUserAdd, R.id.mCallBack, R.id.mMsgToService, R.id.mUserNextStatusTime})
    void onClick(View v) {
        if (v == mUserPhoneBak) {
            Intent intent = new Intent(this, ChangePhoneActivity.class);
            intent.putExtra("identityCard", identityCard);
            // The result under code 100 is handled in onActivityResult, which copies the returned
            // "phone" extra into mUserPhoneBak.
            startActivityForResult(intent, 100);

        } else if (v == mUserAdd) {
            Intent intent = new Intent(this, ChangeAdd_Activity.class);
            startActivityForResult(intent, 101);

        } else if (v == mCallBack) {//申请复审
            // No result is awaited here; openRequestVerify receives only the context.
            apiManager.openRequestVerify(mContext);

        } else if (v == mMsgToService) {
            Intent intent = new Intent(this, OpinionFeedback_Activity.class);
            intent.putExtra("identityCard", identityCard);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions are needed, so a cancelled or data-less return leaves the displayed
        // value unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {//修改联系手机号
            mUserPhoneBak.setText(data.getStringExtra("phone"));
        }

        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {//修改联系地址
            mUserAdd.setText(data.getStringExtra("address"));
        }
    }

    @Override
    public void initData() {
        apiManager = UserService.getInstance();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        //显示当前用户的基本信息
        showUserInfo();

        //加载Banner
        apiManager.loadBanner(2, mUserBanner, this);
    }

    private void showUserInfo() {
        // Any extra missing from the Intent is read as null.
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");//用户手机号码
        identityCard = intent.getStringExtra("identityCard");
        String address = intent.getStringExtra("address");
        String status = intent.getStringExtra("status");
        String nowVerifyTime = intent.getStringExtra("nowVerifyTime");
        String nextVerifyTime = intent.getStringExtra("nextVerifyTime");
        String name = intent.getStringExtra("name");

        //用户认证时间
        if (!TextUtils.isEmpty(nowVerifyTime)) {
            mUserStatusTime.setText(nowVerifyTime);
        }

        //当前用户的下次复审时间
        if (!TextUtils.isEmpty(nextVerifyTime) && !nextVerifyTime.equals("null")) {
            mUserNextStatusTime.setText(nextVerifyTime);
        }
        //当前用户的认证状态
        if (!TextUtils.isEmpty(status)) {
            mUserStatus.setText(status);
        }
        //显示默认地址
        if (TextUtils.isEmpty(address) || address.equals("null")) {
            address = "暂无地址信息，请完善";
        }
        // Phone, card number and name below are set unconditionally, so a missing extra shows as
        // empty text.
        mUserAdd.setText(address);
        //显示手机号码
        mUserPhoneBak.setText(phone);
        //显示身份证号码
        mCardNumber.setText(identityCard);
        //显示姓名
        mUserName.setText(name);
    }

    @BindView(R.id.mUserPhoneBak)
    TextView mUserPhoneBak;
    @BindView(R.id.mCardNumber)
    TextView mCardNumber;
    @BindView(R.id.mUserName)
    TextView mUserName;
    @BindView(R.id.mCallBack)
    Button mCallBack;
    @BindView(R.id.mUserAdd)
    TextView mUserAdd;
    @BindView(R.id.mMsgToService)
    Button mMsgToService;
    @BindView(R.id.mUserBanner)
    BGABanner mUserBanner;
    @BindView(R.id.mUserStatus)
    TextView mUserStatus;
    @BindView(R.id.msgNumber)
    TextView msgNumber;
    @BindView(R.id.mUserStatusTime)
    TextView mUserStatusTime;
    @BindView(R.id.mUserNextStatusTime)
    TextView mUserNextStatusTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume re-reads the count each time the user comes back, for example from
        // Msg_Activity.
        updateMsgNumber();
    }

    @SuppressLint("SetTextI18n")
    private void updateMsgNumber() {
        int number = MsgUtils.getMsgNumber();
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so nearby views do not
        // shift. With a count of 3 the badge shows "3".
        if (number == 0) {
            msgNumber.setVisibility(View.INVISIBLE);
        } else {
            msgNumber.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into its decimal text. setText(int) would
            // instead take the number as a string resource id.
            msgNumber.setText("" + number);
        }
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object data, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_manage;
    }
}
