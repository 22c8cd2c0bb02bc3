// Stand-in for the card recogniser: reads the card's fields from the JSON file beside the photo (photo path + ".json").
package com.dzg.idcard.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IdCardRecognizer {

    private final Handler handler;

    public IdCardRecognizer(Context context, Handler handler, Bundle param) {
        this.handler = handler;
    }

    public void recognize(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    json = new String(Files.readAllBytes(new File(path + ".json").toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(result(json));
            }
        }).start();
    }

    /**
     * what 2 with an Intent whose "OCRResult" is {"type":"1", num, name, addr} when the JSON holds a
     * card number; what 1 otherwise.
     */
    public static Message result(String json) {
        Message msg = Message.obtain();
        msg.what = 1;
        try {
            JSONObject card = new JSONObject(json);
            String num = card.optString("num");
            if (num.length() > 0) {
                JSONObject result = new JSONObject().put("type", "1").put("num", num)
                        .put("name", card.optString("name")).put("addr", card.optString("addr"));
                msg.what = 2;
                msg.obj = new Intent().putExtra("OCRResult", result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
