package lp.clubapp.model_class.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of Register: the logged-in user, or the server message when the call fails.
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
