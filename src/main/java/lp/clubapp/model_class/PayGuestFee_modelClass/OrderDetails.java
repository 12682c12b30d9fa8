/*
 * Holds one guest order as Gson reads it from JSON, with eight fields from id through
 * guest_order_status, and lets it travel between Android components as a Parcelable. Values reach
 * the object through Gson reflection, through the setters, or through CREATOR calling the
 * protected Parcel constructor. Every field is a String, including no_of_person and total_amount,
 * so any count or sum must be parsed before arithmetic.
 */
package lp.clubapp.model_class.PayGuestFee_modelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetails implements Parcelable{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("guest_order_id")
    @Expose
    private String guestOrderId;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("entry_date")
    @Expose
    private String entryDate;
    @SerializedName("entry_time")
    @Expose
    private String entryTime;
    @SerializedName("no_of_person")
    @Expose
    private String noOfPerson;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("guest_order_status")
    @Expose
    private String guestOrderStatus;

    /**
     * Reads the eight values in exactly the order writeToParcel writes them. A new field must go
     * at the same position in both methods, or every later field shifts by one and its cast fails.
     */
    protected OrderDetails(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        guestOrderId = (String) in.readValue(String.class.getClassLoader());
        memberId = (String) in.readValue(String.class.getClassLoader());
        entryDate = (String) in.readValue(String.class.getClassLoader());
        entryTime = (String) in.readValue(String.class.getClassLoader());
        noOfPerson = (String) in.readValue(String.class.getClassLoader());
        totalAmount = (String) in.readValue(String.class.getClassLoader());
        guestOrderStatus = (String) in.readValue(String.class.getClassLoader());
    }

    public OrderDetails() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuestOrderId() {
        return guestOrderId;
    }

    public void setGuestOrderId(String guestOrderId) {
        this.guestOrderId = guestOrderId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getNoOfPerson() {
        return noOfPerson;
    }

    public void setNoOfPerson(String noOfPerson) {
        this.noOfPerson = noOfPerson;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getGuestOrderStatus() {
        return guestOrderStatus;
    }

    public void setGuestOrderStatus(String guestOrderStatus) {
        this.guestOrderStatus = guestOrderStatus;
    }

    /**
     * writeValue tags each value with its type, so a null field survives the round trip and comes
     * back as null rather than as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(guestOrderId);
        dest.writeValue(memberId);
        dest.writeValue(entryDate);
        dest.writeValue(entryTime);
        dest.writeValue(noOfPerson);
        dest.writeValue(totalAmount);
        dest.writeValue(guestOrderStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Parcelable requires this field under this exact name. createFromParcel hands the Parcel to
     * the protected constructor.
     */
    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };


}
