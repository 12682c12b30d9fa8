/*
 * Holds a response envelope that Gson fills from the JSON keys tag, success, error and data, and
 * that Android can pass between components as a Parcelable. Gson sets the fields directly by
 * reflection. The Parcel path goes through writeToParcel, then CREATOR, which calls the protected
 * constructor to read the same four values back.
 */
package lp.clubapp.model_class.MemberDetails_ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberDetails implements Parcelable {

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
     * Reads must follow writeToParcel's order of tag, success, error, data. readValue returns each
     * value as an Object, so a read that falls out of step would cast the wrong value and throw
     * ClassCastException.
     */
    protected MemberDetails(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public MemberDetails() {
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
     * Android looks up this static field by the exact name CREATOR to rebuild instances. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<MemberDetails> CREATOR = new Creator<MemberDetails>() {
        @Override
        public MemberDetails createFromParcel(Parcel in) {
            return new MemberDetails(in);
        }

        @Override
        public MemberDetails[] newArray(int size) {
            return new MemberDetails[size];
        }
    };

}
