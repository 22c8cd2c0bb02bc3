/*
 * Reacts to JPush broadcast intents by action. Registration, rich-push callbacks and connection
 * changes are only logged, and a tapped notification opens Msg_Activity from the top activity in
 * ActivityStack. A custom message whose JSON has a "2003" object, and any arriving notification
 * with extras, each increment the "msgNumber" count in the "user" preferences. Each also becomes a
 * UserMsg stored as JSON under "listJson" in the "jPush" preferences, placed before the entries
 * MsgUtils.getMsgList() returns. Any exception inside onReceive is caught and printed, so a bad
 * payload ends handling of that one broadcast.
 */
package com.elvovio.sccd.user.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.entity.UserMsg;
import com.elvovio.sccd.user.ui.msg.Msg_Activity;
import com.elvovio.sccd.user.utils.DateUtils;
import com.elvovio.sccd.user.utils.LogUtils;
import com.elvovio.sccd.user.utils.MsgUtils;
import com.elvovio.sccd.user.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Bundle bundle = intent.getExtras();
            // The full extras dump from bundleToString is logged for every action before the
            // action is checked.
            LogUtils.print("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                LogUtils.print("JIGUANG-Example", "[MyReceiver] \u63a5\u6536Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.print("JIGUANG-Example", "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String JpushmMsg = bundle.getString("cn.jpush.android.MESSAGE");
                // An empty or absent message is ignored; text that is not JSON throws
                // JSONException, which the outer catch prints.
                if (!TextUtils.isEmpty(JpushmMsg)){
                    JSONObject jsonObject = new JSONObject(JpushmMsg);
                    // Only payloads with a top-level "2003" key are counted and saved; other
                    // custom messages are just logged.
                    if (jsonObject.has("2003")){
                        SpUtils userSp = SpUtils.getInstance("user");
                        int msgNumber = userSp.getInt("msgNumber", 0);
                        // Read, add one, write back: a stored 4 becomes 5, and a missing value
                        // starts from 0, so the first message stores 1.
                        msgNumber++;
                        SpUtils.getInstance("user").putInt("msgNumber", msgNumber);
                        // getJSONObject throws if "2003" is not an object; the count has already
                        // been raised by then, but the list is left as it was.
                        JSONObject jsonObject2003 = jsonObject.getJSONObject("2003");
                        // Missing fields fall back: title to "系统消息", time to DateUtils.now(), and
                        // imageUrl and msg to an empty string.
                        String title = jsonObject2003.optString("title","系统消息");
                        String msg = jsonObject2003.optString("msg");
                        String time = jsonObject2003.optString("time", DateUtils.now());
                        String imageUrl = jsonObject2003.optString("imageUrl", "");
                        List<UserMsg> msgList = new ArrayList<>();
                        UserMsg userMsg = new UserMsg();
                        userMsg.setMsg(msg);
                        userMsg.setTitle(title);
                        userMsg.setTime(time);
                        userMsg.setImageUrl(imageUrl);
                        msgList.add(userMsg);
                        Gson gson = new Gson();
                        SpUtils jpushSp = SpUtils.getInstance("jPush");
                        // The new entry goes first and the stored ones follow, so the list is
                        // newest first: stored [B, A] plus new C gives [C, B, A].
                        msgList.addAll(MsgUtils.getMsgList());
                        String list = gson.toJson(msgList);
                        LogUtils.print(list);
                        // The whole list is rewritten each time, replacing the previous "listJson"
                        // value.
                        jpushSp.putString("listJson", list);
                    }
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
            {
                // Without extras, nothing is counted or stored.
                if (bundle == null) {
                    return;
                }
                SpUtils userSp = SpUtils.getInstance("user");
                int msgNumber = userSp.getInt("msgNumber", 0);
                msgNumber++;
                SpUtils.getInstance("user").putInt("msgNumber", msgNumber);
                String text;
                // The custom message text is preferred; when it is empty or absent, the alert text
                // is used instead.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"))) {
                    text = bundle.getString("cn.jpush.android.ALERT");
                } else {
                    text = bundle.getString("cn.jpush.android.MESSAGE");
                }
                String time = DateUtils.now();
                List<UserMsg> msgList = new ArrayList<>();
                UserMsg userMsg = new UserMsg();
                userMsg.setMsg(text);
                // Notifications always get this fixed title and no image, unlike the "2003" path,
                // which reads both from the payload.
                userMsg.setTitle("系统消息");
                userMsg.setTime(time);
                userMsg.setImageUrl("");
                msgList.add(userMsg);
                Gson gson = new Gson();
                SpUtils jpushSp = SpUtils.getInstance("jPush");
                msgList.addAll(MsgUtils.getMsgList());
                String list = gson.toJson(msgList);
                LogUtils.print(list);
                jpushSp.putString("listJson", list);
                LogUtils.print("JIGUANG-Example", "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5\u7684\u6d88\u606f: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.print("JIGUANG-Example", "[MyReceiver] \u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
                //打开消息界面
                Intent msgIntent = new Intent(ActivityStack.getInstance().getTopActivity(), Msg_Activity.class);
                // The new screen is started from whichever activity is currently on top, which
                // also serves as the Intent's context.
                ActivityStack.getInstance().getTopActivity().startActivity(msgIntent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.print("JIGUANG-Example", "[MyReceiver] \u7528\u6237\u6536\u5230\u5230RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The state comes from the intent's extras and reads false when the extra is
                // missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.info("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.print("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    // \u6253\u5370\u6240\u6709\u7684 intent extra \u6570\u636e
    private static String bundleToString(Bundle bundle){
        StringBuilder sb = new StringBuilder();
        // Each extra is printed on its own line; NOTIFICATION_ID is read as an int and
        // CONNECTION_CHANGE as a boolean, while other keys are read as strings.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if(key.equals("cn.jpush.android.EXTRA")){
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.warn("JIGUANG-Example", "This message has no Extra data");
                    // An empty EXTRA adds nothing to the dump, only a warning.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        // Each inner JSON field becomes its own line under the EXTRA key:
                        // {"a":"1","b":"2"} gives "[a - 1]" and "[b - 2]" entries.
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // EXTRA text that is not JSON adds no lines; only the error is logged.
                    LogUtils.error("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
