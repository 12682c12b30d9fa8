/*
 * Carries the cart totals through a Parcel nested inside the cart Data. The String id and four
 * Float amounts go through writeValue and readValue, which keep both the boxed type and any null.
 * An absent total therefore stays null across the trip rather than becoming 0.0, and unboxing that
 * null in a caller throws. The constructor and writeToParcel share one field sequence that CREATOR
 * relies on.
 */
package lp.clubapp.model_class.view_cart_summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Totals of the cart in Data. The amounts are Float because callers both pass them to Float.valueOf
 * and format them with "%.2f".
 */
public class CartDetails implements Parcelable {

    /**
     * null when the user has no cart.
     */
    @SerializedName("cart_id")
    @Expose
    private String cartId;
    @SerializedName("sub_total")
    @Expose
    private Float subTotal;
    @SerializedName("total_amount")
    @Expose
    private Float totalAmount;
    @SerializedName("total_tax")
    @Expose
    private Float totalTax;
    @SerializedName("total_discount")
    @Expose
    private Float totalDiscount;

    public CartDetails() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CartDetails(Parcel in) {
        cartId = (String) in.readValue(String.class.getClassLoader());
        // The cast to Float holds only because writeValue stored a Float in this slot; a Double
        // written here would make the cast throw ClassCastException.
        subTotal = (Float) in.readValue(Float.class.getClassLoader());
        totalAmount = (Float) in.readValue(Float.class.getClassLoader());
        totalTax = (Float) in.readValue(Float.class.getClassLoader());
        totalDiscount = (Float) in.readValue(Float.class.getClassLoader());
    }

    public String getCartId() {
        return cartId;
    }

    public Float getSubTotal() {
        return subTotal;
    }

    public Float getTotalAmount() {
        return totalAmount;
    }

    public Float getTotalTax() {
        return totalTax;
    }

    public Float getTotalDiscount() {
        return totalDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same sequence the constructor reads: cartId first, then sub total, total
        // amount, tax and discount.
        dest.writeValue(cartId);
        dest.writeValue(subTotal);
        dest.writeValue(totalAmount);
        dest.writeValue(totalTax);
        dest.writeValue(totalDiscount);
    }

    /**
     * Data's readValue finds this field through the CartDetails class loader when it rebuilds the
     * nested totals.
     */
    public static final Parcelable.Creator<CartDetails> CREATOR = new Parcelable.Creator<CartDetails>() {
        @Override
        public CartDetails createFromParcel(Parcel in) {
            return new CartDetails(in);
        }

        @Override
        public CartDetails[] newArray(int size) {
            return new CartDetails[size];
        }
    };
}
