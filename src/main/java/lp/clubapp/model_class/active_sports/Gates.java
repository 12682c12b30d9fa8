/*
 * Pairs an entry gate and an exit gate that Gson reads from the JSON keys "Entry Gate" and "Exit
 * Gate". Those keys contain spaces, so @SerializedName is needed to map them. Both nested objects
 * go through the Parcel as values, entry first, then exit.
 */
package lp.clubapp.model_class.active_sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gates implements Parcelable {


    @SerializedName("Entry Gate")
    @Expose
    private EntryGate entryGate;

    @SerializedName("Exit Gate")
    @Expose
    private ExitGate exitGate;

    /**
     * Each nested gate is read with its own class's loader so readValue can locate that class's
     * CREATOR. A gate that was null when written comes back as null.
     */
    protected Gates(Parcel in) {
        entryGate = (EntryGate) in.readValue(EntryGate.class.getClassLoader());
        exitGate = (ExitGate) in.readValue(ExitGate.class.getClassLoader());
    }

    public Gates() {
    }

    public EntryGate getEntryGate() {
        return entryGate;
    }

    public void setEntryGate(EntryGate entryGate) {
        this.entryGate = entryGate;
    }

    public ExitGate getExitGate() {
        return exitGate;
    }

    public void setExitGate(ExitGate exitGate) {
        this.exitGate = exitGate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(entryGate);
        dest.writeValue(exitGate);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<Gates> CREATOR = new Creator<Gates>() {
        @Override
        public Gates createFromParcel(Parcel in) {
            return new Gates(in);
        }

        @Override
        public Gates[] newArray(int size) {
            return new Gates[size];
        }
    };
}
