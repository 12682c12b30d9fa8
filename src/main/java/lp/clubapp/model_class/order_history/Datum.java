/*
 * Plain Gson model for one row of order history, mapping seven JSON keys to String fields with
 * getters and setters. Unlike the order-details classes, it does not implement Parcelable, so it
 * cannot be put into an Intent or Bundle as it is.
 */
package lp.clubapp.model_class.order_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("virtuemart_order_id")
    @Expose
    private String virtuemartOrderId;
    @SerializedName("order_item_name")
    @Expose
    private String orderItemName;
    /**
     * Quantity, price, subtotal and date are all kept as String, so any arithmetic or date
     * comparison needs the caller to parse them first.
     */
    @SerializedName("product_quantity")
    @Expose
    private String productQuantity;
    @SerializedName("product_item_price")
    @Expose
    private String productItemPrice;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("order_subtotal")
    @Expose
    private String orderSubtotal;
    @SerializedName("virtuemart_order_date")
    @Expose
    private String virtuemartOrderDate;

    public String getVirtuemartOrderId() {
        return virtuemartOrderId;
    }

    public void setVirtuemartOrderId(String virtuemartOrderId) {
        this.virtuemartOrderId = virtuemartOrderId;
    }

    public String getOrderItemName() {
        return orderItemName;
    }

    public void setOrderItemName(String orderItemName) {
        this.orderItemName = orderItemName;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductItemPrice() {
        return productItemPrice;
    }

    public void setProductItemPrice(String productItemPrice) {
        this.productItemPrice = productItemPrice;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderSubtotal() {
        return orderSubtotal;
    }

    public void setOrderSubtotal(String orderSubtotal) {
        this.orderSubtotal = orderSubtotal;
    }

    public String getVirtuemartOrderDate() {
        return virtuemartOrderDate;
    }

    public void setVirtuemartOrderDate(String virtuemartOrderDate) {
        this.virtuemartOrderDate = virtuemartOrderDate;
    }

}
