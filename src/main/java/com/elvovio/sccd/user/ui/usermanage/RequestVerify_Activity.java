/*
 * Collects three photos through the camera screen (the front and back of an identity card, and the
 * user's face) and then submits them together. Each tap sets tempFile to a fixed path and launches
 * the camera with request code 10, 20 or 30. onActivityResult then compresses whatever tempFile
 * points to, stores the result in the matching field and shows a preview. tempFile is shared, so a
 * result must come back before another tap replaces it. The four file references are saved and
 * restored with the instance state so that a rebuilt screen still finds them.
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.content.Intent;
import android.os.Bundle;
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
import com.elvovio.sccd.user.widget.ErrorDialog;

import java.io.File;

/**
 * 申请人工审核
 */
public class RequestVerify_Activity extends BaseActivity {

    /**
     * Assigned in initData and used only by SubmitClick, so initData must run before any submit.
     */
    private UserService apiManager;

    /**
     * tempFile is the path the camera writes to next. The other three hold compressed results and
     * stay null until their capture returns RESULT_OK.
     */
    private File tempFile, frontCardFile, backCardFile, headerFile;

    @BindView(R.id.mIdCardFront)
    ImageView mIdCardFront;

    @BindView(R.id.mIdCardAfter)
    ImageView mIdCardAfter;

    @BindView(R.id.mUserHeader)
    ImageView mUserHeader;

    public void onBackClick(View v) {
        finish();
    }

    public void IdCardFrontClick(View v) {
        // The file name is fixed for each photo type, and any earlier capture at that path is
        // removed before the camera writes a new one.
        tempFile = new File(FileUtils.getImageDir(this), "cardFront.jpg");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String savePath = tempFile.getAbsolutePath();
        // 构建 Intent
        Intent intent = new Intent(mContext, CameraActivity.class);
        // 设置临时存储
        intent.putExtra("outputFilePath", savePath);
        // contentType differs per tap: IDCardFront, IDCardBack or general. The request code passed
        // to startActivityForResult is what ties the result back to the right field.
        intent.putExtra("contentType", "IDCardFront");
        intent.putExtra("nativeEnable", false);
        intent.putExtra("nativeEnableManual", true);
        // 调转
        startActivityForResult(intent, 10);
    }

    public void IdCardAfterClick(View v) {
        tempFile = new File(FileUtils.getImageDir(this), "cardAfter.jpg");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String savePath = tempFile.getAbsolutePath();
        // 构建 Intent
        Intent intent = new Intent(mContext, CameraActivity.class);
        // 设置临时存储
        intent.putExtra("outputFilePath", savePath);
        intent.putExtra("contentType", "IDCardBack");
        intent.putExtra("nativeEnable", false);
        intent.putExtra("nativeEnableManual", true);
        // 调转
        startActivityForResult(intent, 20);
    }

    public void userHeaderClick(View v) {
        tempFile = new File(FileUtils.getImageDir(this), "userHeader.jpg");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String savePath = tempFile.getAbsolutePath();
        // 构建 Intent
        Intent intent = new Intent(mContext, CameraActivity.class);
        // 设置临时存储
        intent.putExtra("outputFilePath", savePath);
        intent.putExtra("contentType", "general");
        intent.putExtra("nativeEnable", false);
        intent.putExtra("nativeEnableManual", true);
        // 调转
        startActivityForResult(intent, 30);
    }

    public void SubmitClick(View v) {
        // The checks run in the order front, back, face. The first photo that is missing, or whose
        // file is gone from disk, shows its message and stops the method, so at most one dialog
        // appears per tap.
        if (frontCardFile == null || !frontCardFile.exists()) {
            new ErrorDialog(mContext, R.style.loading_dialog, "请上传身份证正面照").show();
            return;
        }
        if (backCardFile == null || !backCardFile.exists()) {
            new ErrorDialog(mContext, R.style.loading_dialog, "请上传身份证反面照").show();
            return;
        }
        if (headerFile == null || !headerFile.exists()) {
            new ErrorDialog(mContext, R.style.loading_dialog, "请上传身用户正面照").show();
            return;
        }
        //上传
        apiManager.submitIdCardForReview(frontCardFile, backCardFile, headerFile, null, "", "", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves all three photo fields and previews as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10) {
            // Reads tempFile as set by the tap that launched request 10. The card previews are
            // sized 540×320 and the face preview 600×600.
            frontCardFile = ImageCompressor.getInstance(this).compress(tempFile);
            // Memory and disk caching are both off, so a retake that reuses a file path is decoded
            // fresh instead of being served from cache.
            Glide.with(this)
                    .load(frontCardFile)
                    .override(540, 320)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIdCardFront);
        } else if (requestCode == 20) {
            backCardFile = ImageCompressor.getInstance(this).compress(tempFile);
            Glide.with(this)
                    .load(backCardFile)
                    .override(540, 320)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIdCardAfter);
        } else if (requestCode == 30) {
            headerFile = ImageCompressor.getInstance(this).compress(tempFile);
            Glide.with(this)
                    .load(headerFile)
                    .override(600, 600)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mUserHeader);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera screen may outlive this one; the capture files come back with it.
        outState.putSerializable("files", new File[]{tempFile, frontCardFile, backCardFile, headerFile});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState always writes this array in the order temp, front, back, face, so
        // indices 0 to 3 must keep that order. Any entry may be null if that photo was never
        // taken.
        File[] files = (File[]) savedInstanceState.getSerializable("files");
        tempFile = files[0];
        frontCardFile = files[1];
        backCardFile = files[2];
        headerFile = files[3];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_verfiy;
    }

    @Override
    public void initData() {
        setStatusBar(99);

        apiManager = UserService.getInstance();
    }

    @Override
    public void initView() {

    }
}
