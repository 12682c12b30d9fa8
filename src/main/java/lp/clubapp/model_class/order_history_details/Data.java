/*
 * Holds the details of one order: its id, subtotal, date, products, shipment and payment methods,
 * a decline status and an order status. Gson fills it, and it is parcelable so it can travel
 * inside OrderHistoryDetailsClass. writeToParcel writes eight values and the Parcel constructor
 * reads them in that same order, which differs from the declaration order because decline_status
 * comes second. The products list goes through writeList/readList, which record each Product's
 * class so that Product.CREATOR can rebuild it.
 */
package lp.clubapp.model_class.order_history_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data implements Parcelable {

    @SerializedName("virtuemart_order_id")
    @Expose
    private String virtuemartOrderId;
    @SerializedName("order_subtotal")
    @Expose
    private String orderSubtotal;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("shipmentmethod")
    @Expose
    private String shipmentmethod;
    @SerializedName("paymentmethod_method")
    @Expose
    private String paymentmethodMethod;
    /**
     * Read through getDeclinedStatus; there is no setter, so only Gson or the Parcel constructor
     * assigns it.
     */
    @SerializedName("decline_status")
    @Expose
    private String decline_status;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;

    public Data() {
    }

    /**
     * Each line pairs with the same position in writeToParcel, so a new field must be inserted at
     * the same place in both, or later values land in the wrong fields.
     */
    protected Data(Parcel in) {
        virtuemartOrderId = (String) in.readValue(String.class.getClassLoader());
        decline_status = (String) in.readValue(String.class.getClassLoader());
        orderSubtotal = (String) in.readValue(String.class.getClassLoader());
        orderDate = (String) in.readValue(String.class.getClassLoader());
        // Starting from an empty ArrayList keeps products non-null after unparcelling, even when a
        // null list was written.
        products = new ArrayList<>();
        in.readList(products, Product.class.getClassLoader());
        shipmentmethod = (String) in.readValue(String.class.getClassLoader());
        paymentmethodMethod = (String) in.readValue(String.class.getClassLoader());
        orderStatus = (String) in.readValue(String.class.getClassLoader());
    }

    public String getVirtuemartOrderId() {
        return virtuemartOrderId;
    }

    public void setVirtuemartOrderId(String virtuemartOrderId) {
        this.virtuemartOrderId = virtuemartOrderId;
    }

    public String getOrderSubtotal() {
        return orderSubtotal;
    }

    public void setOrderSubtotal(String orderSubtotal) {
        this.orderSubtotal = orderSubtotal;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getShipmentmethod() {
        return shipmentmethod;
    }

    public void setShipmentmethod(String shipmentmethod) {
        this.shipmentmethod = shipmentmethod;
    }

    public String getPaymentmethodMethod() {
        return paymentmethodMethod;
    }
    public String getDeclinedStatus() {
        return decline_status;
    }

    public void setPaymentmethodMethod(String paymentmethodMethod) {
        this.paymentmethodMethod = paymentmethodMethod;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(virtuemartOrderId);
        // Written second to match the constructor's read order, not the order in which the fields
        // are declared.
        dest.writeValue(decline_status);
        dest.writeValue(orderSubtotal);
        dest.writeValue(orderDate);
        dest.writeList(products);
        dest.writeValue(shipmentmethod);
        dest.writeValue(paymentmethodMethod);
        dest.writeValue(orderStatus);
    }

    @SuppressWarnings("unused")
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
