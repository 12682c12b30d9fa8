/*
 * Holds one product of a category as parsed by Gson and lets it cross screens inside a parcel.
 * Gson fills the twenty fields from their JSON keys. writeToParcel writes them one value at a
 * time, and the Parcel constructor reads them back in the same sequence, so the two must change
 * together when a field is added or removed. Any field can be null, because a missing key stays
 * null and writeValue and readValue carry nulls through the parcel.
 */
package lp.clubapp.model_class.booking_details_sports_health;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookable product (sport, health or coaching package) with its prices and booking limits.
 * Parcelable, because it is passed to the booking screen as "dataFor_details_sports_healthProduct".
 * Prices, ids and times are text as sent by the server; flags are "YES" or "NO", except
 * isCoachingProduct, which is a number.
 */
public class Product implements Parcelable {

    /**
     * Gson matches the key in SerializedName, not the field name, so the field can be renamed, but
     * the key must stay what the server sends.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("product_type")
    @Expose
    private String productType;
    @SerializedName("product_type_title")
    @Expose
    private String productTypeTitle;
    @SerializedName("product_plan_type")
    @Expose
    private String productPlanType;
    @SerializedName("product_plan_type_title")
    @Expose
    private String productPlanTypeTitle;
    /**
     * Prices are kept as text, so a caller must parse them before doing arithmetic and must handle
     * a value that does not parse as a number.
     */
    @SerializedName("member_price")
    @Expose
    private String memberPrice;
    @SerializedName("non_member_price")
    @Expose
    private String nonMemberPrice;
    /**
     * This fee applies until the time in guestFeeAfter; newGuestFee replaces it from that time on.
     */
    @SerializedName("guest_fee")
    @Expose
    private String guestFee;
    /**
     * Guest fee that applies after guestFeeAfter.
     */
    @SerializedName("new_guest_fee")
    @Expose
    private String newGuestFee;
    /**
     * Time of day, as "HH:mm", from which newGuestFee applies.
     */
    @SerializedName("guest_fee_after")
    @Expose
    private String guestFeeAfter;
    /**
     * These flags are text, so checks are string comparisons; "YES".equals(isCouple) gives false
     * for a null flag, while isCouple.equals("YES") would throw.
     */
    @SerializedName("is_allowed_non_member")
    @Expose
    private String isAllowedNonMember;
    @SerializedName("is_couple")
    @Expose
    private String isCouple;
    /**
     * 1 for a coaching product. Boxed, so it is null when the key is missing.
     */
    @SerializedName("is_coaching_product")
    @Expose
    private Integer isCoachingProduct;
    /**
     * Link to the coach form, opened in a viewer.
     */
    @SerializedName("coach_form")
    @Expose
    private String coachForm;
    /**
     * Like bookingCount, this count arrives as text and has to be parsed before the two can be
     * compared as numbers.
     */
    @SerializedName("max_booking_allowed")
    @Expose
    private String maxBookingAllowed;
    @SerializedName("booking_count")
    @Expose
    private String bookingCount;
    /**
     * Kept as text in the form the server sends; nothing here checks that it comes before endTime.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;

    public Product() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Product(Parcel in) {
        // Each readValue reads a type tag and then the value, so a null written by writeValue
        // comes back as null and the String cast still holds.
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        categoryId = (String) in.readValue(String.class.getClassLoader());
        productType = (String) in.readValue(String.class.getClassLoader());
        productTypeTitle = (String) in.readValue(String.class.getClassLoader());
        productPlanType = (String) in.readValue(String.class.getClassLoader());
        productPlanTypeTitle = (String) in.readValue(String.class.getClassLoader());
        memberPrice = (String) in.readValue(String.class.getClassLoader());
        nonMemberPrice = (String) in.readValue(String.class.getClassLoader());
        guestFee = (String) in.readValue(String.class.getClassLoader());
        newGuestFee = (String) in.readValue(String.class.getClassLoader());
        guestFeeAfter = (String) in.readValue(String.class.getClassLoader());
        isAllowedNonMember = (String) in.readValue(String.class.getClassLoader());
        isCouple = (String) in.readValue(String.class.getClassLoader());
        // writeValue stored this Integer under its integer tag, so the cast holds; a null is
        // written as the null tag alone and comes back as null, not as 0.
        isCoachingProduct = (Integer) in.readValue(Integer.class.getClassLoader());
        coachForm = (String) in.readValue(String.class.getClassLoader());
        maxBookingAllowed = (String) in.readValue(String.class.getClassLoader());
        bookingCount = (String) in.readValue(String.class.getClassLoader());
        startTime = (String) in.readValue(String.class.getClassLoader());
        endTime = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductTypeTitle() {
        return productTypeTitle;
    }

    public void setProductTypeTitle(String productTypeTitle) {
        this.productTypeTitle = productTypeTitle;
    }

    public String getProductPlanType() {
        return productPlanType;
    }

    public void setProductPlanType(String productPlanType) {
        this.productPlanType = productPlanType;
    }

    public String getProductPlanTypeTitle() {
        return productPlanTypeTitle;
    }

    public void setProductPlanTypeTitle(String productPlanTypeTitle) {
        this.productPlanTypeTitle = productPlanTypeTitle;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getNonMemberPrice() {
        return nonMemberPrice;
    }

    public void setNonMemberPrice(String nonMemberPrice) {
        this.nonMemberPrice = nonMemberPrice;
    }

    public String getGuestFee() {
        return guestFee;
    }

    public void setGuestFee(String guestFee) {
        this.guestFee = guestFee;
    }

    public String getNewGuestFee() {
        return newGuestFee;
    }

    public void setNewGuestFee(String newGuestFee) {
        this.newGuestFee = newGuestFee;
    }

    public String getGuestFeeAfter() {
        return guestFeeAfter;
    }

    public void setGuestFeeAfter(String guestFeeAfter) {
        this.guestFeeAfter = guestFeeAfter;
    }

    public String getIsAllowedNonMember() {
        return isAllowedNonMember;
    }

    public void setIsAllowedNonMember(String isAllowedNonMember) {
        this.isAllowedNonMember = isAllowedNonMember;
    }

    public String getIsCouple() {
        return isCouple;
    }

    public void setIsCouple(String isCouple) {
        this.isCouple = isCouple;
    }

    /**
     * This can return null when the key was missing; comparing it with an int unboxes it and would
     * then throw a NullPointerException.
     */
    public Integer getIsCoachingProduct() {
        return isCoachingProduct;
    }

    public void setIsCoachingProduct(Integer isCoachingProduct) {
        this.isCoachingProduct = isCoachingProduct;
    }

    public String getCoachForm() {
        return coachForm;
    }

    public void setCoachForm(String coachForm) {
        this.coachForm = coachForm;
    }

    public String getMaxBookingAllowed() {
        return maxBookingAllowed;
    }

    public void setMaxBookingAllowed(String maxBookingAllowed) {
        this.maxBookingAllowed = maxBookingAllowed;
    }

    public String getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(String bookingCount) {
        this.bookingCount = bookingCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Writes in the same sequence the Parcel constructor reads. For example, writing title before
     * id would make the constructor put the title into id and the id into title, and every later
     * field would still line up.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(categoryId);
        dest.writeValue(productType);
        dest.writeValue(productTypeTitle);
        dest.writeValue(productPlanType);
        dest.writeValue(productPlanTypeTitle);
        dest.writeValue(memberPrice);
        dest.writeValue(nonMemberPrice);
        dest.writeValue(guestFee);
        dest.writeValue(newGuestFee);
        dest.writeValue(guestFeeAfter);
        dest.writeValue(isAllowedNonMember);
        dest.writeValue(isCouple);
        // An Integer is written with its own tag; a null writes only the null tag, which readValue
        // turns back into null.
        dest.writeValue(isCoachingProduct);
        dest.writeValue(coachForm);
        dest.writeValue(maxBookingAllowed);
        dest.writeValue(bookingCount);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
    }

    /**
     * 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a Product, both when the
     * booking screen reads it from its extras and when Data's readList rebuilds its product list.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        // Returns an array of the requested size filled with nulls, for parcels that hold Product
        // arrays.
        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
