package com.elvovio.sccd.user.jpush;

import android.content.Context;

import cn.jpush.android.api.e;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Each override forwards the message to the matching JPushDispatcher handler before calling the
 * superclass method.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void a(Context context, e message) {
        //在此回调
        JPushDispatcher.getInstance().handleArrived(context, message);
        super.a(context, message);
    }

    @Override
    public void b(Context context, e message) {
        //在此回调
        JPushDispatcher.getInstance().handleOpened(context, message);
        super.b(context, message);
    }

    @Override
    public void c(Context context, e message) {
        //在此回调
        JPushDispatcher.getInstance().handleDismissed(context, message);
        super.c(context, message);
    }

}
