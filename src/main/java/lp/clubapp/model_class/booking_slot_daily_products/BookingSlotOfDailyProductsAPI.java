/*
 * Carries the reply of a booking-slot request: a tag, success and error codes, and a Data payload
 * that Gson maps from the JSON keys named in @SerializedName. As a Parcelable it can be put into
 * an Intent or Bundle: writeToParcel flattens the four fields, and CREATOR rebuilds the object
 * through the protected Parcel constructor.
 */
package lp.clubapp.model_class.booking_slot_daily_products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingSlotOfDailyProductsAPI implements Parcelable
{

    @SerializedName("tag")
    @Expose
    private String tag;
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
     * Each readValue call consumes the next entry that writeToParcel produced, so the reads must
     * follow its order exactly.
     */
    protected BookingSlotOfDailyProductsAPI(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public BookingSlotOfDailyProductsAPI() {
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
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        // Zero states that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances, which is why it is
     * public static final even though no code here reads it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BookingSlotOfDailyProductsAPI> CREATOR = new Parcelable.Creator<BookingSlotOfDailyProductsAPI>() {
        @Override
        public BookingSlotOfDailyProductsAPI createFromParcel(Parcel in) {
            return new BookingSlotOfDailyProductsAPI(in);
        }

        @Override
        public BookingSlotOfDailyProductsAPI[] newArray(int size) {
            return new BookingSlotOfDailyProductsAPI[size];
        }
    };
}
