// Stand-in for the OCR SDK's camera screen: the camera is the device, which hands its picture to onPictureTaken.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    private String outputFilePath;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        contentType = getIntent().getStringExtra("contentType");
        // Shows only a text prompt, with no camera preview as the OCR SDK's screen has; nothing
        // here takes a picture.
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setText("请将证件置于取景框内拍照");
        setContentView(view);
    }

    public void onPictureTaken(byte[] jpeg) throws IOException {
        FileOutputStream out = new FileOutputStream(outputFilePath);
        try {
            out.write(jpeg);
        } finally {
            out.close();
        }
        setResult(RESULT_OK, new Intent().putExtra("contentType", contentType));
        finish();
    }
}
