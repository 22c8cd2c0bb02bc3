// Stand-in for the card scanner: each preview frame's bytes are read as the card's fields in JSON.
package com.dzg.idcard.scanner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dzg.idcard.recognition.IdCardRecognizer;

import java.nio.charset.StandardCharsets;

public class IdCardScanner {

    private volatile Handler handler;

    public IdCardScanner(Context context, Handler handler, Bundle param) {
        this.handler = handler;
    }

    public void scan(final byte[] frame) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = IdCardRecognizer.result(new String(frame, StandardCharsets.UTF_8));
                Handler target = handler;
                if (target != null) {
                    target.sendMessage(msg);
                }
            }
        }).start();
    }

    public void release() {
        handler = null;
    }
}
