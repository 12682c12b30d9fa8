package lp.clubapp.model_class.user_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of UserDetails: the user, or the server message.
 */
public class Data {

    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("message")
    @Expose
    private String message;

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
