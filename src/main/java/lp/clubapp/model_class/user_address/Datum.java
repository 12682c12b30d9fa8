package lp.clubapp.model_class.user_address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved delivery address. Parcelable because it is passed between the restaurant screens under
 * "getAddress".
 */
public class Datum implements Parcelable {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Area name, matched against the names of the area list.
     */
    @SerializedName("select_area")
    @Expose
    private String selectArea;
    /**
     * Location name within the area, matched against the names of the area's location list.
     */
    @SerializedName("location")
    @Expose
    private String location;

    public Datum() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Datum(Parcel in) {
        address = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        selectArea = (String) in.readValue(String.class.getClassLoader());
        location = (String) in.readValue(String.class.getClassLoader());
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSelectArea() {
        return selectArea;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(address);
        dest.writeValue(mobile);
        dest.writeValue(selectArea);
        dest.writeValue(location);
    }

    public static final Parcelable.Creator<Datum> CREATOR = new Parcelable.Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
}
