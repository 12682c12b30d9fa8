package lp.clubapp.model_class.managing_committee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the managing committee call: tag, success and error codes, plus the Data
 * payload.
 */
public class ManagingCommitteeResponse {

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

    public String getTag() {
        return tag;
    }

    public Integer getSuccess() {
        return success;
    }

    public Integer getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}
