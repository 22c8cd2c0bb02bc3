/*
 * Shows a two-button message dialog in the ActionSheetDialogStyle theme, with a title, a body that
 * is either plain text or a spannable with clickable parts, and one shared click listener for both
 * buttons. Button labels and the listener are stored by chained setters and applied in initViews
 * from onCreate, so they must be set before the first show.
 */
package com.elvovio.sccd.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvovio.sccd.user.R;

public class MessageDialog extends Dialog {
    private TextView okView;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private String okText;
    private String cancelText;
    private SpannableString spannableContent;
    private String contentText;
    private String titleText;
    private View.OnClickListener clickListener;
    private Context context;

    public MessageDialog(Context context, SpannableString spannableContent, String contentText, String titleText) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.spannableContent = spannableContent;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    public MessageDialog setOnButtonClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
        return this;
    }

    public MessageDialog setButtonTexts(String ok, String cancel){
        this.okText = ok;
        this.cancelText = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before setContentView, which is why it
        // precedes the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_user_dialog);
        initViews();
    }

    private void initViews() {
        okView = (TextView)findViewById(R.id.tv_dialog_ok);
        titleView = (TextView)findViewById(R.id.tv_sprint_title);
        contentView = (TextView)findViewById(R.id.tv_sprint_content);
        cancelView = (TextView)findViewById(R.id.tv_dialog_no);
        // LinkMovementMethod lets ClickableSpans inside the spannable body react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance()); //设置按钮可部分点击
        if (!TextUtils.isEmpty(okText))
            okView.setText(okText);
        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        okView.setOnClickListener(new View.OnClickListener() { //确定按钮触发事件
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; the listener receives okView
                // or cancelView, so comparing its view argument tells which button was pressed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(okView);
                    dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() { //取消按钮触发事件
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null){
                    clickListener.onClick(cancelView);
                    dismiss();
                }
            }
        });
        // A non-empty contentText wins; the spannable is shown only when contentText is null or
        // empty.
        if (TextUtils.isEmpty(contentText)) {
            contentView.setText(spannableContent);  //设置消息正文内容
        }else {
            contentView.setText(contentText);  //设置消息正文内容
        }

        // Set unconditionally, so a null title leaves the title view empty.
        titleView.setText(titleText); //设置消息正文标题
    }

}
