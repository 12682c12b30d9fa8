package lp.clubapp.model_class.club_product_type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One plan type in the producttype list of Data. The title is shown in the plan spinner and the
 * id, kept as text, is the value sent for the selected plan.
 */
public class Producttype implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;

    public Producttype() {
    }

    /**
     * Reads id, then title, the order writeToParcel writes them.
     */
    protected Producttype(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
    }

    public static final Creator<Producttype> CREATOR = new Creator<Producttype>() {
        @Override
        public Producttype createFromParcel(Parcel in) {
            return new Producttype(in);
        }

        @Override
        public Producttype[] newArray(int size) {
            return new Producttype[size];
        }
    };
}
