/*
 * Gson fills paidList from the reply's "paid_list" array; the class only holds it.
 */
package lp.clubapp.model_class.guest_history_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GetGuestOrderList: the user's paid guest orders.
 */
public class Data {

    /**
     * Remains null when "paid_list" is absent, so check it before iterating.
     */
    @SerializedName("paid_list")
    @Expose
    private List<PaidList> paidList = null;

    public List<PaidList> getPaidList() {
        return paidList;
    }

    public void setPaidList(List<PaidList> paidList) {
        this.paidList = paidList;
    }
}
