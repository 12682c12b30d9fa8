package lp.clubapp.model_class.product_history_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of ProductHistory: the member's club orders, one Order per row.
 */
public class Data {

    @SerializedName("order")
    @Expose
    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }
}
