/*
 * Shows a one-button error dialog with text supplied through the constructor and chained setters,
 * and can close the top activity once the user acknowledges it. Text is stored first and applied
 * in initViews during onCreate, so the setters belong before the first show; setExitOnClose
 * decides what onClick does after dismissing.
 */
package com.elvovio.sccd.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.ActivityStack;

public class ErrorDialog extends Dialog implements View.OnClickListener {
    private String titleText;
    private String submitText;
    private boolean exitOnClose = false;
    private String contentText;

    public ErrorDialog(Context context, int themeResId, String contentText) {
        super(context, themeResId);
        this.contentText = contentText;
    }

    public ErrorDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ErrorDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_error);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews(){
        TextView contentView = (TextView) findViewById(R.id.content);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        contentView.setText(contentText);
        // Empty values leave the layout's own button and title text.
        if(!TextUtils.isEmpty(submitText)){
            submitView.setText(submitText);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
    }

    public ErrorDialog setExitOnClose(boolean exitOnClose) {
        this.exitOnClose = exitOnClose;
        return this;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dismisses first, then, when exitOnClose is set, asks ActivityStack to finish its top
            // activity; any exception from either step is printed and swallowed so the click does
            // not propagate it.
            dismiss();
            if (exitOnClose) {
                ActivityStack.getInstance().finishTopActivity();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
