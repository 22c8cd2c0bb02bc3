/*
 * Delivers push broadcasts through the application, as the push service would, and checks the
 * count MsgUtils keeps, the badge on UserManageActivity and the rows of Msg_Activity. Opening the
 * list clears the count, and opening a notification, by broadcast or by calling the receiver
 * directly, starts Msg_Activity. The second test checks the alias and tags the push client gets
 * after a card login.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.jpush.MyJPushMessageReceiver;
import com.elvovio.sccd.user.ui.msg.MsgInfo_Activity;
import com.elvovio.sccd.user.ui.msg.Msg_Activity;
import com.elvovio.sccd.user.ui.usermanage.UserManageActivity;
import com.elvovio.sccd.user.utils.MsgUtils;
import com.elvovio.sccd.user.utils.StringUtils;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/** Pushed messages and push registration, as the push service delivers them. */
public class MessageTest extends AppTestBase {

    /** A "2003" message and a notification are stored newest first and counted; the list clears the count. */
    @Test
    public void pushedMessagesAreListedNewestFirstAndCounted() {
        // Sends three broadcasts, but only two are counted: the "2001" message is not stored, so
        // the count is 2, not 3.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"2003\":{\"title\":\"认证提醒\",\"msg\":\"本期认证将于6月30日结束\",\"time\":\"2025-06-01 09:00:00\"}}"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"2001\":{\"msg\":\"不存\"}}"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.ALERT", "系统维护通知"));
        // Broadcasts are delivered on the main looper, so time is advanced before the count is
        // read.
        advance(10);
        assertEquals(2, MsgUtils.getMsgNumber());

        ActivityController<UserManageActivity> manage = Robolectric.buildActivity(UserManageActivity.class, new Intent()).setup();
        TextView badge = manage.get().findViewById(R.id.msgNumber);
        assertEquals("2", badge.getText().toString());
        ((View) byText(manage.get().getWindow().getDecorView(), "我的消息").getParent()).performClick();
        Intent open = nextStarted();
        assertEquals(Msg_Activity.class.getName(), open.getComponent().getClassName());
        Msg_Activity list = Robolectric.buildActivity(Msg_Activity.class, open).setup().get();
        advance(100);
        RecyclerView rows = list.findViewById(R.id.mMsgRe);
        // The notification arrived last and is row 0. It has no title of its own, so the list
        // shows a fixed system title above its alert text.
        assertEquals(2, rows.getChildCount());
        assertEquals("系统维护通知", text(rows.getChildAt(0), R.id.mMsgInfo));
        assertEquals("系统消息", text(rows.getChildAt(0), R.id.mMsgTitle));
        assertEquals("认证提醒", text(rows.getChildAt(1), R.id.mMsgTitle));
        assertEquals("2025-06-01 09:00:00", text(rows.getChildAt(1), R.id.mMsgTime));
        // Pausing and resuming reruns the screen's resume step. Because the list was opened, the
        // badge is now INVISIBLE, not GONE.
        manage.pause().resume();
        assertEquals(View.INVISIBLE, badge.getVisibility());

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.ALERT", "系统维护通知"));
        advance(10);
        // Opening notification 7 starts the message list.
        assertEquals(Msg_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // Built with no extras, the detail screen still shows its heading, and its back control
        // finishes it.
        Activity info = Robolectric.buildActivity(MsgInfo_Activity.class).setup().get();
        assertTrue(byText(info.getWindow().getDecorView(), "消息详情") != null);
        click(info, "返回");
        assertTrue(info.isFinishing());
    }

    /** A login sends the push client the hashed account as alias and the group as tag; an opened notification opens the list. */
    @Test
    public void loginRegistersAliasAndTagsAndOpenedNotificationOpensList() {
        loginByCard(UserManageTest.CARD);
        // The alias is the MD5 of the card number, and the tags are a single group code.
        assertEquals(StringUtils.md5(UserManageTest.CARD), JPushInterface.getAlias());
        assertEquals(Collections.singleton("610103"), JPushInterface.getTags());

        // Calls the receiver's open callback directly, without a broadcast, and expects the list
        // to open as well.
        new MyJPushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), new NotificationMessage("认证提醒", "本期认证即将结束"));
        assertEquals(Msg_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
