package lp.clubapp.model_class.pending_dues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of PendingDuesDetailsAPI: the member's maintenance dues, or the server message.
 */
public class Data {

    @SerializedName("maintenance_details")
    @Expose
    private MaintenanceDetails maintenanceDetails;
    @SerializedName("message")
    @Expose
    private String message;

    public MaintenanceDetails getMaintenanceDetails() {
        return maintenanceDetails;
    }

    public String getMessage() {
        return message;
    }
}
