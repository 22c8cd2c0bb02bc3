/*
 * Asks for an ID card number, prefilled from the "user" entry of the "user" preference store, and
 * forwards it to FaceLoginDetectExpActivity together with the "type" extra this screen was
 * launched with. There, type 1 leads to face login and type 2 to identity verification for a
 * reset.
 */
package com.elvovio.sccd.user.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;

public class EditIdCardNumActivity extends BaseActivity {

    @BindView(R.id.mInputUserCode_ed)
    EditText mInputUserCodeEd;
    /**
     * Stays 0 when the launching intent has no "type" extra; FaceLoginDetectExpActivity calls
     * neither service method for 0.
     */
    private int loginType = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_id_card_num;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        loginType=getIntent().getIntExtra("type",0);
        String userCode = SpUtils.getInstance("user").getString("user");
        mInputUserCodeEd.setText(userCode);

    }

    public void onBackClick(View v) {
        finish();
    }

    public void mNext_btOnClick(View v) {
        String idCard = mInputUserCodeEd.getText().toString().trim();
        // Only blank or whitespace-only input is rejected; no format check is made before the face
        // capture starts.
        if (StringUtils.isEmptyOrBlank(idCard)) {
            mInputUserCodeEd.setError("请输入正确的身份证号码");
        } else {
            Intent intent = new Intent(this,FaceLoginDetectExpActivity.class);
            intent.putExtra("type",loginType);
            intent.putExtra("idNumber",idCard);
            startActivity(intent);
        }
    }
}
