package lp.clubapp.model_class.PayGuestFee_modelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of SetectGuestDate: the guest order created for the chosen date and time, or the server
 * message. Parcelable because SetectGuestDate is.
 */
public class Data implements Parcelable {

    @SerializedName("order_details")
    @Expose
    private OrderDetails orderDetails;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        orderDetails = (OrderDetails) in.readValue(OrderDetails.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderDetails);
        dest.writeValue(message);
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
