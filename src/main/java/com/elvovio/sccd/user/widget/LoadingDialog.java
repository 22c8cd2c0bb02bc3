/*
 * Builds, without showing, a centered loading dialog: it inflates the loading layout, starts the
 * load animation on its image, optionally replaces the tip text and puts the dialog_view layout
 * into a Dialog using the loading_dialog style. The caller shows and dismisses the returned
 * Dialog.
 */
package com.elvovio.sccd.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovio.sccd.user.R;

public class LoadingDialog {
    public static Dialog createLoadingDialog(Context context, String msg) {
        //LayoutInflater 来加载 loading dialog
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // A null or empty message keeps the tip text from the layout.
        if(!TextUtils.isEmpty(msg)){
            tipTextView.setText(msg);
        }

        Dialog loadingDialog = new Dialog(context,  R.style.loading_dialog);

        loadingDialog.getWindow().setGravity(Gravity.CENTER);

        // Outside taps are ignored, but the back key can still cancel the dialog.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return loadingDialog;
    }
}
