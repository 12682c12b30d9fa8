/*
 * Describes one booked slot within an order: the repeated event it belongs to, a title, the date
 * it is booked for and a booking count, all strings as received from JSON. Gson fills the fields,
 * and the Parcelable methods copy them in a fixed order: repeatEventId, title, bookedForDate,
 * bookingCount.
 */
package lp.clubapp.model_class.club_order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderSlot implements Parcelable
{

    @SerializedName("repeat_event_id")
    @Expose
    private String repeatEventId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("booked_for_date")
    @Expose
    private String bookedForDate;
    /**
     * The count arrives as text; Integer.parseInt(getBookingCount()) gives 3 for "3" but throws
     * NumberFormatException for null or non-numeric text.
     */
    @SerializedName("booking_count")
    @Expose
    private String bookingCount;

    /**
     * Same four reads in the same order as writeToParcel; a mismatch would give a field the wrong
     * value or shift every later field.
     */
    protected OrderSlot(Parcel in) {
        repeatEventId = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        bookedForDate = (String) in.readValue(String.class.getClassLoader());
        bookingCount = (String) in.readValue(String.class.getClassLoader());
    }

    public OrderSlot() {
    }

    public String getRepeatEventId() {
        return repeatEventId;
    }

    public void setRepeatEventId(String repeatEventId) {
        this.repeatEventId = repeatEventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookedForDate() {
        return bookedForDate;
    }

    public void setBookedForDate(String bookedForDate) {
        this.bookedForDate = bookedForDate;
    }

    public String getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(String bookingCount) {
        this.bookingCount = bookingCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(repeatEventId);
        dest.writeValue(title);
        dest.writeValue(bookedForDate);
        dest.writeValue(bookingCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the four strings is a file descriptor.
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderSlot> CREATOR = new Parcelable.Creator<OrderSlot>() {
        @Override
        public OrderSlot createFromParcel(Parcel in) {
            return new OrderSlot(in);
        }

        @Override
        public OrderSlot[] newArray(int size) {
            return new OrderSlot[size];
        }
    };
}
