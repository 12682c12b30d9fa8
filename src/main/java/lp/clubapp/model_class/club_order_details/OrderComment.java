/*
 * Holds one status comment attached to an order: its id, the order id, the comment text, the order
 * status at that point, a checkout time and two visibility flags. All are strings, exactly as the
 * JSON sends them. Gson fills it by the @SerializedName keys, and writeToParcel with the Parcel
 * constructor let it be passed between Android components.
 */
package lp.clubapp.model_class.club_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderComment implements Parcelable
{

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as raw text with no parsing done here, and a missing key leaves it null.
     */
    @SerializedName("checked_out_time")
    @Expose
    private String checkedOutTime;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    /**
     * The two flags are strings rather than booleans, so callers compare text. Calling equals on
     * the literal rather than on the field avoids a NullPointerException when the key was missing.
     */
    @SerializedName("is_visible_on_front")
    @Expose
    private String isVisibleOnFront;
    @SerializedName("is_customer_notified")
    @Expose
    private String isCustomerNotified;

    /**
     * Seven string reads in the order writeToParcel wrote them. Swapping two lines would not fail
     * but would silently put, say, the comment text into orderStatus.
     */
    protected OrderComment(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        checkedOutTime = (String) in.readValue(String.class.getClassLoader());
        orderId = (String) in.readValue(String.class.getClassLoader());
        comment = (String) in.readValue(String.class.getClassLoader());
        orderStatus = (String) in.readValue(String.class.getClassLoader());
        isVisibleOnFront = (String) in.readValue(String.class.getClassLoader());
        isCustomerNotified = (String) in.readValue(String.class.getClassLoader());
    }

    public OrderComment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckedOutTime() {
        return checkedOutTime;
    }

    public void setCheckedOutTime(String checkedOutTime) {
        this.checkedOutTime = checkedOutTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getIsVisibleOnFront() {
        return isVisibleOnFront;
    }

    public void setIsVisibleOnFront(String isVisibleOnFront) {
        this.isVisibleOnFront = isVisibleOnFront;
    }

    public String getIsCustomerNotified() {
        return isCustomerNotified;
    }

    public void setIsCustomerNotified(String isCustomerNotified) {
        this.isCustomerNotified = isCustomerNotified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(checkedOutTime);
        dest.writeValue(orderId);
        dest.writeValue(comment);
        dest.writeValue(orderStatus);
        dest.writeValue(isVisibleOnFront);
        dest.writeValue(isCustomerNotified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this under the exact name CREATOR, and newArray lets Parcel build a
     * typed OrderComment[] when reading arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderComment> CREATOR = new Parcelable.Creator<OrderComment>() {
        @Override
        public OrderComment createFromParcel(Parcel in) {
            return new OrderComment(in);
        }

        @Override
        public OrderComment[] newArray(int size) {
            return new OrderComment[size];
        }
    };
}
