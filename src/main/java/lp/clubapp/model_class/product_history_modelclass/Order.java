package lp.clubapp.model_class.product_history_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One club order in the product history list. incrementId is the order id that
 * ProductOrderHistoryDetailsFragment looks up; the other fields use the same keys as the order of
 * club_order_details and fill the list row.
 */
public class Order {

    @SerializedName("increment_id")
    @Expose
    private String incrementId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_type_name")
    @Expose
    private String productTypeName;
    @SerializedName("order_total")
    @Expose
    private String orderTotal;
    @SerializedName("order_status_title")
    @Expose
    private String orderStatusTitle;
    @SerializedName("checked_out_time")
    @Expose
    private String checkedOutTime;

    public String getIncrementId() {
        return incrementId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getOrderStatusTitle() {
        return orderStatusTitle;
    }

    public String getCheckedOutTime() {
        return checkedOutTime;
    }
}
