/*
 * Extends the plain slot model with remainingBooking and selectedDate, carrying one slot's id,
 * title, six integer values and a date string through an Android Parcel. writeToParcel and the
 * Parcel constructor share a fixed nine-field order, and CREATOR is what Android calls to rebuild
 * instances. Only isSelected and bookingAllowed can change after construction.
 */
package lp.clubapp.model_class;

import android.os.Parcel;
import android.os.Parcelable;

public class SlotListModelClassForRoomBooking implements Parcelable {
    private String slotId;
    private String slotTitle;
    private Integer totalBookingDone;
    private Integer bookingAllowed;
    private Integer isSelected;
    private Integer isUserAlreadyBooked;
    private Integer inProcess;
    /**
     * Like inProcess, this is passed to the constructor as Integer and so may be null; the other
     * counters arrive as int and cannot be.
     */
    private Integer remainingBooking;
    /**
     * Has no access modifier, so classes in the same package can read or replace it without the
     * getter.
     */
    String selectedDate;

    public SlotListModelClassForRoomBooking(String slotId, String slotTitle, int totalBookingDone, int bookingAllowed, int isSelected, int isUserAlreadyBooked, Integer inProcess, Integer remainingBooking, String selectedDate) {
        this.slotId = slotId;
        this.slotTitle = slotTitle;
        this.totalBookingDone = totalBookingDone;
        this.bookingAllowed = bookingAllowed;
        this.isSelected = isSelected;
        this.isUserAlreadyBooked = isUserAlreadyBooked;
        this.inProcess = inProcess;
        this.remainingBooking = remainingBooking;
        this.selectedDate = selectedDate;
    }

    /**
     * Reads nine values by position, so any new field needs its read inserted here at the same
     * position as its write in writeToParcel.
     */
    protected SlotListModelClassForRoomBooking(Parcel in) {
        slotId = in.readString();
        slotTitle = in.readString();
        totalBookingDone = in.readInt();
        bookingAllowed = in.readInt();
        isSelected = in.readInt();
        isUserAlreadyBooked = in.readInt();
        inProcess = in.readInt();
        remainingBooking = in.readInt();
        selectedDate = in.readString();
    }

    public static final Creator<SlotListModelClassForRoomBooking> CREATOR = new Creator<SlotListModelClassForRoomBooking>() {
        @Override
        public SlotListModelClassForRoomBooking createFromParcel(Parcel in) {
            return new SlotListModelClassForRoomBooking(in);
        }

        @Override
        public SlotListModelClassForRoomBooking[] newArray(int size) {
            return new SlotListModelClassForRoomBooking[size];
        }
    };

    public String getSlotId() {
        return slotId;
    }

    public String getSlotTitle() {
        return slotTitle;
    }

    public int getTotalBookingDone() {
        return totalBookingDone;
    }

    public int getBookingAllowed() {
        return bookingAllowed;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setBookingAllowed(int bookingAllowed) {
        this.bookingAllowed = bookingAllowed;
    }

    public int getIsUserAlreadyBooked() {
        return isUserAlreadyBooked;
    }

    public int getInProcess() {
        return inProcess;
    }

    /**
     * Unboxes, so a null remainingBooking throws NullPointerException here; getInProcess behaves
     * the same way.
     */
    public int getRemainingBooking() {
        return remainingBooking;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Same order and types as the Parcel constructor reads them
        dest.writeString(slotId);
        dest.writeString(slotTitle);
        dest.writeInt(totalBookingDone);
        dest.writeInt(bookingAllowed);
        dest.writeInt(isSelected);
        dest.writeInt(isUserAlreadyBooked);
        dest.writeInt(inProcess != null ? inProcess : 0);
        // Both nullable counters are written as 0 when null; for example, a slot built with
        // remainingBooking null comes back from the parcel with getRemainingBooking returning 0
        // instead of throwing.
        dest.writeInt(remainingBooking != null ? remainingBooking : 0);
        dest.writeString(selectedDate);

    }
}
