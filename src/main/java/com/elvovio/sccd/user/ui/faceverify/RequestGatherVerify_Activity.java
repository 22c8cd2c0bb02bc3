/*
 * Manual review screen. It shows the face saved during detection and lets the user take an extra
 * photo with the OCR camera. It then submits the card front, both face images, and the stored
 * address and name through UserService. The extra photo is optional at submit time: until one is
 * taken, userHeaderFile is null and is passed as null.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.utils.FileUtils;
import com.elvovio.sccd.user.utils.ImageCompressor;
import com.elvovio.sccd.user.utils.SpUtils;

import java.io.File;

public class RequestGatherVerify_Activity extends BaseActivity{

    @BindView(R.id.mUserHeader)
    ImageView mUserHeader;
    private UserService faceVerifyService;
    private String cardFrontPath;
    private String userHeaderPath;
    private File userHeaderFile,capturedHeaderFile;

    @Override
    public void initView() {
        setStatusBar(99);
        faceVerifyService = UserService.getInstance();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        cardFrontPath = intent.getStringExtra("cardFrontFilePath");
        userHeaderPath = intent.getStringExtra("userHeaderPath");
        // Memory and disk caching are both turned off, so the preview is read from the file at
        // this path each time.
        Glide.with(this).load(userHeaderPath)
                .override(600,600).centerCrop().skipMemoryCache(true)
                .diskCacheStrategy( DiskCacheStrategy.NONE )
                .into(mUserHeader);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gather_request_verfiy;
    }

    //点击返回按钮
    public void onBackClick(View view) {
        finish();
    }

    public void userHeaderClick(View view){
        // Any earlier capture at the fixed cache path userHeader.jpg is removed before the camera
        // is opened with that path. Request code 30 is checked in onActivityResult.
        capturedHeaderFile = new File(FileUtils.getCacheDir(this),"userHeader.jpg");
        if(capturedHeaderFile.exists()){
            capturedHeaderFile.delete();
        }
        String mImagePath = capturedHeaderFile.getAbsolutePath();
        Intent intent = new Intent(mContext,CameraActivity.class);
        intent.putExtra("outputFilePath",mImagePath);
        intent.putExtra("contentType","general");
        intent.putExtra("nativeEnable",false);
        intent.putExtra("nativeEnableManual",true);
        startActivityForResult(intent,30);
    }

    //提交审核
    public void gatherSubmitClick(View view){
        String address = SpUtils.getInstance("user").getString("address");
        String uName = SpUtils.getInstance("user").getString("name");
        // userHeaderPath is the face saved by detection, and userHeaderFile is the compressed
        // manual photo, null if none was taken.
        faceVerifyService.submitVerifyForReview(new File(cardFrontPath), new File(userHeaderPath),userHeaderFile, address, uName,mContext);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the previous preview and userHeaderFile unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode == 30){
            // The compressed copy, not the raw capture, is both shown here and later submitted.
            userHeaderFile = ImageCompressor.getInstance(this).compress(capturedHeaderFile);
            Glide.with(this).load(userHeaderFile).override(600, 600).skipMemoryCache(true).centerCrop()
                    .diskCacheStrategy( DiskCacheStrategy.NONE ).into(mUserHeader);
        }

    }

}
