/*
 * Runs face liveness capture on top of the face SDK's FaceDetectActivity, then uses the best
 * captured image either to log in or to verify identity for a password reset. onCreate reads the
 * ID number and type sent by EditIdCardNumActivity, applies quality thresholds loaded by
 * FaceConfigManager, and initializes the SDK with the license from AkSkConfig. When detection
 * completes, selectBestFace picks the highest-scoring source image, and uploadBestFace saves it as
 * a file and calls UserService.loginByFace for type 1 or verifyIdentityForReset for type 2. The
 * activity is pushed onto ActivityStack at creation and removed in finish, and onResult offers up
 * to three retry dialogs before closing.
 */
package com.elvovio.sccd.user.ui.login;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.config.AkSkConfig;
import com.elvovio.sccd.user.entity.Login;
import com.elvovio.sccd.user.manager.FaceConfigManager;
import com.elvovio.sccd.user.model.FaceQualityConfig;
import com.elvovio.sccd.user.callback.ResultCallback;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.utils.ImageFileUtils;
import com.elvovio.sccd.user.utils.LogUtils;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StatusBarUtils;
import com.elvovio.sccd.user.widget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceLoginDetectExpActivity extends FaceDetectActivity implements ResultCallback<Login> {
    /**
     * 1 means face login and 2 means reset verification; for any other value the image is saved
     * but no service is called.
     */
    private int loginType = 0;
    private UserService presenter;
    private String idNumber = "";
    /**
     * Counts the retry dialogs shown by onResult; nothing resets it within one instance.
     */
    private int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with removeActivity in finish, so every exit that goes through finish unregisters
        // this screen.
        ActivityStack.getInstance().push(this);
        presenter = UserService.getInstance();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#9B5EB7"));
        // This replaces the "" default with null if the extra is absent; the extras are read
        // before initFaceSdk runs.
        idNumber = getIntent().getStringExtra("idNumber");
        loginType = getIntent().getIntExtra("type", 0);
        initFaceSdk();
    }

    // 初始化SDK和配置
    private void initFaceSdk() {
        // When configFaceSdk returns false the SDK is not initialized at all; only an error is
        // logged.
        if (!configFaceSdk()) {
            LogUtils.error("初始化失败 = json配置文件解析出错");
        } else {
            // Both callbacks only log the outcome on the UI thread; nothing else in this class
            // reacts to success or failure.
            FaceSDKManager.getInstance().initialize(this, AkSkConfig.licenseId, AkSkConfig.licenseFileName,
                    new IInitCallback() {
                        @Override
                        public void initSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "初始化成功");
                                }
                            });
                        }

                        @Override
                        public void initFailure(final int errCode, final String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);

                                }
                            });
                        }
                    });
        }
    }

    // 配置SDK
    private boolean configFaceSdk() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        int mQualitySave = SpUtils.getInstance("faceSdk").getInt("quality_save", -1);
        // -1 means no saved choice, so AppApplication.qualityLevel is used instead.
        int qualityLevel = mQualitySave == -1 ? AppApplication.qualityLevel : mQualitySave;

        FaceConfigManager configManager = FaceConfigManager.getInstance();
        // Loads the thresholds for the chosen level; a null result from getQualityConfig is the
        // only case in which this method returns false.
        configManager.load(this.getApplicationContext(), qualityLevel);
        FaceQualityConfig quality = configManager.getQualityConfig();
        // When quality is null, none of the settings below are applied, not even the fixed ones.
        if (quality != null) {
            // 图片模糊度阈值设置
            config.setBlurnessValue(quality.getBlurnessValue());

            // 图片亮度阈值设置
            config.setBrightnessValue(quality.getBrightnessValue());
            // 图片最大亮度阈值设置
            config.setBrightnessMaxValue(quality.getBrightnessMaxValue());

            // 左眼遮挡阈值设置
            config.setOcclusionLeftEyeValue(quality.getOcclusionLeftEyeValue());
            // 右眼遮挡阈值设置
            config.setOcclusionRightEyeValue(quality.getOcclusionRightEyeValue());
            // 鼻子遮挡阈值设置
            config.setOcclusionNoseValue(quality.getOcclusionNoseValue());
            // 嘴巴遮挡阈值设置
            config.setOcclusionMouthValue(quality.getOcclusionMouthValue());
            // 左脸颊遮挡阈值设置
            config.setOcclusionLeftContourValue(quality.getOcclusionLeftContourValue());
            // 右脸颊遮挡阈值设置
            config.setOcclusionRightContourValue(quality.getOcclusionRightContourValue());
            // 下巴遮挡阈值设置
            config.setOcclusionChinValue(quality.getOcclusionChinValue());

            //人脸姿态角阈值设置
            config.setHeadPitchValue(quality.getHeadPitchValue());
            config.setHeadYawValue(quality.getHeadYawValue());
            config.setHeadRollValue(quality.getHeadRollValue());

            // 设置可检测的最小人脸阈值
            config.setMinFaceSize(200);
            // 设置可检测到人脸的阈值
            config.setNotFaceValue(0.6f);
            // 设置闭眼阈值
            config.setEyeClosedValue(0.7f);
            // 设置图片缓存数量
            config.setCacheImageNum(3);
            // 设置活体动作
            config.setLivenessTypeList(AppApplication.livenessTypes);
            // 设置动作活体是否随机
            config.setLivenessRandom(AppApplication.livenessRandom);
            // 设置开启提示音
            config.setSound(AppApplication.soundEnabled);
            // 原图缩放系数
            config.setScale(1.0f);
            // 抠图高
            config.setCropHeight(640);
            // 抠图宽
            config.setCropWidth(480);
            config.setEnlargeRatio(1.5f);
            // 加密类型
            config.setSecType(0);
            //检测超时功能
            config.setTimeDetectModule(30000);
            // 远近
            config.setFaceFarRatio(0.4f);
            // 上下左右
            config.setFaceClosedRatio(1f);


            //保存设置
            FaceSDKManager.getInstance().setFaceConfig(config);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sorts the source images by score and passes the best one, as base64, to uploadBestFace; a
     * null or empty source map leads to null, which uploadBestFace treats as a request to capture
     * again.
     */
    private void selectBestFace(HashMap<String, ImageInfo> cropImgList, HashMap<String, ImageInfo> oriImgList) {

        // 获得最优人脸照片
        if (cropImgList != null && cropImgList.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropHashMapList = new ArrayList<Map.Entry<String, ImageInfo>>(cropImgList.entrySet());
            Collections.sort(cropHashMapList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    Float value1 = Float.valueOf(o1.getKey().split("_")[2]); // 从key中获取人脸图片score
                    Float value2 = Float.valueOf(o2.getKey().split("_")[2]); // 从key中获取人脸图片score
                    return value2.compareTo(value1);
                }
            });

        }
        // 获取最优人脸图对应的原图
        String bestHeadImg = null;
        if (oriImgList != null && oriImgList.size() > 0) {
            List<Map.Entry<String, ImageInfo>> oriHashMapList = new ArrayList<Map.Entry<String, ImageInfo>>(oriImgList.entrySet());
            // Descending by the float in the third underscore-separated part of each key. For
            // example, keys holding 0.92 and 0.85 there end up in that order, so index 0 is the
            // best image. Every key must have at least three parts with a numeric third part, or
            // the parse throws.
            Collections.sort(oriHashMapList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    Float value1 = Float.valueOf(o1.getKey().split("_")[2]); // 从key中获取人脸图片score
                    Float value2 = Float.valueOf(o2.getKey().split("_")[2]); // 从key中获取人脸图片score
                    return value2.compareTo(value1);
                }
            });
          // The source image, not the crop, is what gets uploaded.
          bestHeadImg = oriHashMapList.get(0).getValue().getBase64();
        }
        uploadBestFace(bestHeadImg);
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
        // super runs first. Upload needs both the OK status and the parent's mIsCompletion flag;
        // any status other than OK or the timeout is ignored here.
        if (status == FaceStatusNewEnum.OK && this.mIsCompletion) {
            // 选择最优的人脸进行上传。
            selectBestFace(base64ImageCropMap, base64ImageSrcMap);
        } else if(status== FaceStatusNewEnum.DetectRemindCodeTimeout){
            Toast.makeText(FaceLoginDetectExpActivity.this, "采集超时", Toast.LENGTH_SHORT).show();
            // Going through finish also unregisters the screen from ActivityStack.
            finish();
        }



    }

    private void uploadBestFace(String base64) {
        try {
             // null arrives from selectBestFace when there was no source image.
             if(base64 == null) {
                //重试采集
                onPause();
                // The pause, stop and resume callbacks are invoked directly in this order, the
                // same sequence the retry button in onResult uses.
                onStop();
                onResume();
            } else {
                 // base64ToBitmap comes from the parent class; the bitmap is written as
                 // "best_head.jpg" and its path is handed to the service as a File.
                 Bitmap bmp =  base64ToBitmap(base64);
                 String bestHeadImgPath = ImageFileUtils.saveBitmap(FaceLoginDetectExpActivity.this,bmp,"best_head.jpg");
                 if(loginType==1) {
                     // This activity is also the ResultCallback<Login> declared on the class,
                     // whose onResult handles the reply.
                     presenter.loginByFace(idNumber, new File(bestHeadImgPath), FaceLoginDetectExpActivity.this, this);
                 } else if (loginType==2) {
                     presenter.verifyIdentityForReset(idNumber, new File(bestHeadImgPath), FaceLoginDetectExpActivity.this);
                 }
            }

        } catch (Exception e) {
            // Any failure while decoding, saving or calling the service is only printed; the
            // screen stays as it is and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        //将当前Activity从堆栈中移除
        ActivityStack.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    public void onResult(Login entry) {
        // Trace: calls one to three each show a dialog and raise retryCount to 1, 2 and 3; the
        // fourth call finds 3 and closes without a dialog.
        if(retryCount ==3) {
            finish();
            return;
        }
        retryCount++;
        // The entry itself is not inspected; every call that gets past the limit shows the same
        // failure text.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.loading_dialog, "登录失败，请重试！", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, boolean isOk) {
                // Confirming repeats the pause/stop/resume cycle to capture again; any other
                // answer closes the screen.
                if (isOk) {
                    onPause();
                    onStop();
                    onResume();
                } else {
                    finish();
                }
            }
        });
        dialog.setSubmitText("重试");
        dialog.show();
    }
}
