/*
 * Holds one server reply envelope: a tag, success and error codes, and a Data payload. Gson fills
 * it from JSON by the @SerializedName keys, and Android can copy it between components as a
 * Parcelable through writeToParcel, the Parcel constructor and CREATOR.
 */
package lp.clubapp.model_class.booking_details_sports_health;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubProducts implements Parcelable
{

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * This is a boxed Integer, so it is null when the JSON lacks the key, and unboxing it to int
     * would then throw NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Reads each value back in the order writeToParcel wrote it: tag, success, error, data. A
     * field added to one method but not the other shifts every later read.
     */
    protected ClubProducts(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public ClubProducts() {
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tag);
        dest.writeValue(success);
        dest.writeValue(error);
        // writeValue stores a type tag before each value, so nulls survive the round trip. The
        // Data object must be a type writeValue accepts, such as a Parcelable, or it throws.
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ClubProducts> CREATOR = new Parcelable.Creator<ClubProducts>() {
        @Override
        public ClubProducts createFromParcel(Parcel in) {
            return new ClubProducts(in);
        }

        @Override
        public ClubProducts[] newArray(int size) {
            return new ClubProducts[size];
        }
    };
}
