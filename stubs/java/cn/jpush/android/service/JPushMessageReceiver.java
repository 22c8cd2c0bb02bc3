// Stand-in for the push client's receiver base: the push service calls a (arrived), b (opened), c (dismissed).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.e;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context, e message) {
    }

    public void b(Context context, e message) {
    }

    public void c(Context context, e message) {
    }
}
