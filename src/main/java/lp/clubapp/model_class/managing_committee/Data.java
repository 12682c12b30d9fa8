package lp.clubapp.model_class.managing_committee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of ManagingCommitteeResponse: the committee under "clubs", or the server message when the
 * call fails.
 */
public class Data {

    @SerializedName("clubs")
    @Expose
    private Clubs clubs;
    @SerializedName("message")
    @Expose
    private String message;

    public Clubs getClubs() {
        return clubs;
    }

    public String getMessage() {
        return message;
    }
}
