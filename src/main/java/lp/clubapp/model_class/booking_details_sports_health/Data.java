/*
 * Carries the product list of one category from Gson parsing into an Android parcel and back. Gson
 * fills the two fields from JSON. writeToParcel and the Parcel constructor move the list first and
 * the message second, and each Product element is written and rebuilt by its own Parcelable code.
 */
package lp.clubapp.model_class.booking_details_sports_health;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of ClubProducts: the products of the selected category, or the server message.
 * Parcelable, because ClubProducts writes it into its parcel.
 */
public class Data implements Parcelable {

    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        // The list is created first because readList adds into an existing list; when a null list
        // was written, nothing is added, so the result is an empty list rather than null.
        products = new ArrayList<>();
        in.readList(products, Product.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(products);
        dest.writeValue(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a Data from a
     * parcel, so the field must keep that name.
     */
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
