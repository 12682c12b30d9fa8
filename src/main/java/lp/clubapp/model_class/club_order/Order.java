package lp.clubapp.model_class.club_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The order created by a booking call. Only its id is read, to update the payment info and open
 * the payment page.
 */
public class Order {

    @SerializedName("order_id")
    @Expose
    private String orderId;

    public Order() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
