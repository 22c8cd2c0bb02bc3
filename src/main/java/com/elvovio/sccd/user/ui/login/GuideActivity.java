/*
 * Shows a three-page image guide in a banner and moves on to the login screen when the user taps
 * the enter button or the skip label. onCreate sets the layout, then wires the enter/skip
 * delegate, then loads the pages. Both later steps use the banner field that initBanner assigns.
 */
package com.elvovio.sccd.user.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.bgabanner.BGALocalImageSize;

/**
 * 引导页
 */

public class GuideActivity extends Activity {
    private BGABanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initBanner();
        initBannerPages();
    }

    private void initBanner() {
        banner = (BGABanner) findViewById(R.id.banner_guide_foreground);
        // Both ids share this one callback. Either tap starts Login_Activity and finishes this
        // screen, so going back does not return here.
        banner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                Intent intent =new Intent(GuideActivity.this, Login_Activity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initBannerPages() {
        BGALocalImageSize pageSize=new BGALocalImageSize(720, 1280, 320.0F, 640.0F);
        // The three drawables appear in this order, each center-cropped to fill its page.
        banner.setData(pageSize,ImageView.ScaleType.CENTER_CROP, R.drawable.boot_page1,
                R.drawable.boot_page2,
                R.drawable.boot_page3);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
