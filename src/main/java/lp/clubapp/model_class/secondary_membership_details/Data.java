package lp.clubapp.model_class.secondary_membership_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of SecondaryMembershipDetails: the family members on the account, or the server message.
 */
public class Data {

    @SerializedName("secondary_user_details")
    @Expose
    private List<SecondaryUserDetail> secondaryUserDetails;
    @SerializedName("message")
    @Expose
    private String message;

    public List<SecondaryUserDetail> getSecondaryUserDetails() {
        return secondaryUserDetails;
    }

    public String getMessage() {
        return message;
    }
}
