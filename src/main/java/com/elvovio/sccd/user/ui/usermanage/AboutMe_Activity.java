/*
 * Shows the static about-me layout. initData and initView do nothing, and onBackClick, which takes
 * the clicked View, only finishes the activity.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.view.View;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;

public class AboutMe_Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    public void onBackClick(View view) {
        finish();
    }
}
