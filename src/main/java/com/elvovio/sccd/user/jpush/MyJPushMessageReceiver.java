/*
 * Passes each JPush notification callback (arrival, opening, dismissal) to the shared
 * JPushDispatcher instance, then lets the base JPushMessageReceiver run its own handling with the
 * same context and message.
 */
package com.elvovio.sccd.user.jpush;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        //在此回调
        JPushDispatcher.getInstance().handleArrived(context, message);
        // The dispatcher is called before the base implementation, so its handling starts first
        // for every event.
        super.onNotifyMessageArrived(context, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        //在此回调
        JPushDispatcher.getInstance().handleOpened(context, message);
        super.onNotifyMessageOpened(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        //在此回调
        JPushDispatcher.getInstance().handleDismissed(context, message);
        super.onNotifyMessageDismiss(context, message);
    }

}
