/*
 * Wraps the reply of an order-detail lookup: a tag, success and error codes, and a Data payload
 * from the same package. Gson maps it from JSON, and it is Parcelable so the whole reply can be
 * handed to another component in one piece.
 */
package lp.clubapp.model_class.club_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubOrderDetailByOrderIdAPI implements Parcelable
{

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * success and error are boxed; a reply missing either key leaves it null instead of 0.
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
     * Mirrors writeToParcel field for field. readValue returns the object that writeValue tagged,
     * so each cast must match the field type written at that position.
     */
    protected ClubOrderDetailByOrderIdAPI(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public ClubOrderDetailByOrderIdAPI() {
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
        // data is written last and read last; writeValue throws a RuntimeException if the Data
        // object is not a type Parcel can write.
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ClubOrderDetailByOrderIdAPI> CREATOR = new Parcelable.Creator<ClubOrderDetailByOrderIdAPI>() {
        @Override
        public ClubOrderDetailByOrderIdAPI createFromParcel(Parcel in) {
            return new ClubOrderDetailByOrderIdAPI(in);
        }

        @Override
        public ClubOrderDetailByOrderIdAPI[] newArray(int size) {
            return new ClubOrderDetailByOrderIdAPI[size];
        }
    };
}
