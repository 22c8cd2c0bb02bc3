/*
 * Drives the home screen: it shows the user's verification notice, the home notices, news and ad
 * banner, and it runs the identity check that ends in face liveness detection. initData reads the
 * stored ID card number and the prefs and service objects, and initView prepares OCR and the face
 * SDK and requests user info and home data, whose result arrives in onResult. The check starts at
 * the validate button: checkFaceStatus caches the server's action, number and tip settings, then
 * opens either the ID card camera (status 0) or liveness directly (status 2). After the camera,
 * onActivityResult runs recognition through the handler from createOcrHandler; a matching card
 * number leads through confirmIdentity to openFaceLiveness. openFaceLiveness reads every value
 * cached along the way.
 */
package com.elvovio.sccd.user.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.baidu.ocr.sdk.b_2;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dzg.idcard.recognition.IdCardRecognizer;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.callback.ResultCallback;
import com.elvovio.sccd.user.callback.UserFaceStatusCallback;
import com.elvovio.sccd.user.callback.UserInfoCallback;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.config.AkSkConfig;
import com.elvovio.sccd.user.config.AppConfig;
import com.elvovio.sccd.user.entity.Home;
import com.elvovio.sccd.user.entity.UserFaceStatus;
import com.elvovio.sccd.user.entity.UserInfo;
import com.elvovio.sccd.user.manager.FaceConfigManager;
import com.elvovio.sccd.user.model.FaceQualityConfig;
import com.elvovio.sccd.user.ui.faceverify.OfflineFaceLivenessActivity;
import com.elvovio.sccd.user.ui.login.Login_Activity;
import com.elvovio.sccd.user.ui.news.MoreNewsActivity;
import com.elvovio.sccd.user.ui.usermanage.AboutMe_Activity;
import com.elvovio.sccd.user.ui.usermanage.RunBook_Activity;
import com.elvovio.sccd.user.ui.usermanage.UserManageActivity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.update.UpdateChecker;
import com.elvovio.sccd.user.utils.BitmapUtils;
import com.elvovio.sccd.user.utils.EncodeUtils;
import com.elvovio.sccd.user.utils.FileUtils;
import com.elvovio.sccd.user.utils.ImageLoader;
import com.elvovio.sccd.user.utils.LogUtils;
import com.elvovio.sccd.user.utils.MsgUtils;
import com.elvovio.sccd.user.utils.PermissionUtils;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.UrlUtils;
import com.elvovio.sccd.user.widget.ConfirmDialog;
import com.elvovio.sccd.user.widget.ErrorDialog;
import com.elvovio.sccd.user.widget.MarqueeView;
import com.elvovio.sccd.user.widget.VerifyInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the business buttons, the banner delegate, the callback for the
 * home data request and the marquee item listener.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BGABanner.Delegate<ImageView, String>, ResultCallback<Home>, MarqueeView.OnItemClickListener {
    @BindView(R.id.validate_btn)
    ImageView validateBtn;

    @BindView(R.id.voicePrint_btn)
    LinearLayoutCompat voicePrint_btn;

    @BindView(R.id.msgNumber)
    TextView msgNumber;

    @BindView(R.id.moreNumber)
    TextView moreNumber;

    @BindView(R.id.mUserManager_bt)
    ImageView mUserManager_bt;
    @BindView(R.id.mRunBook)
    ImageView mRunBookLayout;
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.mNewsTitle)
    TextView mNewsTitle;
    @BindView(R.id.mNewsTime)
    TextView mNewsTime;
    @BindView(R.id.mNewsImage)
    ImageView mNewsImage;
    @BindView(R.id.mSysTitle)
    MarqueeView mSysTitle;

    /**
     * Read from the "user" prefs under key "user"; it is compared with the OCR card number and
     * sent as idNumber and identityCard.
     */
    private String idCardNumber = "";

    /**
     * Set by checkFaceStatus: false on the ID card path (status 0), true on the direct liveness
     * path (status 2).
     */
    private boolean hasServer = false;

    /**
     * Rebuilt on every onMoreClick; moreClickListener dismisses it before acting on any item.
     */
    private Dialog moreDialog;
    private SpUtils prefs;

    private UserService userService;

    /**
     * Ads from the latest home result, null until onResult runs; a banner position indexes this
     * list, because setupBanner builds the banner from it in the same order.
     */
    private List<Home.AdvertiseBean> advertises;

    /**
     * Cached by refreshBadges on each resume and reused by onMoreClick to show the update hint.
     */
    private boolean hasUpdate;

    /**
     * Assigned just before the camera opens, so onActivityResult decodes and recognizes the file
     * from this launch.
     */
    private String cardImagePath;

    /**
     * Path of the copy of the card bitmap saved after recognition starts; passed to liveness as
     * userCardPath.
     */
    private String headImagePath;

    /**
     * Liveness settings cached by checkFaceStatus, with defaults filled in when the server gives
     * empty or zero values.
     */
    private String faceActions;
    private int faceNumber;
    private int faceTip;

    /**
     * Written only on the UI thread from the SDK init callbacks; it stays false until initSuccess
     * runs, and onClick gates the verification flow on it.
     */
    private boolean faceSdkReady;

    /**
     * Latest user info, null until the first getUserInfo response; buildVerifyStatus assumes it is
     * set, so its callers check for null first.
     */
    private UserInfo userInfo;

    @Override
    public void initData() {
        // prefs and userService must be set before initView calls queryUserInfo and getHome, and
        // before refreshBadges reads prefs.
        prefs = SpUtils.getInstance("user");

        idCardNumber = prefs.getString("user");

        userService = UserService.getInstance();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        //业务按钮
        validateBtn.setOnClickListener(this);
        voicePrint_btn.setOnClickListener(this);
        mUserManager_bt.setOnClickListener(this);
        mRunBookLayout.setOnClickListener(this);
        setStatusBar(99);

        //初始化OCR
        initOcr();

        // Configures the SDK, then initializes it; readiness is recorded later, when the callback
        // runs.
        initFaceSdk();

        //获取用户信息并显示通知
        queryUserInfo(true);

        //获取首页信息
        userService.getHome(this);
    }

    /**
     * Registers a callback with the OCR SDK object; the first a overload receives an error object
     * and shows its message as a toast, and the second receives a token object and ignores it.
     */
    private void initOcr() {
        com.baidu.ocr.sdk.a_2.a(this).a(new b_2<com.baidu.ocr.sdk.b.a_2>() {
            @Override
            public void a(com.baidu.ocr.sdk.a.a_2 e) {
                showToast(mContext, e.getMessage());
            }

            @Override
            public void a(com.baidu.ocr.sdk.b.a_2 accessToken) {

            }
        }, getApplicationContext());
    }

    /**
     * Returns early when no quality config could be loaded, leaving faceSdkReady unchanged;
     * onClick calls this again when the user retries.
     */
    private void initFaceSdk() {
        if (!configureFaceSdk()) {
            LogUtils.log("初始化失败 = json配置文件解析出错");
            return;
        }

        FaceSDKManager.getInstance().initialize(mContext, AkSkConfig.apiKey,
                AkSkConfig.secretKey, new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        // The flag is set on the UI thread, the same thread onClick reads it on.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", "初始化成功");
                                faceSdkReady = true;
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", "初始化失败 = " + errCode + " " + errMsg);
                                faceSdkReady = false;
                            }
                        });
                    }
                });
    }

    /**
     * Applies quality thresholds and fixed capture settings to the SDK's shared FaceConfig and
     * reports whether a quality config was found. The stored level under "quality_save" uses -1 to
     * mean "not stored"; in that case AppApplication.qualityLevel is used. When getQualityConfig
     * returns null, nothing is applied and false is returned.
     */
    private boolean configureFaceSdk() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        SpUtils spUtils = SpUtils.getInstance("faceSdk");

        int qualitySave = spUtils.getInt("quality_save", -1);

        if (qualitySave == -1) {
            qualitySave = AppApplication.qualityLevel;
        }

        FaceConfigManager configManager = FaceConfigManager.getInstance();
        configManager.load(getApplicationContext(), qualitySave);

        FaceQualityConfig qualityConfig = configManager.getQualityConfig();

        if (qualityConfig != null) {
            config.setBlurnessValue(qualityConfig.getBlurnessValue()); //模糊度检测
            config.setBrightnessValue(qualityConfig.getBrightnessValue());    //亮度检测
            config.setBrightnessMaxValue(qualityConfig.getBrightnessMaxValue());   //强光阀值
            config.setOcclusionLeftEyeValue(qualityConfig.getOcclusionLeftEyeValue());    //左眼遮挡检测
            config.setOcclusionRightEyeValue(qualityConfig.getOcclusionRightEyeValue());  //右眼遮挡检测
            config.setOcclusionNoseValue(qualityConfig.getOcclusionNoseValue()); //鼻子遮挡检测
            config.setOcclusionMouthValue(qualityConfig.getOcclusionMouthValue());   //嘴巴遮挡检测
            config.setOcclusionLeftContourValue(qualityConfig.getOcclusionLeftContourValue());
            config.setOcclusionRightContourValue(qualityConfig.getOcclusionRightContourValue());
            config.setOcclusionChinValue(qualityConfig.getOcclusionChinValue());    //下巴遮挡检测
            config.setHeadPitchValue(qualityConfig.getHeadPitchValue());   //低头抬头检测
            config.setHeadYawValue(qualityConfig.getHeadYawValue());    //左右摇头检测
            config.setHeadRollValue(qualityConfig.getHeadRollValue());    //左右偏头检测
            // The settings from here on are fixed values, not taken from the quality config.
            config.setMinFaceSize(200);
            config.setNotFaceValue(0.6f);
            config.setEyeClosedValue(0.7f);
            config.setCacheImageNum(3);
            config.setLivenessTypeList(AppApplication.livenessTypes);
            config.setLivenessRandom(AppApplication.livenessRandom);
            config.setSound(AppApplication.soundEnabled);

            config.setScale(1.0f);
            config.setCropHeight(640);
            config.setCropWidth(480);
            config.setEnlargeRatio(1.5f);
            config.setSecType(0);
            // 30 * 1000L is 30000, computed as a long.
            config.setTimeDetectModule(30 * 1000L);
            config.setFaceFarRatio(0.4f);
            config.setFaceClosedRatio(1.0f);

            // The config object came from getFaceConfig and was changed in place; it is set back
            // so the manager holds the updated values.
            FaceSDKManager.getInstance().setFaceConfig(config);

            return true;
        }

        return false;
    }

    @SuppressLint("SetTextI18n")
    private void refreshBadges() {
        // A count of 0 hides the badge with INVISIBLE, which keeps its layout space; a count of 5
        // shows "5".
        int msgCount = MsgUtils.getMsgNumber();

        if (msgCount == 0) {
            msgNumber.setVisibility(View.INVISIBLE);
        } else {
            msgNumber.setVisibility(View.VISIBLE);
            msgNumber.setText("" + msgCount);
        }
        // hasUpdate is refreshed here so the more dialog shows the same state as the badge.
        hasUpdate = prefs.getBoolean("hasUpdate");
        moreNumber.setVisibility(hasUpdate ? View.VISIBLE : View.INVISIBLE);
    }

    //显示广告轮播图
    public void setupBanner(List<Home.AdvertiseBean> advertise) {
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model,
                                       int position) {
                if (model != null) {
                    // Any URL containing "http" is loaded as is; any other value is treated as a
                    // server path, so "/img/a.png" becomes AppConfig.serviceUrl + "/img/a.png". A
                    // null model leaves the view untouched.
                    if (model.contains("http")) {
                        ImageLoader.loadImage(mContext, itemView, model);
                    } else {
                        ImageLoader.loadImage(mContext, itemView, AppConfig.serviceUrl + model);
                    }
                }
            }
        });

        // Parallel lists: index i of picList and titleList comes from advertise.get(i), which lets
        // onBannerItemClick map a position back to an ad.
        List<String> titleList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < advertise.size(); i++) {
            titleList.add(advertise.get(i).getTitle());
            picList.add(advertise.get(i).getImg());
        }
        bannerGuideContent.setData(picList, titleList);
        bannerGuideContent.setDelegate(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick reports as too quick are dropped before any branch runs.
        if (EncodeUtils.isFastClick()) {
            return;
        }

        if (v == validateBtn) {
            if (faceSdkReady) {
                checkFaceStatus();
            } else {
                // Re-runs initialization but does not start verification; the user must tap again
                // after initSuccess sets the flag.
                showToast(mContext, "活体检测初始化失败，请重试！");
                initFaceSdk();
            }
        } else if (v == voicePrint_btn) {
            Intent intent = new Intent(mContext, WebView_Activity.class);
            intent.putExtra("url", UrlUtils.toFullUrl("/news/kf/page.html"));
            intent.putExtra("title", "人工客服");
            startActivity(intent);
        } else if (v == mUserManager_bt) {
            // Fetches fresh user info, then opens user management from the callback.
            queryUserInfo(false);
        } else if (v == mRunBookLayout) {
            openActivity(RunBook_Activity.class);
        }
    }

    private void dismissMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog first for every item, so mCancel, which has no case, only closes it.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissMoreDialog();
            switch (v.getId()) {
                case R.id.mAppVer:
                    UpdateChecker.checkUpdate(mContext, true, false, 998);
                    break;
                case R.id.mAbout:
                    openActivity(AboutMe_Activity.class);
                    break;
                case R.id.mGoBack:
                    confirmExit();
                    break;
                case R.id.mReturnUser:
                    confirmLogout();
                    break;
            }
        }
    };

    /**
     * Asks the server for the face check setup and starts the matching path. An empty action
     * becomes "1,2,3", a number of 0 becomes 2 and a tip of 0 becomes 3. The cached values are
     * updated for every status, but only status 0 (ID card camera first) and status 2 (liveness
     * directly) open a screen; any other status does nothing more.
     */
    public void checkFaceStatus() {
        userService.getFaceStatus(new UserFaceStatusCallback() {
            @Override
            public void onResult(UserFaceStatus status) {
                if (TextUtils.isEmpty(status.getAction())) {
                    faceActions = "1,2,3";
                } else {
                    faceActions = status.getAction();
                }
                if (status.getNumber() == 0) {
                    faceNumber = 2;
                } else {
                    faceNumber = status.getNumber();
                }
                if (status.getTip() == 0) {
                    faceTip = 3;
                } else {
                    faceTip = status.getTip();
                }
                switch (status.getStatus()) {
                    case 0:
                        hasServer = false;
                        openIdCardCamera();
                        break;
                    case 2:
                        hasServer = true;
                        openFaceLiveness();
                        break;
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void queryUserInfo(final boolean showNotice) {
        userService.getUserInfo(new UserInfoCallback() {
            @Override
            public void onResult(UserInfo info) {
                // Stored first, so that showVerifyNotice and openUserManage, which read the field,
                // see this response.
                userInfo = info;
                if (showNotice) {
                    // A status above 1 shows the server notice as an error dialog, with "系统通知" as
                    // the title when the given title is empty or blank; other statuses show the
                    // verification summary.
                    if (info.getStatus() > 1) {
                        new ErrorDialog(mContext, R.style.loading_dialog, info.getNoticeMsg())
                                .setTitleText(StringUtils.isEmptyOrBlank(info.getTitle()) ? "系统通知" : info.getTitle())
                                .show();
                    } else {
                        showVerifyNotice();
                    }
                } else {
                    openUserManage();
                }
            }
        });
    }

    /**
     * Returns without action when no user info has arrived yet.
     */
    private void openUserManage() {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, UserManageActivity.class);
        intent.putExtra("identityCard", idCardNumber);
        intent.putExtra("phone", userInfo.getPhone());
        intent.putExtra("address", userInfo.getAddress());
        intent.putExtra("status", buildVerifyStatus());
        intent.putExtra("name", userInfo.getName());
        // A start A and an end B are joined as "A至B", the same format showVerifyNotice uses.
        intent.putExtra("nowVerifyTime", userInfo.getStartTime() + "至" + userInfo.getEndTime());
        intent.putExtra("nextVerifyTime", userInfo.getNextVerifyTime());
        startActivity(intent);
    }

    /**
     * Builds the status line with 3 ranked above 2 and 2 above 1, across face and voice. For
     * example, face 1 and voice 3 give the "passed" text, and face 2 and voice 1 give the
     * "manually passed" text. When neither value is 1, 2 or 3, the text omits the name.
     */
    private String buildVerifyStatus() {
        int faceState = userInfo.getFaceStatus();
        int voiceState = userInfo.getVoiceStatus();
        String name = userInfo.getName();
        if (faceState == 3 || voiceState == 3) {
            return name + "-本期已通过审核";
        } else if (faceState == 2 || voiceState == 2) {
            return name + "-本期已手动通过审核";
        } else if (faceState == 1 || voiceState == 1) {
            return name + "-您本期未通过审核";
        } else {
            return "您本期未进行审核";
        }
    }

    /**
     * Starts liveness detection with the card number, the cached server settings and any captured
     * image paths.
     */
    private void openFaceLiveness() {
        Intent intent = new Intent(this, OfflineFaceLivenessActivity.class);
        intent.putExtra("idNumber", idCardNumber);

        // hasServer is true only on the status 2 path. cardImagePath holds a capture only if
        // openIdCardCamera ran earlier in this activity; otherwise it is null. The head image saved
        // from that capture goes under "userCardPath", the card photo under "cardPath".
        intent.putExtra("hasServer", hasServer);
        // faceNumber and faceTip are 0 until a status result arrives.
        intent.putExtra("number", faceNumber);
        intent.putExtra("tip", faceTip);
        intent.putExtra("userCardPath", headImagePath);
        intent.putExtra("cardPath", cardImagePath);

        // faceActions is null only until the first checkFaceStatus result; without it, the action
        // extra is left out.
        if (faceActions != null) {
            intent.putExtra("action", faceActions);
        }

        startActivity(intent);
    }

    /**
     * Opens the OCR camera for the front of the ID card. It only checks the permissions: when
     * either is missing it shows a toast and returns without asking for them. The result returns
     * to onActivityResult under request code 102.
     */
    private void openIdCardCamera() {
        if (!PermissionUtils.hasCameraPermission(this)) {
            Toast.makeText(this, "无法开启相机，请授权启动相机相关权限", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PermissionUtils.hasStoragePermission(this)) {
            Toast.makeText(this, "无法读写和保存文件，请授权应用文件读写权限", Toast.LENGTH_SHORT).show();
            return;
        }

        cardImagePath = FileUtils.getImageFile(getApplication()).getAbsolutePath();

        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("outputFilePath", cardImagePath);
        intent.putExtra("contentType", "IDCardFront");

        // Passes the value returned by the OCR object's a() as nativeToken.
        intent.putExtra("nativeToken", com.baidu.ocr.sdk.a_2.a(this).a());
        intent.putExtra("nativeEnable", true);
        startActivityForResult(intent, 102);
    }

    /**
     * Handles only request 102 with RESULT_OK, so a cancelled capture is ignored without a
     * message. An empty contentType or an undecodable file gives a toast. Otherwise recognition
     * starts, and its result arrives later through the handler, while the bitmap is saved as the
     * head image. Any exception is printed and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {

                try {
                    String type = intent.getStringExtra("contentType");
                    if (StringUtils.isEmptyOrBlank(type)) {
                        showToast(mContext, "身份证识别失败，请重试！");
                        return;
                    } else {
                        Bundle extras = new Bundle();
                        Bitmap bitmap = BitmapUtils.decodeFile(cardImagePath);
                        if (bitmap == null) {
                            showToast(mContext, "身份证识别失败，请重试！");
                            return;
                        }
                        extras.putBoolean("saveImage", false);
                        // The handler is created here, on the UI thread, so a Handler built
                        // without a Looper delivers its messages on this thread.
                        IdCardRecognizer mIdCardScanBridge = new IdCardRecognizer(this, createOcrHandler(), extras);
                        mIdCardScanBridge.recognize(cardImagePath);

                        // The head image is written after recognition is started.
                        headImagePath = FileUtils.getImageFile(getApplicationContext(), "head").getAbsolutePath();
                        FileUtils.saveBitmap(headImagePath, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析OCR识别结果
     */
    @SuppressLint("HandlerLeak")
    public Handler createOcrHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    String result = ((Intent) msg.obj).getStringExtra("OCRResult");
                    try {
                        JSONObject info = new JSONObject(result);
                        if (info.optString("type").equals("1")) {
                            String number = info.optString("num");

                            // Both numbers are trimmed and uppercased before comparing, so a
                            // stored "abc12x" matches a recognized " ABC12X".
                            if (idCardNumber.trim().toUpperCase().equals(number.trim().toUpperCase())) { // 匹配执行下面的代码
                                // On a match, the card's address and name are stored in prefs and
                                // a sound plays before the confirm dialog.
                                prefs.putString("address", info.optString("addr"));
                                prefs.putString("name", info.optString("name"));
                                SoundPlayer.play(mContext, R.raw.service_no);
                                confirmIdentity();
                            } else {
                                // On a mismatch, confirming reopens the camera for a new capture.
                                new ConfirmDialog(mContext, R.style.loading_dialog, "身份证号码与本人不符，请重新录入!",
                                        new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(Dialog dialog, boolean isConfirm) {
                                                if (isConfirm) {
                                                    openIdCardCamera();
                                                }
                                            }
                                        })
                                        .setSubmitText("重新识别")
                                        .show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(mContext, "识别失败，请重试!");
                }
            }
        };
    }

    /**
     * 身份证号码与OCR识别结果相符，提示用户确认后执行检测流程
     */
    private void confirmIdentity() {
        new ConfirmDialog(mContext, R.style.loading_dialog, getString(R.string.placeverifyuser),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            SoundPlayer.release();
                            openFaceLiveness();
                        } else {
                            SoundPlayer.release();
                        }
                    }
                })
                .show();
    }

    /**
     * Builds a new bottom sheet for each call; the update hint uses hasUpdate from the last
     * refreshBadges.
     */
    public void onMoreClick(View view) {
        moreDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.morewindow, null);
        v.findViewById(R.id.mAbout).setOnClickListener(moreClickListener);
        v.findViewById(R.id.mCancel).setOnClickListener(moreClickListener);
        v.findViewById(R.id.mAppVer).setOnClickListener(moreClickListener);
        v.findViewById(R.id.mGoBack).setOnClickListener(moreClickListener);
        v.findViewById(R.id.mReturnUser).setOnClickListener(moreClickListener);
        TextView mAppVerHit = (TextView) v.findViewById(R.id.mAppVerHit);

        mAppVerHit.setVisibility(hasUpdate ? View.VISIBLE : View.INVISIBLE);

        moreDialog.setContentView(v);
        Window dw = moreDialog.getWindow();
        assert dw != null;
        // With bottom gravity, lp.y = 30 shifts the dialog 30 pixels up from the bottom edge.
        dw.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dw.getAttributes();
        lp.y = 30;
        dw.setAttributes(lp);
        moreDialog.show();
    }

    /**
     * 退出登录确认
     */
    private void confirmLogout() {
        new ConfirmDialog(mContext, R.style.loading_dialog, "确定要退出当前账号吗?",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            try {
                                SpUtils spUtils = SpUtils.getInstance("user");
                                spUtils.putString("pwd", "");
                                spUtils.putString("token", "");
                                openActivity(Login_Activity.class);
                                ActivityStack.getInstance().finishTopActivity();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        new ConfirmDialog(mContext, R.style.loading_dialog, "确定退出吗？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, boolean isConfirm) {
                if (isConfirm) {
                    try {
                        ActivityStack.getInstance().finishAllActivities();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).show();
    }

    /**
     * Does nothing when user info is missing or has no start time; otherwise shows notice, status,
     * period, next time and title.
     */
    private void showVerifyNotice() {
        if (userInfo == null) {
            return;
        }

        if (userInfo.getStartTime() == null) {
            return;
        }

        String time = userInfo.getStartTime() + "至" + userInfo.getEndTime();

        new VerifyInfoDialog(this, R.style.loading_dialog,
                userInfo.getNoticeMsg(),
                buildVerifyStatus(),
                time,
                userInfo.getNextVerifyTime(),
                userInfo.getTitle())
                .show();
    }

    @Override
    protected void onPause() {
        // Releases any playing prompt sound when the screen is left.
        SoundPlayer.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are refreshed on every return to this screen, not only at creation.
        refreshBadges();
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        if (advertises != null) {
            userService.openAdPage(advertises.get(position).getId(), this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Fills the marquee, the news panel and the banner from the home data. Each part is skipped
     * when its data is null, and the banner also when the list is empty. An exception stops the
     * remaining steps but keeps earlier updates.
     */
    @Override
    public void onResult(Home result) {
        try {
            if (result.getNotices() != null) {
                mSysTitle.showNotices(result.getNotices());
                mSysTitle.setOnItemClickListener(this);
            }

            Home.NewsBean news = result.getNews();
            if (news != null) {
                newsTitle = news.getTitle();
                mNewsTitle.setText(newsTitle);
                mNewsTime.setText(news.getCreateTime());
                ImageLoader.loadImage(mContext, mNewsImage, AppConfig.serviceUrl + news.getImg());

                // The news link is the server URL plus the content path and is opened by
                // onClickNews.
                newsUrl = AppConfig.serviceUrl + news.getContentPath();
            }

            this.advertises = result.getAdvertise();

            if (advertises != null && advertises.size() > 0) {
                setupBanner(advertises);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both stay "" until news arrives, and onClickNews ignores taps while both are still empty.
     */
    private String newsUrl = "";
    private String newsTitle = "";

    @Override
    public void onItemClick(int position, TextView textView) {
    }

    public void onClickMoreNews(View view) {
        openActivity(MoreNewsActivity.class);
    }

    /**
     * Opens the cached news page in the web view with its title.
     */
    public void onClickNews(View view) {
        if (newsUrl.equals("") && newsTitle.equals("")) {
            return;
        }

        Intent intent = new Intent(this, WebView_Activity.class);
        intent.putExtra("url", newsUrl);
        intent.putExtra("title", newsTitle);
        startActivity(intent);
    }
}
