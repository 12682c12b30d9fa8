/*
 * Carries an order's details from Gson parsing into an Android parcel and back. Gson fills the two
 * lists and the message from JSON. writeToParcel writes the order list, then the slot list, then
 * the message, and the Parcel constructor reads them back in that order, with each element class
 * using its own Parcelable code.
 */
package lp.clubapp.model_class.club_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of ClubOrderDetailByOrderIdAPI: the order (callers use the first entry), its booked
 * slots, or the server message. Parcelable, because ClubOrderDetailByOrderIdAPI writes it into its
 * parcel.
 */
public class Data implements Parcelable {

    @SerializedName("order")
    @Expose
    private List<Order> order = null;
    @SerializedName("order_slot")
    @Expose
    private List<OrderSlot> orderSlot = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        // Both lists are created before reading because readList adds into an existing list. A
        // null list written to the parcel comes back empty instead of null, so a caller that takes
        // the first order must still check the size.
        order = new ArrayList<>();
        in.readList(order, Order.class.getClassLoader());
        orderSlot = new ArrayList<>();
        in.readList(orderSlot, OrderSlot.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public List<Order> getOrder() {
        return order;
    }

    public void setOrder(List<Order> order) {
        this.order = order;
    }

    public List<OrderSlot> getOrderSlot() {
        return orderSlot;
    }

    public void setOrderSlot(List<OrderSlot> orderSlot) {
        this.orderSlot = orderSlot;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists look alike in the parcel, so swapping these two writes would make the
        // constructor put OrderSlot objects into the order list.
        dest.writeList(order);
        dest.writeList(orderSlot);
        dest.writeValue(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
