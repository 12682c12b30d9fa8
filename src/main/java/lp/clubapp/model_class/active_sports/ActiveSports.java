/*
 * Wraps the active-sports response, with tag, success and error plus a data object of this
 * package's Data type, deserialized by Gson and parcelled field by field. The Parcel constructor
 * and writeToParcel form a pair that must list the same fields in the same order.
 */
package lp.clubapp.model_class.active_sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveSports implements Parcelable{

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
     * Example of the order rule: if writeToParcel sent data before tag, this first read would
     * receive the nested object, and the String cast would throw ClassCastException.
     */
    protected ActiveSports(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public ActiveSports() {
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
        return 0;
    }


    /**
     * Android finds this Creator through the CREATOR name. It only forwards to the Parcel
     * constructor or allocates an empty array.
     */
    public static final Creator<ActiveSports> CREATOR = new Creator<ActiveSports>() {
        @Override
        public ActiveSports createFromParcel(Parcel in) {
            return new ActiveSports(in);
        }

        @Override
        public ActiveSports[] newArray(int size) {
            return new ActiveSports[size];
        }
    };

}
