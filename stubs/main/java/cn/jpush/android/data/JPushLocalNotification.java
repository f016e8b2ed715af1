// Stand-in for the JPush SDK's local notification (cn.jpush.android.data.JPushLocalNotification):
// the values JPushInterface.addLocalNotification posts and broadcasts.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private String content;
    private String title;
    private String extras;
    private long notificationId;
    private long broadcastTime;

    /** The notification layout (builder) id; the stand-in has one plain layout. */
    public void setBuilderId(long builderId) {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getExtras() {
        return extras;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
