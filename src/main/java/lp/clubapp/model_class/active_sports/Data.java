package lp.clubapp.model_class.active_sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of ActiveSports: the member's active sports and the entry and exit gates, or the server
 * message. Parcelable because HomeFragment passes the whole response under "responseActiveSports".
 */
public class Data implements Parcelable {

    @SerializedName("sports")
    @Expose
    private List<Sport> sports;
    @SerializedName("gates")
    @Expose
    private Gates gates;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        sports = new ArrayList<>();
        in.readList(sports, Sport.class.getClassLoader());
        gates = (Gates) in.readValue(Gates.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public List<Sport> getSports() {
        return sports;
    }

    public Gates getGates() {
        return gates;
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
        dest.writeList(sports);
        dest.writeValue(gates);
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
