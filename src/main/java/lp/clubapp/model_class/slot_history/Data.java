package lp.clubapp.model_class.slot_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of BookingSlotClubOrdersAPI: the orders, or the server message. Gson fills order with an
 * ArrayList, which callers cast for putParcelableArrayList.
 */
public class Data {

    @SerializedName("order")
    @Expose
    private List<Order> order;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Order> getOrder() {
        return order;
    }

    public String getMessage() {
        return message;
    }
}
