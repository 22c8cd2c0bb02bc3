/*
 * Configures the liveness screen from intent extras and, on success, writes the top-scored frame
 * to disk and routes on from there. onCreate fills the shared static list
 * AppApplication.livenessTypes, replacing the list from any earlier session. Completion then flows
 * processResults → saveBase64Image → handleSavedImage, and each failure along that path finishes
 * the screen without a result. The ID number, card paths and tip are only read here to pass on to
 * the next screen.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.utils.ImageFileUtils;
import com.elvovio.sccd.user.utils.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Liveness step. It picks a random set of actions and saves the best frame as "ht_head.jpg". It
 * then hands it back when started for a result, or goes to the result page when hasServer is true,
 * or to the detect step otherwise.
 */
public class OfflineFaceLivenessActivity extends FaceLivenessActivity {

    private Context context;
    private String idNumber;
    private boolean hasServer = false;
    /**
     * Read only when hasServer is false, the same case in which they are passed on to the
     * detection screen.
     */
    private String cardPath,userCardPath;
    private int tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with the removal in finish, so the shared stack tracks this screen while it is
        // open.
        ActivityStack.getInstance().push(this);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#9B5EB7"));
        Intent intent = getIntent();
        idNumber = intent.getStringExtra("idNumber");
        hasServer = intent.getBooleanExtra("hasServer",false);
        // number caps how many actions are drawn and defaults to 3. tip is the detection screen's
        // retry limit and also defaults to 3.
        int number = intent.getIntExtra("number",3);
        tip = intent.getIntExtra("tip",3);
        String action = intent.getStringExtra("action");
        if(!hasServer){
            cardPath = intent.getStringExtra("cardPath");
            userCardPath = intent.getStringExtra("userCardPath");
        }
        // The "action" extra is a comma-separated list of codes and must be non-null, or split
        // throws NullPointerException.
        String[] actions = action.split(",");
        setLivenessTypes(actions,number);
    }

    /**
     * Maps codes "1" to "6" to blink, open mouth, head up, head down, head left and head right,
     * shuffles them, and copies the first livenessNum into the shared list. For example, codes
     * "1,3,6" with livenessNum 2 yield a random two of Eye, HeadUp and HeadRight, while a
     * livenessNum of 5 takes all three. Unknown codes such as "7", or " 2" with a space, keep type
     * -1 and are skipped. Repeated codes add repeated actions.
     */
    private void setLivenessTypes(String[] livenessTypes, int livenessNum) {
        // Clearing first drops any actions left in the static list by an earlier session.
        AppApplication.livenessTypes.clear();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        if (livenessTypes.length > 0) {
            for (String livenessType : livenessTypes) {
                int type = -1;
                switch (livenessType){
                    case "1":
                        type = 0;
                        break;
                    case "2":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                    case "4":
                        type = 3;
                        break;
                    case "5":
                        type = 4;
                        break;
                    case "6":
                        type = 5;
                        break;
                }
                switch (type) {
                    case 0: // 眨眼
                        livenessList.add(LivenessTypeEnum.Eye);
                        break;
                    case 1: // 张嘴
                        livenessList.add(LivenessTypeEnum.Mouth);
                        break;
                    case 2: // 上抬头
                        livenessList.add(LivenessTypeEnum.HeadUp);
                        break;
                    case 3: // 向下
                        livenessList.add(LivenessTypeEnum.HeadDown);
                        break;
                    case 4: // 向左
                        livenessList.add(LivenessTypeEnum.HeadLeft);
                        break;
                    case 5: // 向右
                        livenessList.add(LivenessTypeEnum.HeadRight);
                        break;
                }
            }
            // Shuffling before the cut makes the order random. When livenessNum is smaller than
            // the list, it also makes the chosen subset random.
            Collections.shuffle(livenessList); // 打乱顺序
            int index = 0;
            while (index < livenessNum && index < livenessList.size()) {
                AppApplication.livenessTypes.add(livenessList.get(index));
                index++;
            }
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // Success with the inherited mIsCompletion flag set saves the image. A timeout finishes
        // without a result, which the calling screen sees as null data. Other statuses leave the
        // liveness screen running.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            processResults(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            finish();
        }
    }

    /**
     * Uses the same ordering as the detection screen: keys are sorted by the float in their third
     * underscore-separated part, highest first. For x_y_0.6 and x_y_0.9, the 0.9 entry leads. Only
     * the first entry of the sorted bestImageMap is used.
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
            // If bestImageMap is null or empty, base64 stays null and saveBase64Image returns at
            // once, so nothing is saved and the screen stays open.
            base64 = list.get(0).getValue().getBase64();
        }
        saveBase64Image(base64);
    }

    @Override
    public void finish() {
        // Removing the screen from the stack here covers every exit, including each failure path
        // that calls finish.
        ActivityStack.getInstance().removeActivity(this);
        super.finish();
    }

    private void saveBase64Image(String base64){
        if (base64 == null) {
            return;
        }
        try {
            Bitmap bitmap = base64ToBitmap(base64);
            // With a fixed file name, each session overwrites the previous picture instead of
            // adding a file. A decode or save exception finishes the screen without setting a
            // result.
            String bestImagePath = ImageFileUtils.saveBitmap(OfflineFaceLivenessActivity.this, bitmap,"ht_head.jpg");
            handleSavedImage(bestImagePath);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void handleSavedImage(String savedFilePath) {
        // An empty returned path, or a file that is not on disk, ends the screen with no result
        // and no navigation.
        if (TextUtils.isEmpty(savedFilePath)) {
            finish();
            return;
        }
        File imageFile = new File(savedFilePath);
        if (!imageFile.exists()) {
            finish();
            return;
        }
        // Started for a result (FaceOnlineVerifyActivity): the picture goes back to the caller.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("best_image_path", savedFilePath));
            finish();
        } else if(hasServer){
            // When not started for a result: with hasServer the saved picture goes straight to the
            // result page. Otherwise it goes to detection and matching, which needs the card paths
            // read in onCreate.
            openResultActivity(imageFile);
        }else{
            openDetectActivity();
        }
    }

    private void openDetectActivity(){
        Intent intent = new Intent(OfflineFaceLivenessActivity.this,FaceDetectExpActivity.class);
        intent.putExtra("idNumber",idNumber);
        intent.putExtra("cardPath",cardPath);
        intent.putExtra("userCardPath",userCardPath);
        intent.putExtra("tip",tip);
        startActivity(intent);
        // Each route finishes this screen after starting the next one, so it leaves the back
        // stack.
        finish();
    }

    public void openResultActivity(File imageFile){
        Intent intent = new Intent(OfflineFaceLivenessActivity.this, FaceResultActivity.class);
        intent.putExtra("filePath",imageFile.getAbsolutePath());
        intent.putExtra("idNumber",idNumber);
        startActivity(intent);
        finish();
    }

}
