/*
 * Models one line item of an order: product id, quantity, name, type and unit price, all as
 * Strings, mapped from JSON by Gson and parcelled so that a list of them can travel inside Data.
 * writeToParcel and the Parcel constructor handle the five fields in the same order. Data's
 * writeList/readList call these for each element and use CREATOR to rebuild them.
 */
package lp.clubapp.model_class.order_history_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {

    @SerializedName("virtuemart_product_id")
    @Expose
    private String virtuemartProductId;
    /**
     * Quantity and price are Strings as in the JSON, so a line total has to be computed by the
     * caller after parsing both.
     */
    @SerializedName("product_quantity")
    @Expose
    private String productQuantity;
    @SerializedName("order_item_name")
    @Expose
    private String orderItemName;
    @SerializedName("product_type")
    @Expose
    private String productType;
    @SerializedName("product_item_price")
    @Expose
    private String productItemPrice;

    /**
     * The read sequence mirrors writeToParcel field for field. Because every field is a String, a
     * reordering would not throw; it would silently swap values between fields.
     */
    protected Product(Parcel in) {
        virtuemartProductId = (String) in.readValue(String.class.getClassLoader());
        productQuantity = (String) in.readValue(String.class.getClassLoader());
        orderItemName = (String) in.readValue(String.class.getClassLoader());
        productType = (String) in.readValue(String.class.getClassLoader());
        productItemPrice = (String) in.readValue(String.class.getClassLoader());
    }

    public Product() {
    }

    public String getVirtuemartProductId() {
        return virtuemartProductId;
    }

    public void setVirtuemartProductId(String virtuemartProductId) {
        this.virtuemartProductId = virtuemartProductId;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getOrderItemName() {
        return orderItemName;
    }

    public void setOrderItemName(String orderItemName) {
        this.orderItemName = orderItemName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductItemPrice() {
        return productItemPrice;
    }

    public void setProductItemPrice(String productItemPrice) {
        this.productItemPrice = productItemPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(virtuemartProductId);
        dest.writeValue(productQuantity);
        dest.writeValue(orderItemName);
        dest.writeValue(productType);
        dest.writeValue(productItemPrice);
    }

    /**
     * Data's readList finds this field by name through the class loader it is given, so renaming
     * or removing it breaks unparcelling of order details.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
