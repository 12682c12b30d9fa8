package lp.clubapp.model_class.update_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of UpdateProfileModelClass. The message is shown whether or not the update succeeded.
 */
public class Data {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
