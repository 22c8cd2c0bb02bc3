/*
 * Shows the verification outcome. It loads a banner, shows the masked ID number, and passes the
 * compressed face image and three views to UserService.verifyFace, which fills them in. The image
 * path and ID number arrive as intent extras.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.utils.ImageCompressor;
import com.elvovio.sccd.user.utils.StringUtils;

import java.io.File;

public class FaceResultActivity extends BaseActivity{

    @BindView(R.id.mResultInfo)
    TextView mResultInfo;
    @BindView(R.id.mCardNumber)
    TextView mCardNumber;
    @BindView(R.id.mNextTime)
    TextView mNextTime;
    @BindView(R.id.mVer_Image)
    ImageView mVerImage;
    @BindView(R.id.mBanner)
    BGABanner mBanner;
    private UserService faceVerifyService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_result;
    }

    @Override
    public void initView() {
        faceVerifyService = UserService.getInstance();

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        try {
            faceVerifyService = UserService.getInstance();
            faceVerifyService.loadBanner(3,mBanner,this);
            if (getIntent() != null) {
                String mImagePath = getIntent().getStringExtra("filePath");
                String idNumber = getIntent().getStringExtra("idNumber");
                mCardNumber.setText("身份证信息：" + StringUtils.maskIdNumber(idNumber));
                // A missing "filePath" extra makes new File(null) throw NullPointerException,
                // which the catch turns into the failure display.
                File userImage = new File(mImagePath);
                userImage = ImageCompressor.getInstance(FaceResultActivity.this).compress(userImage);
                faceVerifyService.verifyFace(userImage, mVerImage, mResultInfo,mNextTime);
            }
        } catch (Exception e) {
            // Any exception in this block shows the failure state: red text, the fail icon and the
            // failure sound.
            mResultInfo.setTextColor(Color.RED);
            mResultInfo.setText("身份验证失败");
            mVerImage.setImageResource(R.mipmap.ver_fail);
            SoundPlayer.play(mContext, R.raw.verify_failed);
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the sound player before destruction, since the catch block may have played a
        // sound.
        SoundPlayer.release();
        super.onDestroy();
    }

    //点击返回按钮
    public void onBackClick(View view) {
        finish();
    }
}
