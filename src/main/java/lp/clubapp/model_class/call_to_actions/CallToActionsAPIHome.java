/*
 * Gson builds this top-level object from the click to call response and fills each field from the
 * key in its SerializedName. The nested data object is parsed into the Data class of the same
 * package.
 */
package lp.clubapp.model_class.call_to_actions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the click to call list: tag, success and error codes, with the entries in
 * Data.
 */
public class CallToActionsAPIHome {

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * Boxed, so a missing key leaves null; comparing it with an int unboxes it and would then
     * throw a NullPointerException.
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

    public CallToActionsAPIHome() {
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
}
