/*
 * Holds one slot's id and title plus five integer values, and implements Parcelable so
 * writeToParcel and the Parcel constructor must agree on field order, while CREATOR rebuilds
 * instances from a Parcel. Only isSelected and bookingAllowed can change after construction.
 */
package lp.clubapp.model_class;

import android.os.Parcel;
import android.os.Parcelable;

public class SlotListModelClass implements Parcelable {
    private String slotId;
    private String slotTitle;
    private Integer totalBookingDone;
    private Integer bookingAllowed;
    private Integer isSelected;
    private Integer isUserAlreadyBooked;
    /**
     * The public constructor takes only this field as Integer, so it is the one field that may be
     * null; the others arrive as int and are auto-boxed.
     */
    private Integer inProcess;

    public SlotListModelClass(String slotId, String slotTitle, int totalBookingDone, int bookingAllowed, int isSelected, int isUserAlreadyBooked, Integer inProcess) {
        this.slotId = slotId;
        this.slotTitle = slotTitle;
        this.totalBookingDone = totalBookingDone;
        this.bookingAllowed = bookingAllowed;
        this.isSelected = isSelected;
        this.isUserAlreadyBooked = isUserAlreadyBooked;
        this.inProcess = inProcess;
    }

    /**
     * Reads by position, not by name, so adding or reordering a field means changing this
     * constructor and writeToParcel together, or later values land in the wrong fields.
     */
    protected SlotListModelClass(Parcel in) {
        slotId = in.readString();
        slotTitle = in.readString();
        totalBookingDone = in.readInt();
        bookingAllowed = in.readInt();
        isSelected = in.readInt();
        isUserAlreadyBooked = in.readInt();
        inProcess = in.readInt();
    }

    public static final Creator<SlotListModelClass> CREATOR = new Creator<SlotListModelClass>() {
        @Override
        public SlotListModelClass createFromParcel(Parcel in) {
            return new SlotListModelClass(in);
        }

        @Override
        public SlotListModelClass[] newArray(int size) {
            return new SlotListModelClass[size];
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

    /**
     * Unboxes inProcess, so it throws NullPointerException when the constructor was given null,
     * even though writeToParcel would write 0 for it.
     */
    public int getInProcess() {
        return inProcess;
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
        // writeInt needs a primitive, so a null inProcess is written as 0; a copy rebuilt from the
        // parcel then reads 0 where the original held null.
        dest.writeInt(inProcess != null ? inProcess : 0);

    }
}
