package lp.clubapp.model_class.MemberDetails_ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of MemberDetails: the member found for a membership type and number, or the server
 * message. Parcelable because MemberDetails is.
 */
public class Data implements Parcelable {

    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        user = (User) in.readValue(User.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user);
        dest.writeValue(message);
    }

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
