/*
 * Holds the nested data object of ClubOrderResponse. Gson fills the order and the message by their
 * keys, and a field whose key is missing stays null, so check the order before reading its id.
 */
package lp.clubapp.model_class.club_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of ClubOrderResponse: the order that was created, or the server message.
 */
public class Data {

    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
