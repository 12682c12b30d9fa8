/*
 * Holds a response envelope with tag, success, error and data keys, filled by Gson and passed
 * between Android components as a Parcelable. With no import for it, its data field is typed as
 * the Data class of this same package, not the Data used by the member or sports envelopes.
 */
package lp.clubapp.model_class.PayGuestFee_modelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetectGuestDate implements Parcelable{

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
     * Passing Data's class loader lets readValue find the nested object's class. The four reads
     * must stay in writeToParcel's order.
     */
    protected SetectGuestDate(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public SetectGuestDate() {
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
     * Writes tag, success, error, then data. A null in any of them is written as a null marker and
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tag);
        dest.writeValue(success);
        dest.writeValue(error);
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<SetectGuestDate> CREATOR = new Creator<SetectGuestDate>() {
        @Override
        public SetectGuestDate createFromParcel(Parcel in) {
            return new SetectGuestDate(in);
        }

        @Override
        public SetectGuestDate[] newArray(int size) {
            return new SetectGuestDate[size];
        }
    };


}
