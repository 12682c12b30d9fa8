/*
 * Gson fills these fields from the getLocation reply's JSON keys, as named in each SerializedName;
 * the class has no logic, and callers read success before walking data.
 */
package lp.clubapp.model_class.get_location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the getLocation call: tag, success and error codes, and data listing the
 * delivery locations of the chosen area.
 */
public class GetLocation {

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * Boxed, so a reply without "success" leaves it null, and unboxing it in a comparison would
     * throw.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("error")
    @Expose
    private Integer error;
    /**
     * Stays null when the reply has no "data" key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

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
}
