/*
 * Displays the activity_msg_info layout and sets up neither a presenter nor data;
 * onBackClick(View) only finishes the activity.
 */
package com.elvovio.sccd.user.ui.msg;

import android.view.View;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;

public class MsgInfo_Activity extends BaseActivity {

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_info;
    }

    @Override
    public void initData() {

    }

    public void onBackClick(View view) {
        finish();
    }
}
