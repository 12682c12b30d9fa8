/*
 * Holds one set of dues as five strings: Gson fills them from the JSON keys named in the
 * annotations, and the parcel pair copies them across screens. writeToParcel and the Parcel
 * constructor must list the fields in the same order, since a Parcel carries values by position,
 * not by name; the CREATOR rebuilds the object on the receiving side.
 */
package lp.clubapp.model_class.pending_dues;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member's pending maintenance dues. Amounts are text as sent by the server and are parsed with
 * Float.valueOf by PendingDuesDetailsFragment. Parcelable because MyProfileRVHomeFragment passes it
 * under "pendingDetails".
 */
public class MaintenanceDetails implements Parcelable {

    @SerializedName("mem_maintenance_id")
    @Expose
    private String memMaintenanceId;
    /**
     * Amount due. null, "null", "0" or blank count as no dues.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("for_year")
    @Expose
    private String forYear;
    @SerializedName("credit")
    @Expose
    private String credit;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;

    /**
     * Gson creates the object through this no-arg constructor and then sets the fields by
     * reflection.
     */
    public MaintenanceDetails() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MaintenanceDetails(Parcel in) {
        memMaintenanceId = (String) in.readValue(String.class.getClassLoader());
        // writeValue and readValue keep a null field null across the parcel, so a missing amount
        // still arrives as null rather than the text "null".
        amount = (String) in.readValue(String.class.getClassLoader());
        forYear = (String) in.readValue(String.class.getClassLoader());
        credit = (String) in.readValue(String.class.getClassLoader());
        paymentStatus = (String) in.readValue(String.class.getClassLoader());
    }

    public String getMemMaintenanceId() {
        return memMaintenanceId;
    }

    public String getAmount() {
        return amount;
    }

    public String getForYear() {
        return forYear;
    }

    public String getCredit() {
        return credit;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it here and in the constructor at the same position;
        // swapping amount and forYear on only one side would put the year's text into amount.
        dest.writeValue(memMaintenanceId);
        dest.writeValue(amount);
        dest.writeValue(forYear);
        dest.writeValue(credit);
        dest.writeValue(paymentStatus);
    }

    public static final Parcelable.Creator<MaintenanceDetails> CREATOR = new Parcelable.Creator<MaintenanceDetails>() {
        @Override
        public MaintenanceDetails createFromParcel(Parcel in) {
            return new MaintenanceDetails(in);
        }

        @Override
        public MaintenanceDetails[] newArray(int size) {
            return new MaintenanceDetails[size];
        }
    };
}
