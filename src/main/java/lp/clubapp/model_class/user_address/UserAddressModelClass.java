package lp.clubapp.model_class.user_address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the saved addresses of a restaurant user. data is the address list; callers
 * use only the first entry.
 */
public class UserAddressModelClass {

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
