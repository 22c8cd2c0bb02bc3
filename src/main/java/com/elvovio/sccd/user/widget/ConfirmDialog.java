/*
 * Shows a modal two-button confirmation dialog whose content, title and submit label come from the
 * constructor and chained setters, and reports the chosen button to a ConfirmListener. The setters
 * only store text; onCreate inflates the layout and initViews copies the stored text onto the
 * views, so the setters must be called before the dialog is first shown. Both buttons route
 * through onClick, which tells the listener which one was pressed and then dismisses.
 */
package com.elvovio.sccd.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvovio.sccd.user.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String titleText;
    private String cancelText;
    private String submitText;
    private String contentText;
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context, int themeResId, String contentText, ConfirmListener confirmListener) {
        super(context, themeResId);
        this.contentText = contentText;
        this.confirmListener = confirmListener;
    }

    public ConfirmDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ConfirmDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_commom);
        // Outside taps do not close the dialog; the back key is still allowed by default, and that
        // path dismisses without any listener call.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews(){
        TextView contentView = (TextView) findViewById(R.id.content);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        TextView cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        contentView.setText(contentText);
        // Empty or null strings keep the text defined in the layout.
        if(!TextUtils.isEmpty(submitText)){
            submitView.setText(submitText);
        }
        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                if(confirmListener!=null){
                    confirmListener.onConfirm(this, true);
                }
                break;
            case R.id.cancel:
                if(confirmListener!=null){
                    confirmListener.onConfirm(this, false);
                }
                break;
        }
        // Runs after the listener for either button, so the listener sees the dialog still showing
        // and does not need to dismiss it itself.
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog, boolean isSubmit);
    }
}
