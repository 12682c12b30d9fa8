/*
 * Top-level response for order details: a tag, success and error codes, and one nested Data
 * object, built by Gson and passable as a Parcelable. The four values are written and read in the
 * order tag, success, error, data. writeValue stores the class name of Data so that readValue can
 * locate Data.CREATOR with the supplied class loader, and a null data comes back as null after the
 * round trip.
 */
package lp.clubapp.model_class.order_history_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderHistoryDetailsClass implements Parcelable {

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
     * The casts assume the exact write order of writeToParcel; a mismatch shows up as a
     * ClassCastException at unparcel time.
     */
    protected OrderHistoryDetailsClass(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public OrderHistoryDetailsClass() {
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

    /**
     * Returns zero because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tag);
        dest.writeValue(success);
        dest.writeValue(error);
        dest.writeValue(data);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderHistoryDetailsClass> CREATOR = new Parcelable.Creator<OrderHistoryDetailsClass>() {
        @Override
        public OrderHistoryDetailsClass createFromParcel(Parcel in) {
            return new OrderHistoryDetailsClass(in);
        }

        @Override
        public OrderHistoryDetailsClass[] newArray(int size) {
            return new OrderHistoryDetailsClass[size];
        }
    };
}
