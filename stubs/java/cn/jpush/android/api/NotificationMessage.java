// Stand-in for the push client's notification message handed to the receiver.
package cn.jpush.android.api;

public class e {

    public final String title;
    public final String content;

    public e(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
