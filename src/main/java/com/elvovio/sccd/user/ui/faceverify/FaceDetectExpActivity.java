/*
 * Runs the face detection screen, turns its top-scored frame into a JPEG file and sends it for
 * server matching along with the two ID card images and a stored address. Completion flows
 * processResults → saveBase64Image → verifyFace, and the integer code that comes back picks the
 * next step: the result page, a card rescan, another try, or manual review. A failure counter is
 * kept in the "user" preferences under "verNumber", so it survives leaving the screen. It grows on
 * each code 2 and is cleared only when a match opens the result page. The ID number, card paths
 * and retry limit all come from the starting intent.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.callback.IntCallback;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.utils.ImageCompressor;
import com.elvovio.sccd.user.utils.ImageFileUtils;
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

public class FaceDetectExpActivity extends FaceDetectActivity{

    private UserService faceVerifyService;
    private String idNumber;
    private String cardPath,userCardPath;
    private File imageFile;
    private String filePath;
    /**
     * Mirrors the persisted "verNumber" value. It is reloaded in onCreate and written back on
     * every change.
     */
    private int verifyCount = 0;
    /**
     * Number of failed matches allowed before manual review; the extra defaults to 3.
     */
    private int tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in the overridden finish, so the shared stack holds this
        // screen only while it is open.
        ActivityStack.getInstance().push(this);
        faceVerifyService = UserService.getInstance();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#9B5EB7"));
        idNumber = getIntent().getStringExtra("idNumber");
        cardPath = getIntent().getStringExtra("cardPath");
        userCardPath = getIntent().getStringExtra("userCardPath");
        tip = getIntent().getIntExtra("tip",3);
        // Earlier sessions' failures count toward tip. For example, a stored 2 with tip 3 leaves
        // one more try.
        verifyCount = SpUtils.getInstance("user").getInt("verNumber",0);
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
        // Only a successful status with the inherited mIsCompletion flag set starts the upload.
        // Statuses other than OK and the timeout fall through and leave the detection screen
        // running.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            processResults(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // A timeout shows a short "capture timed out" toast and closes the screen without any
            // server call.
            Toast.makeText(FaceDetectExpActivity.this,"采集超时",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Each map is sorted by a score read from its keys: the third underscore-separated part,
     * parsed as a float, highest first. For keys x_y_0.82 and x_y_0.95, the 0.95 entry comes
     * first. A key with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
     * non-numeric part throws NumberFormatException. Only the sorted bestImageMap supplies the
     * picture.
     */
    private void processResults(HashMap<String, ImageInfo> imageMap, HashMap<String, ImageInfo> bestImageMap) {
        String base64 = null;
        if (imageMap != null && imageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(imageMap.entrySet());
            Collections.sort(list,
                    new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            Map.Entry obj1 = (Map.Entry) o1;
                            Map.Entry obj2 = (Map.Entry) o2;
                            String v1 = ((String) obj1.getKey()).split("_")[2];
                            String v2 = ((String) obj2.getKey()).split("_")[2];
                            return Float.valueOf(v2).compareTo(
                                    Float.valueOf(v1));
                        }
                    });
        }
        if (bestImageMap != null && bestImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new
                    ArrayList<Map.Entry<String, ImageInfo>>(bestImageMap.entrySet());
            Collections.sort(list,
                    new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            Map.Entry obj1 = (Map.Entry) o1;
                            Map.Entry obj2 = (Map.Entry) o2;
                            String v1 = ((String) obj1.getKey()).split("_")[2];
                            String v2 = ((String) obj2.getKey()).split("_")[2];
                            return Float.valueOf(v2).compareTo(
                                    Float.valueOf(v1));
                        }
                    });
            // Takes the top-scored entry. If bestImageMap is null or empty, base64 stays null,
            // saveBase64Image returns without a request, and the screen stays open.
            base64 = list.get(0).getValue().getBase64();
        }
        // The chosen image, which may be null, is handed to IntentUtils before it is saved.
        IntentUtils.getInstance().setBitmap(base64);
        saveBase64Image(base64);
    }

    private void openResultActivity(){
        // A match clears the stored failure count, so the next verification starts from zero.
        verifyCount = 0;
        SpUtils.getInstance("user").putInt("verNumber", verifyCount);
        Intent intent = new Intent(FaceDetectExpActivity.this, FaceResultActivity.class);
        intent.putExtra("idNumber",idNumber);
        intent.putExtra("filePath",filePath);
        startActivity(intent);
        finish();

    }

    private void saveBase64Image(String base64){
        if (base64 == null) {
            return;
        }
        try {
            Bitmap bitmap = base64ToBitmap(base64);
            // The timestamped name gives each capture its own file. A decode or save exception
            // sends no verification request; the error dialog closes the screen.
            filePath = ImageFileUtils.saveBitmap(FaceDetectExpActivity.this, bitmap,(System.currentTimeMillis()+".jpg"));
            verifyFace();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog("人脸图像处理失败，请重新采集！");
        }
    }

    /**
     * Reads the address from the "user" preferences and compresses the saved frame before sending
     * it with the userCardPath and cardPath files. Both card paths must be non-null, since new
     * File(null) throws NullPointerException.
     */
    private void verifyFace(){
        String address = SpUtils.getInstance("user").getString("address");
        imageFile = new File(filePath);
        imageFile = ImageCompressor.getInstance(FaceDetectExpActivity.this).compress(imageFile);
        faceVerifyService.registerFace(imageFile, new File(userCardPath),new File(cardPath), address, new IntCallback() {
            @Override
            public void onResult(int code) {
                // Judging by the dialogs: 0 opens the result page, 1 means the face on the card
                // could not be read, and 2 means the faces did not match. Any other code is shown
                // as its bare number.
                switch (code){
                    case 0:
                        openResultActivity();
                        break;
                    case 1:
                        File file = new File(cardPath);
                        if(file.exists()){
                            // The card image is removed, and the dialog, which closes this screen,
                            // asks for the card to be scanned again.
                            file.delete();
                        }
                        showErrorDialog("无法识别身份证上的用户图像，请重新扫描身份证完成认证！");
                        break;
                    case 2:
                        handleVerifyFailure();
                        break;
                    default:
                        showErrorDialog(code+"");
                        break;
                }
            }
        });
    }

    /**
     * The counter is incremented and stored before it is compared with tip. With tip 3 and a
     * stored 0, failures one and two offer a retry and the third opens manual review. Only a match
     * resets the count, so a later session that begins at 3 goes straight to review on its first
     * failure.
     */
    private void handleVerifyFailure() {
        try {
            verifyCount ++;
            SpUtils.getInstance("user").putInt("verNumber", verifyCount);
            if(verifyCount < tip){
                //显示再次验证对话框
                new ConfirmDialog(FaceDetectExpActivity.this, R.style.loading_dialog, "验证失败，请确保是认证本人，光线充足，无抖动。", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The retry reuses this same instance by calling its lifecycle methods
                            // in this order. Declining the dialog closes the screen instead.
                            onPause();
                            onStop();
                            onResume();
                        } else {
                            finish();
                        }
                    }
                }).setSubmitText("确定").setTitleText("再试一次").show();
            }else{
                //打开采集确认页面
                openGatherVerify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //人工审核
    private void openGatherVerify(){
        // Hands the card front and the saved face path to the manual review screen, leaving
        // verifyCount as it is.
        Intent intent = new Intent(FaceDetectExpActivity.this,RequestGatherVerify_Activity.class);
        intent.putExtra("cardFrontFilePath",cardPath);
        intent.putExtra("userHeaderPath",filePath);
        startActivity(intent);
        finish();
    }

    /**
     * Every dismissal, confirmed or not, finishes the activity, so each error ends this attempt.
     */
    private void showErrorDialog(String error){
        new ConfirmDialog(FaceDetectExpActivity.this, R.style.loading_dialog, error, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, boolean confirm) {
                finish();
            }
        }).setSubmitText("确认").show();
    }

    @Override
    public void finish() {
        // Removal from the shared stack runs on every exit path, including those from dialogs,
        // before the normal finish.
        ActivityStack.getInstance().removeActivity(this);
        super.finish();
    }


}
