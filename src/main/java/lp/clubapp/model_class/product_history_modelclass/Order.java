package lp.clubapp.model_class.product_history_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One club order in the product history list. incrementId is the order id that
 * ProductOrderHistoryDetailsFragment looks up.
 */
public class Order {

    @SerializedName("increment_id")
    @Expose
    private String incrementId;

    public String getIncrementId() {
        return incrementId;
    }
}
