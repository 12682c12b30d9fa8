/*
 * Describes one bookable slot: an id, a title, how many bookings are made and allowed, and flags
 * for the user's own booking. Gson fills it from JSON, and it is passed between screens as a
 * Parcelable. isSelected is the only field with no JSON annotation; it is set through
 * setIsSelected and still travels through writeToParcel and the Parcel constructor with the rest.
 */
package lp.clubapp.model_class.booking_slot_daily_products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slot implements Parcelable
{

    @SerializedName("slot_id")
    @Expose
    private String slotId;
    @SerializedName("slot_title")
    @Expose
    private String slotTitle;
    @SerializedName("total_booking_done")
    @Expose
    private Integer totalBookingDone;
    @SerializedName("booking_allowed")
    @Expose
    private Integer bookingAllowed;
    /**
     * A Gson instance built with excludeFieldsWithoutExposeAnnotation skips this field, so its
     * value then comes only from setIsSelected or from a parcel. A default Gson would still match
     * a JSON key named isSelected.
     */
    private Integer isSelected;

    /**
     * alreadyBooked and inProcess have getters but no setters, so outside this class they are set
     * only by Gson or by reading a parcel.
     */
    @SerializedName("already_booked")
    @Expose
    private Integer alreadyBooked;

    @SerializedName("in_process")
    @Expose
    private Integer inProcess;

    /**
     * Seven reads in writeToParcel's order; isSelected sits fifth, between bookingAllowed and
     * alreadyBooked, in both methods.
     */
    protected Slot(Parcel in) {
        slotId = (String) in.readValue(String.class.getClassLoader());
        slotTitle = (String) in.readValue(String.class.getClassLoader());
        totalBookingDone = (Integer) in.readValue(Integer.class.getClassLoader());
        bookingAllowed = (Integer) in.readValue(Integer.class.getClassLoader());
        isSelected = (Integer) in.readValue(Integer.class.getClassLoader());
        alreadyBooked = (Integer) in.readValue(Integer.class.getClassLoader());
        inProcess = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Slot() {
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotTitle() {
        return slotTitle;
    }

    public Integer getAlreadyBooked() {
        return alreadyBooked;
    }

    public void setSlotTitle(String slotTitle) {
        this.slotTitle = slotTitle;
    }

    /**
     * The boxed counts are null when the JSON omits them, so an expression such as
     * totalBookingDone < bookingAllowed throws NullPointerException if either is null.
     */
    public Integer getTotalBookingDone() {
        return totalBookingDone;
    }

    public void setTotalBookingDone(Integer totalBookingDone) {
        this.totalBookingDone = totalBookingDone;
    }

    public Integer getBookingAllowed() {
        return bookingAllowed;
    }

    public void setBookingAllowed(Integer bookingAllowed) {
        this.bookingAllowed = bookingAllowed;
    }

    public Integer getIsSelected() {
        return isSelected;
    }

    public Integer getInProcess() {
        return inProcess;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(slotId);
        dest.writeValue(slotTitle);
        dest.writeValue(totalBookingDone);
        dest.writeValue(bookingAllowed);
        dest.writeValue(isSelected);
        dest.writeValue(alreadyBooked);
        dest.writeValue(inProcess);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Slot> CREATOR = new Parcelable.Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel in) {
            return new Slot(in);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };
}
