package lp.clubapp.model_class.active_sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the object under the "Exit Gate" key of Gates. Like EntryGate, name has a getter but no
 * setter.
 */
public class ExitGate implements Parcelable {

    @SerializedName("category_id")
    @Expose
    private int catId;
    @SerializedName("pi_id")
    @Expose
    private String piId;
    @SerializedName("name")
    @Expose
    private String name;

    protected ExitGate(Parcel in) {
        // Unboxes the Integer written from catId. Reads must stay in catId, piId, name order to match
        // writeToParcel.
        catId = (int) in.readValue(String.class.getClassLoader());
        piId = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
    }

    public ExitGate() {
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(catId);
        dest.writeValue(piId);
        dest.writeValue(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ExitGate> CREATOR = new Creator<ExitGate>() {
        @Override
        public ExitGate createFromParcel(Parcel in) {
            return new ExitGate(in);
        }

        @Override
        public ExitGate[] newArray(int size) {
            return new ExitGate[size];
        }
    };
}
