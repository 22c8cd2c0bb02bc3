/*
 * A dialog that fills its layout, when created, from the strings given to the constructor. The
 * title keeps the layout's text unless a non-empty title is passed, and an empty notice hides the
 * content view. Status and both times are always shown, with a null next time printed as blank.
 * Tapping outside does not close the dialog, but the submit button does.
 */
package com.elvovio.sccd.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvovio.sccd.user.R;

/**
 * The user's verification notice: the server's message, this period's status and time, and the
 * next verification time. One button closes it.
 */
public class VerifyInfoDialog extends Dialog implements View.OnClickListener {
    private String noticeText;
    private String statusText;
    private String timeText;
    private String nextTimeText;
    private String titleText;

    public VerifyInfoDialog(Context context, int themeResId, String noticeText, String statusText,
                            String timeText, String nextTimeText, String titleText) {
        super(context, themeResId);
        this.noticeText = noticeText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.nextTimeText = nextTimeText;
        this.titleText = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_info);
        // Only outside touches are disabled, so the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        // GONE removes the content view from the layout, so an empty notice leaves no blank gap.
        if (TextUtils.isEmpty(noticeText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(noticeText);
        }
        ((TextView) findViewById(R.id.mVerifyStatus)).setText(statusText);
        ((TextView) findViewById(R.id.mVerifyTime)).setText("本期认证时间：" + timeText);
        ((TextView) findViewById(R.id.mNextVerifyTime)).setText("下期认证时间：" + (nextTimeText == null ? "" : nextTimeText));
        // The submit button is the only view wired to onClick, which just dismisses the dialog.
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
