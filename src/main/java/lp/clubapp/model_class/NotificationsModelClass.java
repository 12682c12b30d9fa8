/*
 * Read-only record of six strings for one notification, set once by the constructor and exposed
 * only through getters, so an instance never changes after creation.
 */
package lp.clubapp.model_class;

public class NotificationsModelClass {
    private String title;
    private String description;
    private String tag;
    private String date;
    private String time;
    private String orderId;

    /**
     * Arguments bind by position as title, description, tag, date, time, orderId; all are String,
     * so swapping two of them still compiles.
     */
    public NotificationsModelClass(String title, String description, String tag, String date, String time, String orderId) {
        this.title = title;
        this.description = description;
        this.tag = tag;
        this.date = date;
        this.time = time;
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTag() { return tag; }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
