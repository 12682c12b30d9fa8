/*
 * Bundles the cart totals and the product lines into one Parcel, so a whole cart moves between
 * screens at once. writeToParcel writes the CartDetails with writeValue, which records its class
 * name, then writes the product list with writeList. The Parcel constructor reads both back with
 * the matching class loaders, so each nested type's CREATOR is found.
 */
package lp.clubapp.model_class.view_cart_summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The restaurant cart: its totals and its product lines. Parcelable because it is passed between
 * the restaurant screens under "cartData".
 */
public class Data implements Parcelable {

    @SerializedName("cart_details")
    @Expose
    private CartDetails cartDetails;
    @SerializedName("product_details")
    @Expose
    private List<ProductDetail> productDetails;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        cartDetails = (CartDetails) in.readValue(CartDetails.class.getClassLoader());
        // A fresh ArrayList is filled here, so productDetails is not null after unparcelling: a
        // null list written by writeList reads back as an empty one.
        productDetails = new ArrayList<>();
        in.readList(productDetails, ProductDetail.class.getClassLoader());
    }

    public CartDetails getCartDetails() {
        return cartDetails;
    }

    public List<ProductDetail> getProductDetails() {
        return productDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cartDetails);
        dest.writeList(productDetails);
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
