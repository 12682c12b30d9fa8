/*
 * Holds one product's id, category, booking limit and its member, base and GST prices as strings.
 * Gson fills the fields from the JSON keys named in the annotations, and the object is copied
 * across screens through a Parcel. writeToParcel and the Parcel constructor must walk the fields
 * in the same order, and CREATOR is the entry point Android uses to rebuild the object from that
 * stream.
 */
package lp.clubapp.model_class.club_products_by_id_facilities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One club product with its pricing. It is passed to the booking screens as the "pricing"
 * argument. Every value is kept as the text the server sends, so prices such as "1500.00" must be
 * parsed with Float.valueOf before any arithmetic.
 */
public class Product implements Parcelable {

    /**
     * Like every field here, this stays null when the JSON lacks its key, because Gson leaves
     * unmatched fields at their default.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    /**
     * Kept as text and never converted here, so a caller that needs a count must parse it and
     * handle null or non-numeric text itself.
     */
    @SerializedName("max_booking_allowed")
    @Expose
    private String maxBookingAllowed;
    /**
     * Stored apart from the base and GST member prices below, and this class does not relate the
     * three, so any sum or check must be done by callers.
     */
    @SerializedName("member_price")
    @Expose
    private String memberPrice;
    @SerializedName("base_member_price")
    @Expose
    private String baseMemberPrice;
    @SerializedName("base_non_member_price")
    @Expose
    private String baseNonMemberPrice;
    @SerializedName("member_gst_price")
    @Expose
    private String memberGstPrice;
    @SerializedName("non_member_gst_price")
    @Expose
    private String nonMemberGstPrice;

    /**
     * Gives Gson a no-argument constructor to create the instance before it sets the fields from
     * the JSON.
     */
    public Product() {
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them. A new field needs the same
     * position on both sides.
     */
    protected Product(Parcel in) {
        // readValue returns whatever writeValue stored, including null, so a field that was null
        // before parceling is null again afterwards; the cast holds because only Strings are
        // written.
        id = (String) in.readValue(String.class.getClassLoader());
        categoryId = (String) in.readValue(String.class.getClassLoader());
        maxBookingAllowed = (String) in.readValue(String.class.getClassLoader());
        memberPrice = (String) in.readValue(String.class.getClassLoader());
        baseMemberPrice = (String) in.readValue(String.class.getClassLoader());
        baseNonMemberPrice = (String) in.readValue(String.class.getClassLoader());
        memberGstPrice = (String) in.readValue(String.class.getClassLoader());
        nonMemberGstPrice = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getMaxBookingAllowed() {
        return maxBookingAllowed;
    }

    public void setMaxBookingAllowed(String maxBookingAllowed) {
        this.maxBookingAllowed = maxBookingAllowed;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getBaseMemberPrice() {
        return baseMemberPrice;
    }

    public void setBaseMemberPrice(String baseMemberPrice) {
        this.baseMemberPrice = baseMemberPrice;
    }

    public String getBaseNonMemberPrice() {
        return baseNonMemberPrice;
    }

    public void setBaseNonMemberPrice(String baseNonMemberPrice) {
        this.baseNonMemberPrice = baseNonMemberPrice;
    }

    public String getMemberGstPrice() {
        return memberGstPrice;
    }

    public void setMemberGstPrice(String memberGstPrice) {
        this.memberGstPrice = memberGstPrice;
    }

    public String getNonMemberGstPrice() {
        return nonMemberGstPrice;
    }

    public void setNonMemberGstPrice(String nonMemberGstPrice) {
        this.nonMemberGstPrice = nonMemberGstPrice;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each entry with its type, which lets the constructor read nulls back.
        // The order here is the read order there, so swapping the two base price lines would hand
        // the member price to the non-member field.
        dest.writeValue(id);
        dest.writeValue(categoryId);
        dest.writeValue(maxBookingAllowed);
        dest.writeValue(memberPrice);
        dest.writeValue(baseMemberPrice);
        dest.writeValue(baseNonMemberPrice);
        dest.writeValue(memberGstPrice);
        dest.writeValue(nonMemberGstPrice);
    }

    /**
     * Android looks up this public static field by name to rebuild a Product from a Parcel, for
     * example when a Parcelable extra is read.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel holds a typed
            // array of products.
            return new Product[size];
        }
    };
}
