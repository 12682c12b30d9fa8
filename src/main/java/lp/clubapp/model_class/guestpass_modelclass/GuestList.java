package lp.clubapp.model_class.guestpass_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One guest on the latest entry pass: the guest's id (the same "guest_id" the add-guest call
 * returns) and the name sent with that call, both as text.
 */
public class GuestList {

    @SerializedName("guest_id")
    @Expose
    private String guestId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
