/*
 * Reads the stored message list and the unread count from two SharedPreferences stores through
 * SpUtils, and resets that count.
 */
package com.elvovio.sccd.user.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvovio.sccd.user.entity.UserMsg;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MsgUtils {
    /**
     * Returns an empty list when nothing is stored under listJson in the jPush store; otherwise
     * Gson parses the stored JSON.
     */
    public static List<UserMsg> getMsgList(){
        Gson gson = new Gson();
        SpUtils sp = SpUtils.getInstance("jPush");
        String json  = sp.getString("listJson","");
        List<UserMsg> list = new ArrayList<>();

        if (!json.equals("")){
            // The anonymous TypeToken subclass keeps the List<UserMsg> type that erasure would
            // lose, so Gson builds UserMsg objects.
            Type type = new TypeToken<List<UserMsg>>() {
            }.getType();
            list = gson.fromJson(json,type);
        }

        return list;

    }

    /**
     * The count lives in the separate user store and defaults to 0.
     */
    public static int getMsgNumber(){
        SpUtils sp = SpUtils.getInstance("user");
        return sp.getInt("msgNumber",0);
    }
    public static void clearMsgNumber(){
        SpUtils sp = SpUtils.getInstance("user");
        sp.putInt("msgNumber",0);
    }
}
