/*
 * Base RxJava observer that shows a loading dialog on subscription and dismisses it on completion
 * or error. On error it also opens an ErrorDialog. Subclasses implement only onSuccess, which
 * receives each emitted item. Both dialogs attach to the activity that was on top when the
 * observer was constructed, not when events arrive.
 */
package com.elvovio.sccd.user.client;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.app.Activity;
import android.app.Dialog;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.widget.ErrorDialog;
import com.elvovio.sccd.user.widget.LoadingDialog;

public abstract class BaseObserver<T> implements Observer<T> {
    private Activity activity;
    private Dialog loadingDialog;

    protected BaseObserver() {
        try {
            activity = ActivityStack.getInstance().getTopActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        try {
            hideDialog();
            String errorMessage=t.getMessage();
            // Messages without Chinese characters, such as raw exception text, are replaced by a
            // generic connection-failure text. Chinese messages, like those thrown by
            // CaheInterceptor, are shown unchanged.
            if (!StringUtils.containsChinese(errorMessage)){
                errorMessage="连接服务器失败，请重试！";
            }
            //弹出错误提示
            new ErrorDialog(activity,R.style.loading_dialog,errorMessage).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        showDialog();
    }

    private void hideDialog() {
        try {
            if( loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showDialog() {
        try {
            loadingDialog= LoadingDialog.createLoadingDialog(activity,"");
            if (null != loadingDialog) {
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // Rx delivers at most one terminal event, so either this or onError dismisses the loading
        // dialog, never both.
        hideDialog();
    }
}
