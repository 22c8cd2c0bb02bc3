// Stand-in for the push client's notification message handed to the receiver.
package cn.jpush.android.api;

public class NotificationMessage {

    public final String notificationTitle;
    public final String notificationContent;

    public NotificationMessage(String notificationTitle, String notificationContent) {
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
    }
}
