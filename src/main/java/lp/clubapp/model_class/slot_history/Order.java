/*
 * Carries one reservable order from the Gson-parsed order list into the next screen as a Parcel.
 * All ten fields are Strings, including the ids, the limit and the count, so the JSON text passes
 * through unchanged and no number parsing happens here. writeToParcel and the Parcel constructor
 * share one field sequence, and CREATOR rebuilds each Order from it. A field added on one side
 * needs the same slot on the other.
 */
package lp.clubapp.model_class.slot_history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order whose slots can be reserved. Parcelable because the order list is passed to
 * ProductHistoryListForReserveSlotFragment under "responseClass". The ids and counts are sent on as
 * text in the slot booking request; the product, plan and dates are shown in the order list.
 */
public class Order implements Parcelable {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("order_member_id")
    @Expose
    private String orderMemberId;
    /**
     * Kept as text like bookingCount, so comparing the two as numbers needs Integer.parseInt
     * first. As text, "10" sorts before "9".
     */
    @SerializedName("max_booking_allowed")
    @Expose
    private String maxBookingAllowed;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("booking_count")
    @Expose
    private String bookingCount;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_type_name")
    @Expose
    private String productTypeName;
    /**
     * Kept exactly as the server sent it; no date format is checked or parsed here.
     */
    @SerializedName("booked_from_date")
    @Expose
    private String bookedFromDate;
    @SerializedName("booked_to_date")
    @Expose
    private String bookedToDate;

    /**
     * There are no setters, so an instance built here keeps null fields unless they are filled by
     * reflection, as Gson does.
     */
    public Order() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Order(Parcel in) {
        // readValue returns null wherever writeValue stored null, so an order without, say,
        // product_name still unparcels.
        orderId = (String) in.readValue(String.class.getClassLoader());
        productId = (String) in.readValue(String.class.getClassLoader());
        orderMemberId = (String) in.readValue(String.class.getClassLoader());
        maxBookingAllowed = (String) in.readValue(String.class.getClassLoader());
        categoryId = (String) in.readValue(String.class.getClassLoader());
        bookingCount = (String) in.readValue(String.class.getClassLoader());
        productName = (String) in.readValue(String.class.getClassLoader());
        productTypeName = (String) in.readValue(String.class.getClassLoader());
        bookedFromDate = (String) in.readValue(String.class.getClassLoader());
        bookedToDate = (String) in.readValue(String.class.getClassLoader());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderMemberId() {
        return orderMemberId;
    }

    public String getMaxBookingAllowed() {
        return maxBookingAllowed;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getBookingCount() {
        return bookingCount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getBookedFromDate() {
        return bookedFromDate;
    }

    public String getBookedToDate() {
        return bookedToDate;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the ten String fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must match the constructor's reads one for one. Every field is a String, so a
        // mismatch would not throw; it would silently put, for example, the product id into
        // orderId.
        dest.writeValue(orderId);
        dest.writeValue(productId);
        dest.writeValue(orderMemberId);
        dest.writeValue(maxBookingAllowed);
        dest.writeValue(categoryId);
        dest.writeValue(bookingCount);
        dest.writeValue(productName);
        dest.writeValue(productTypeName);
        dest.writeValue(bookedFromDate);
        dest.writeValue(bookedToDate);
    }

    /**
     * Looked up by name when a list of Order is read back from a Bundle; newArray backs
     * typed-array reads.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
