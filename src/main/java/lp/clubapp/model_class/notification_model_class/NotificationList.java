package lp.clubapp.model_class.notification_model_class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification inside MessageStatus. whichClass names the screen a tap opens (for example
 * "sports" or "pay_coaching"), the same "which_class" key the push payload uses.
 */
public class NotificationList implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("which_class")
    @Expose
    private String whichClass;
    /**
     * Set for "pay_coaching" notifications; may be empty.
     */
    @SerializedName("order_id")
    @Expose
    private String orderId;

    public NotificationList() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NotificationList(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        whichClass = (String) in.readValue(String.class.getClassLoader());
        orderId = (String) in.readValue(String.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getWhichClass() {
        return whichClass;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(whichClass);
        dest.writeValue(orderId);
    }

    public static final Parcelable.Creator<NotificationList> CREATOR = new Parcelable.Creator<NotificationList>() {
        @Override
        public NotificationList createFromParcel(Parcel in) {
            return new NotificationList(in);
        }

        @Override
        public NotificationList[] newArray(int size) {
            return new NotificationList[size];
        }
    };
}
