/*
 * Holds one gate record, category_id, pi_id and name, read by Gson and sent through a Parcel.
 * Gates keeps one of these under its "Entry Gate" key. name has a getter but no setter, so only
 * Gson or the Parcel constructor sets it.
 */
package lp.clubapp.model_class.active_sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EntryGate implements Parcelable {

    @SerializedName("category_id")
    @Expose
    private int catId;

    @SerializedName("pi_id")
    @Expose
    private String piId;
    @SerializedName("name")
    @Expose
    private String name;

    protected EntryGate(Parcel in) {
        // writeValue boxed catId into an Integer, so readValue returns an Integer that the int
        // cast unboxes. The class loader passed here is not used for Integer or String values.
        catId = (int) in.readValue(String.class.getClassLoader());
        piId = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
    }

    public EntryGate() {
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


    public static final Creator<EntryGate> CREATOR = new Creator<EntryGate>() {
        @Override
        public EntryGate createFromParcel(Parcel in) {
            return new EntryGate(in);
        }

        @Override
        public EntryGate[] newArray(int size) {
            return new EntryGate[size];
        }
    };
}
