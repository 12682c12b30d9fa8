/*
 * Top level of the ads response as Gson parses it, with the payload nested one level down in data.
 */
package lp.clubapp.model_class.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the ads list: tag, success and error codes, with the ads in Data.
 */
public class ListOfAds {

    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * success and error are boxed Integers, so a key the server leaves out stays null, and
     * comparing it with an int, as in getSuccess() == 1, throws NullPointerException on unboxing.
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

    public ListOfAds() {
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
