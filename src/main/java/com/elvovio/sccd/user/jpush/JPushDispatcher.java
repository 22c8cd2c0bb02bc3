/*
 * One lazily created dispatcher, handed out by a synchronized getInstance, turns push requests
 * into JPush calls and reacts to notification events. Every event is logged through LogUtils with
 * the notification's title and content, and only opening a notification does more, starting
 * Msg_Activity. The sequence argument is passed on unchanged so the push client's result can be
 * matched to the request.
 */
package com.elvovio.sccd.user.jpush;

import android.content.Context;
import android.content.Intent;

import com.elvovio.sccd.user.ui.msg.Msg_Activity;
import com.elvovio.sccd.user.utils.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Sends the alias (flag true) or the tags (flag false) of a PushMessage to the push client, and
 * handles the notification callbacks forwarded by MyJPushMessageReceiver.
 */
public class JPushDispatcher {

    public static int sequence = 0;
    private static JPushDispatcher instance;

    public static class PushMessage {
        public int action;
        public String alias;
        public boolean aliasAction;
        public Set<String> tags;
    }

    public static synchronized JPushDispatcher getInstance() {
        if (instance == null) {
            instance = new JPushDispatcher();
        }
        return instance;
    }

    public void send(Context context, int sequence, PushMessage message) {
        LogUtils.print("JPushDispatcher", "send action " + message.action + ", sequence " + sequence + ", alias " + message.aliasAction);
        if (message.aliasAction) {
            // Only the field chosen by aliasAction is sent: with aliasAction true the tags are
            // ignored, and with false the alias is.
            JPushInterface.setAlias(context, sequence, message.alias);
        } else {
            JPushInterface.setTags(context, sequence, message.tags);
        }
    }

    public void handleArrived(Context context, NotificationMessage message) {
        LogUtils.print("JPushDispatcher", "arrived: " + message.notificationTitle + " " + message.notificationContent);
    }

    public void handleOpened(Context context, NotificationMessage message) {
        LogUtils.print("JPushDispatcher", "opened: " + message.notificationTitle + " " + message.notificationContent);
        Intent intent = new Intent(context, Msg_Activity.class);
        // The context here need not be an Activity, and starting an activity from a non-Activity
        // context requires the new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void handleDismissed(Context context, NotificationMessage message) {
        LogUtils.print("JPushDispatcher", "dismissed: " + message.notificationTitle + " " + message.notificationContent);
    }
}
