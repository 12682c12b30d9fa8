package lp.clubapp.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of ChangePasswordModelClass. It only carries the server message shown in a toast.
 */
public class ChangePasswordData {

    @SerializedName("message")
    @Expose
    private String message;

    public ChangePasswordData() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
