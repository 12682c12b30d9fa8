/*
 * Carries the inner part of the notification response: a result code, a message, and the
 * NotificationList items that Gson builds from notification_list. It is parcelled as the child of
 * AllNotificationByUser, writing result, message and then the list, and the Parcel constructor
 * reads them back in that same order.
 */
package lp.clubapp.model_class.notification_model_class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageStatus implements Parcelable {

    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("notification_list")
    @Expose
    private List<NotificationList> notificationList = null;

    public MessageStatus() {
    }

    protected MessageStatus(Parcel in) {
        result = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        // readList fills a fresh ArrayList, so an unparcelled object always has a non-null list,
        // which is empty when the written list was null or empty.
        notificationList = new ArrayList<>();
        in.readList(notificationList, NotificationList.class.getClassLoader());
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<NotificationList> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeValue(message);
        dest.writeList(notificationList);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MessageStatus> CREATOR = new Parcelable.Creator<MessageStatus>() {
        @Override
        public MessageStatus createFromParcel(Parcel in) {
            return new MessageStatus(in);
        }

        @Override
        public MessageStatus[] newArray(int size) {
            return new MessageStatus[size];
        }
    };

}
