/*
 * Parses the area list response with Gson and, as a Parcelable, carries it across a Bundle. Unlike
 * the other wrappers, data is the list of Datum itself rather than a nested object, so there is no
 * message field; the Parcel path writes tag, success, error, then the list, and the protected
 * constructor reads them back in that order.
 */
package lp.clubapp.model_class.area;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper for the delivery area list (tag=getselectArea): tag, success and error codes,
 * with the areas in data. Parcelable, because it is passed on in a Bundle as "getArea".
 */
public class GetArea implements Parcelable {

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
    private List<Datum> data = null;

    public GetArea() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GetArea(Parcel in) {
        tag = (String) in.readValue(String.class.getClassLoader());
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        error = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList appends into an existing list instead of returning one, so the list is made
        // first; a list that was null when written comes back here as an empty list.
        data = new ArrayList<>();
        in.readList(data, Datum.class.getClassLoader());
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

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null success or error Integers are read
        // back as null rather than zero.
        dest.writeValue(tag);
        dest.writeValue(success);
        dest.writeValue(error);
        dest.writeList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GetArea> CREATOR = new Parcelable.Creator<GetArea>() {
        @Override
        public GetArea createFromParcel(Parcel in) {
            return new GetArea(in);
        }

        @Override
        public GetArea[] newArray(int size) {
            return new GetArea[size];
        }
    };
}
