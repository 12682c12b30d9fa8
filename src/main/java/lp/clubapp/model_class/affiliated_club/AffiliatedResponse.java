/*
 * Gson parses the affiliated clubs response into this class; the club list and message sit one
 * level down in the data object.
 */
package lp.clubapp.model_class.affiliated_club;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the affiliated clubs list: tag, success and error codes, with the clubs in
 * Data.
 */
public class AffiliatedResponse {

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * Boxed, so an absent success or error key leaves null here; unboxing it in a numeric
     * comparison throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("error")
    @Expose
    private Integer error;
    /**
     * Null when the response has no data object, so check it before calling getClubs.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public AffiliatedResponse() {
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
