/*
 * Holds one cart line and moves it through a Parcel as an element of the cart Data's product list.
 * Quantity is a boxed Integer and the four amounts are boxed Doubles, passed through writeValue
 * and readValue so nulls survive. The Parcel constructor and writeToParcel share one nine-field
 * sequence that CREATOR depends on. setQty is the only mutator, and it does not recompute the
 * amounts, which stay as parsed.
 */
package lp.clubapp.model_class.view_cart_summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of the cart. Callers do arithmetic on the amounts, so they are numbers, not
 * text; a missing amount is null and unboxing it throws.
 */
public class ProductDetail implements Parcelable {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * "Veg" or "Non-Veg".
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed, so a missing qty is null; after parsing, only setQty changes it.
     */
    @SerializedName("qty")
    @Expose
    private Integer qty;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;
    @SerializedName("total_amount")
    @Expose
    private Double totalAmount;
    @SerializedName("total_discount")
    @Expose
    private Double totalDiscount;
    /**
     * Special instruction for the line; spaces may arrive as "%20".
     */
    @SerializedName("instruction")
    @Expose
    private String instruction;

    public ProductDetail() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProductDetail(Parcel in) {
        productId = (String) in.readValue(String.class.getClassLoader());
        productName = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        // Read as Integer to match the writeValue(qty) slot. The four Double reads below likewise
        // depend on price, subTotal, totalAmount and totalDiscount having been written as Doubles
        // in that order.
        qty = (Integer) in.readValue(Integer.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        subTotal = (Double) in.readValue(Double.class.getClassLoader());
        totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        totalDiscount = (Double) in.readValue(Double.class.getClassLoader());
        instruction = (String) in.readValue(String.class.getClassLoader());
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getType() {
        return type;
    }

    public Integer getQty() {
        return qty;
    }

    /**
     * Changes qty alone. Raising it from 1 to 2 leaves price, subTotal, totalAmount and
     * totalDiscount at their parsed values.
     */
    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Double getPrice() {
        return price;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getTotalDiscount() {
        return totalDiscount;
    }

    public String getInstruction() {
        return instruction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine writes that mirror the constructor's reads. Moving one shifts every later slot, so
        // a String could land in the Integer qty slot and fail its cast on reading.
        dest.writeValue(productId);
        dest.writeValue(productName);
        dest.writeValue(type);
        dest.writeValue(qty);
        dest.writeValue(price);
        dest.writeValue(subTotal);
        dest.writeValue(totalAmount);
        dest.writeValue(totalDiscount);
        dest.writeValue(instruction);
    }

    /**
     * Data's readList finds this field through the ProductDetail class loader for each list
     * element.
     */
    public static final Parcelable.Creator<ProductDetail> CREATOR = new Parcelable.Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };
}
