/*
 * Holds one plan type as an id and a title, filled by Gson and carried in Parcels. Data in this
 * package reads its list with this class's class loader, so each element comes back through this
 * CREATOR. The Parcel constructor must read id and then title, the order writeToParcel writes
 * them.
 */
package lp.clubapp.model_class.product_plan_type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One plan type (package) in Data. Callers show the title in a spinner and send the id.
 */
public class Productplantype implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;

    public Productplantype() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Productplantype(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing title before id here without changing the constructor would swap them, so a
        // spinner would show the id and send the title.
        dest.writeValue(id);
        dest.writeValue(title);
    }

    public static final Parcelable.Creator<Productplantype> CREATOR = new Parcelable.Creator<Productplantype>() {
        @Override
        public Productplantype createFromParcel(Parcel in) {
            return new Productplantype(in);
        }

        @Override
        public Productplantype[] newArray(int size) {
            return new Productplantype[size];
        }
    };
}
