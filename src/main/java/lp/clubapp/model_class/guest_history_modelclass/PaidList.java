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
    /**
     * Entry date, entry time, number of guests and amount of the order, under the keys the order
     * is updated with (updateGuestDateTimeAmountAPI); shown in the guest booking history.
     */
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

    public String getGuestOrderId() {
        return guestOrderId;
    }

    public void setGuestOrderId(String guestOrderId) {
        this.guestOrderId = guestOrderId;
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
}
