package com.elvovio.sccd.user.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Disables the button and shows the seconds left on it; at the end the button is enabled again
 * with its text.
 */
public class CountDownButtonTimer extends CountDownTimer {
    private TextView button;
    private String text;

    public CountDownButtonTimer(Context context, TextView button, long millisInFuture, long countDownInterval, String text) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
