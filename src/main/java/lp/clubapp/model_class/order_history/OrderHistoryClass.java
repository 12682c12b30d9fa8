package lp.clubapp.model_class.order_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the restaurant order history call. data is the list of orders, one Datum per
 * order; it is not Parcelable because Datum is not.
 */
public class OrderHistoryClass {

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
    private List<Datum> data;

    public String getTag() {
        return tag;
    }

    public Integer getSuccess() {
        return success;
    }

    public Integer getError() {
        return error;
    }

    public List<Datum> getData() {
        return data;
    }
}
