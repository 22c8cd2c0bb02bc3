/*
 * Lets the user type an address and submit it through the shared UserService. A blank or
 * whitespace-only entry puts an error on the field and is not sent.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;

public class ChangeAdd_Activity extends BaseActivity implements View.OnClickListener{

    private UserService userApi;

    @BindView(R.id.mAdd)
    EditText mAdd;
    @BindView(R.id.mUpData)
    Button mUpData;

    @Override
    public void initData() {
        // onClick relies on userApi having been set here.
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
    public int getLayoutId() {
        return R.layout.activity_change_add;
    }

    @Override
    public void onClick(View view) {
        // Because the text is trimmed first, input of only spaces counts as empty, and the trimmed
        // text is what gets sent.
        String add = mAdd.getText().toString().trim();
        if (TextUtils.isEmpty(add)) {
            mAdd.setError("请输入详细地址");
        } else {
            userApi.changeAddress(add, this);

        }
    }
}
