package lp.clubapp.model_class.area;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery area. Parcelable so it can travel inside GetArea.
 */
public class Datum implements Parcelable {

    /**
     * Area name, shown in the area spinner and compared with the saved address.
     */
    @SerializedName("area")
    @Expose
    private String area;

    public Datum() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Datum(Parcel in) {
        area = (String) in.readValue(String.class.getClassLoader());
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(area);
    }

    @Override
    public int describeContents() {
        return 0;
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
