// Stand-in for the push client: records its start, the settings, the alias and the tags it is given.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean initialised;
    private static int setting;
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static synchronized void init(Context context) {
        initialised = true;
    }

    public static synchronized void f(Context context, int value) {
        setting = value;
    }

    /**
     * Stores the alias at once, unlike JPush, which sets it on its server and reports back
     * asynchronously.
     */
    public static synchronized void setAlias(Context context, int sequence, String value) {
        alias = value;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> values) {
        tags = new HashSet<>(values);
    }

    public static synchronized boolean isInitialised() {
        return initialised;
    }

    public static synchronized int getSetting() {
        return setting;
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }
}
