/*
 * Holds the notification-list response: Gson fills a tag, success and error codes and a nested
 * MessageStatus from the JSON keys named in @SerializedName, and the object can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the four
 * fields in one order: tag, success, error, messageStatus. The nested MessageStatus goes through
 * writeValue, which records its class so that readValue can find MessageStatus.CREATOR through the
 * given class loader.
 */
package lp.clubapp.model_class.notification_model_class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllNotificationByUser implements Parcelable {

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * Boxed Integer rather than int, so a key missing from the JSON stays null, and
     * writeValue/readValue carry that null through the parcel.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("message_status")
    @Expose
    private MessageStatus messageStatus;

    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would cast a value to
     * the wrong type and throw ClassCastException.
     */
    protected AllNotificationByUser(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        messageStatus = (MessageStatus) in.readValue(MessageStatus.class.getClassLoader());
    }

    public AllNotificationByUser() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tag);
        dest.writeValue(success);
        dest.writeValue(error);
        dest.writeValue(messageStatus);
    }

    /**
     * Android looks this field up by its name CREATOR through reflection when unparcelling, so no
     * code here calls it directly.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AllNotificationByUser> CREATOR = new Parcelable.Creator<AllNotificationByUser>() {
        @Override
        public AllNotificationByUser createFromParcel(Parcel in) {
            return new AllNotificationByUser(in);
        }

        @Override
        public AllNotificationByUser[] newArray(int size) {
            return new AllNotificationByUser[size];
        }
    };

}
