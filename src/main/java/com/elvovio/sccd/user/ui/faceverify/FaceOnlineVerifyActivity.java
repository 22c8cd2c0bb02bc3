/*
 * Starts the liveness check for a result, then routes on the image path it returns. With hasServer
 * set it opens the result page directly; otherwise it opens the detection and matching screen with
 * the ID card paths and retry limit. It has no clicks or views of its own: initData launches the
 * liveness screen at once, and onActivityResult either moves on or closes this screen.
 */
package com.elvovio.sccd.user.ui.faceverify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;

import java.io.File;

public class FaceOnlineVerifyActivity extends BaseActivity implements View.OnClickListener {

    private String idNumber;
    private boolean hasServer = false;
    private String userCardPath,cardPath;
    private int tip;

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_online_check;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        idNumber = intent.getStringExtra("idNumber");
        hasServer = intent.getBooleanExtra("hasServer",false);
        // Both number and tip default to 3. Only action and number are passed to the liveness
        // screen, which splits action on commas, so the "action" extra must be present.
        int number = intent.getIntExtra("number",3);
        tip = intent.getIntExtra("tip",3);
        String action = intent.getStringExtra("action");
        if(!hasServer){
            cardPath = intent.getStringExtra("cardPath");
            userCardPath = intent.getStringExtra("userCardPath");
        }
        Intent livenessIntent = new Intent(FaceOnlineVerifyActivity.this,OfflineFaceLivenessActivity.class);
        livenessIntent.putExtra("action",action);
        livenessIntent.putExtra("number",number);
        // Request code 100 is matched in onActivityResult. Because the liveness screen is started
        // for a result, it sends its image back here instead of routing by itself.
        startActivityForResult(livenessIntent,100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A liveness run that ends without a result, such as after its timeout, comes back with
        // null data and lands in the else branch, which closes this screen.
        if(requestCode == 100 && data != null){
            String bestImagePath = data.getStringExtra("best_image_path");
            if (TextUtils.isEmpty(bestImagePath)) {
                Toast.makeText(FaceOnlineVerifyActivity.this,"离线活体图片没找到",Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            handleBestImagePath(bestImagePath);
        }else{
            finish();
        }
    }

    private void handleBestImagePath(String bestImagePath) {
        if (TextUtils.isEmpty(bestImagePath)) {
            return;
        }
        File imageFile = new File(bestImagePath);
        // A path whose file is not on disk returns without navigating or finishing.
        if (!imageFile.exists()) {
            return;
        }
        if(hasServer){
            openResultActivity(imageFile);
        }else{
            // Card paths and tip are forwarded only in this branch, the same case in which
            // initData read the card paths.
            openDetectActivity();
        }
    }

    private void openDetectActivity(){
        Intent intent = new Intent(FaceOnlineVerifyActivity.this,FaceDetectExpActivity.class);
        intent.putExtra("idNumber",idNumber);
        intent.putExtra("cardPath",cardPath);
        intent.putExtra("userCardPath",userCardPath);
        intent.putExtra("tip",tip);
        startActivity(intent);
        finish();
    }

    public void openResultActivity(File imageFile){
        Intent intent = new Intent(FaceOnlineVerifyActivity.this, FaceResultActivity.class);
        intent.putExtra("filePath",imageFile.getAbsolutePath());
        intent.putExtra("idNumber",idNumber);
        startActivity(intent);
        finish();
    }


    //点击返回按钮
    public void onBackClick(View view) {
        finish();
    }

}
