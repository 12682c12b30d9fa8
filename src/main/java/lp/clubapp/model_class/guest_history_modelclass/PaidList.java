package lp.clubapp.model_class.guest_history_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One paid guest order in GetGuestOrderList. Its guest_order_id is passed as the "orderId"
 * argument of the screen that lists the order's guests.
 */
public class PaidList {

    @SerializedName("guest_order_id")
    @Expose
    private String guestOrderId;

    public String getGuestOrderId() {
        return guestOrderId;
    }

    public void setGuestOrderId(String guestOrderId) {
        this.guestOrderId = guestOrderId;
    }
}
