package lp.clubapp.model_class.guestpass_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GetGuestLatestEntryPass: the guests on the user's latest entry pass.
 */
public class Data {

    @SerializedName("guest_list")
    @Expose
    private List<GuestList> guestList = null;

    public List<GuestList> getGuestList() {
        return guestList;
    }

    public void setGuestList(List<GuestList> guestList) {
        this.guestList = guestList;
    }
}
