package lp.clubapp.model_class.getMemberID_modelclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of MemberID with the server's message, shown as a toast whatever the outcome. It is
 * Parcelable because the login screen puts it into the register screen's Intent as "otpResponse".
 */
public class Data implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    protected Data(Parcel in) {
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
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
