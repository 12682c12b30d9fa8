/*
 * Carries one booked coaching card as seven strings, filled by Gson from the JSON keys in the
 * annotations. For hand-over between screens, writeToParcel writes the fields in declaration order
 * and the Parcel constructor reads them back in that same order; the Parcel holds no field names,
 * so the two lists must stay in step. The CREATOR is what Android uses to rebuild the card from
 * the Parcel.
 */
package lp.clubapp.model_class.product_history_virtual_card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coaching virtual card. Parcelable because ProductHistoryForVirtualCardFragment passes it to
 * VirtualCardFragment under "virtualCard".
 */
public class Virtualcard implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_plan_type_name")
    @Expose
    private String productPlanTypeName;
    /**
     * Booking dates stay as the server's text; nothing here parses or checks them, so their format
     * is whatever the response carries.
     */
    @SerializedName("booked_from_date")
    @Expose
    private String bookedFromDate;
    @SerializedName("booked_to_date")
    @Expose
    private String bookedToDate;

    public Virtualcard() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Virtualcard(Parcel in) {
        // Each read takes the next value in the Parcel; of the seven fields, the first read here
        // gets what writeToParcel wrote first, name, and so on down to bookedToDate.
        name = (String) in.readValue(String.class.getClassLoader());
        categoryId = (String) in.readValue(String.class.getClassLoader());
        categoryTitle = (String) in.readValue(String.class.getClassLoader());
        productName = (String) in.readValue(String.class.getClassLoader());
        productPlanTypeName = (String) in.readValue(String.class.getClassLoader());
        bookedFromDate = (String) in.readValue(String.class.getClassLoader());
        bookedToDate = (String) in.readValue(String.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPlanTypeName() {
        return productPlanTypeName;
    }

    public String getBookedFromDate() {
        return bookedFromDate;
    }

    public String getBookedToDate() {
        return bookedToDate;
    }

    @Override
    public int describeContents() {
        // Zero, since the card holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(categoryId);
        dest.writeValue(categoryTitle);
        dest.writeValue(productName);
        dest.writeValue(productPlanTypeName);
        dest.writeValue(bookedFromDate);
        dest.writeValue(bookedToDate);
    }

    /**
     * Android looks this field up by the exact name CREATOR; newArray serves typed array creation.
     */
    public static final Parcelable.Creator<Virtualcard> CREATOR = new Parcelable.Creator<Virtualcard>() {
        @Override
        public Virtualcard createFromParcel(Parcel in) {
            return new Virtualcard(in);
        }

        @Override
        public Virtualcard[] newArray(int size) {
            return new Virtualcard[size];
        }
    };
}
