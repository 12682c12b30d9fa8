/*
 * Carries the free slots of a day from Gson parsing into a parcel and back. Gson fills the slot
 * list and the message from JSON. writeToParcel writes them in that order, and the Parcel
 * constructor rebuilds them, each Slot through its own Parcelable code. The class has getters
 * only, so its fields are set either by Gson or by the parcel.
 */
package lp.clubapp.model_class.booking_slot_daily_products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of BookingSlotOfDailyProductsAPI: the slots free on the chosen day, or the server
 * message. Parcelable because BookingSlotOfDailyProductsAPI is.
 */
public class Data implements Parcelable {

    @SerializedName("slots")
    @Expose
    private List<Slot> slots;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        // readList adds into this new list, so a null slot list written to the parcel reads back
        // as an empty list, not null.
        slots = new ArrayList<>();
        in.readList(slots, Slot.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Returns null when the JSON had no slots key and the object was not rebuilt from a parcel.
     */
    public List<Slot> getSlots() {
        return slots;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(slots);
        dest.writeValue(message);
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
