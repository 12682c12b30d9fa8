/*
 * Holds one club order as parsed by Gson and lets it cross screens inside a parcel. Gson fills the
 * thirteen text fields from their JSON keys. writeToParcel writes them one by one, and the Parcel
 * constructor reads them back in the same sequence, so the two must be kept in step when a field
 * is added. A missing key stays null, and nulls survive the parcel.
 */
package lp.clubapp.model_class.club_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One club order with its buyer, total, status and booked dates. All values are text as sent by
 * the server; orderStatus "3" marks an order that still waits for payment.
 */
public class Order implements Parcelable {

    /**
     * Gson matches the key in SerializedName, so the field can be renamed, but the key must follow
     * the server.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The buyer's contact details are kept as sent; no format is checked here.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Kept as text, so it must be parsed before any arithmetic.
     */
    @SerializedName("order_total")
    @Expose
    private String orderTotal;
    /**
     * Text, so the pending-payment check is a string comparison; "3".equals(orderStatus) gives
     * false for a null status, while orderStatus.equals("3") would throw.
     */
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("order_status_title")
    @Expose
    private String orderStatusTitle;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_type_name")
    @Expose
    private String productTypeName;
    @SerializedName("ordered_for")
    @Expose
    private String orderedFor;
    /**
     * The booked dates arrive as text in the server's format and are not parsed or checked for
     * order here.
     */
    @SerializedName("booked_from_date")
    @Expose
    private String bookedFromDate;
    @SerializedName("booked_to_date")
    @Expose
    private String bookedToDate;
    @SerializedName("checked_out_time")
    @Expose
    private String checkedOutTime;

    public Order() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Order(Parcel in) {
        // readValue returns either the value or null according to its type tag, so the String cast
        // holds for every field that writeValue wrote.
        id = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        orderTotal = (String) in.readValue(String.class.getClassLoader());
        orderStatus = (String) in.readValue(String.class.getClassLoader());
        orderStatusTitle = (String) in.readValue(String.class.getClassLoader());
        productName = (String) in.readValue(String.class.getClassLoader());
        productTypeName = (String) in.readValue(String.class.getClassLoader());
        orderedFor = (String) in.readValue(String.class.getClassLoader());
        bookedFromDate = (String) in.readValue(String.class.getClassLoader());
        bookedToDate = (String) in.readValue(String.class.getClassLoader());
        checkedOutTime = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusTitle() {
        return orderStatusTitle;
    }

    public void setOrderStatusTitle(String orderStatusTitle) {
        this.orderStatusTitle = orderStatusTitle;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getOrderedFor() {
        return orderedFor;
    }

    public void setOrderedFor(String orderedFor) {
        this.orderedFor = orderedFor;
    }

    public String getBookedFromDate() {
        return bookedFromDate;
    }

    public void setBookedFromDate(String bookedFromDate) {
        this.bookedFromDate = bookedFromDate;
    }

    public String getBookedToDate() {
        return bookedToDate;
    }

    public void setBookedToDate(String bookedToDate) {
        this.bookedToDate = bookedToDate;
    }

    public String getCheckedOutTime() {
        return checkedOutTime;
    }

    public void setCheckedOutTime(String checkedOutTime) {
        this.checkedOutTime = checkedOutTime;
    }

    /**
     * Writes in the same sequence the constructor reads. For example, writing email before name
     * would make the constructor store the email in name and the name in email.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(email);
        dest.writeValue(mobile);
        dest.writeValue(orderTotal);
        dest.writeValue(orderStatus);
        dest.writeValue(orderStatusTitle);
        dest.writeValue(productName);
        dest.writeValue(productTypeName);
        dest.writeValue(orderedFor);
        dest.writeValue(bookedFromDate);
        dest.writeValue(bookedToDate);
        dest.writeValue(checkedOutTime);
    }

    /**
     * 0 marks that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR; Data's readList reaches it through
     * Order's class loader to rebuild each order.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        // Returns an array of nulls of the given size, for parcels that hold Order arrays.
        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
