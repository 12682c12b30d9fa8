/*
 * Holds the single message string that Gson reads from the response's data object; it stays null
 * when the key is absent.
 */
package lp.clubapp.model_class.forgot_password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of ForgotPasswordModelClass, carrying the server's message.
 */
public class Data {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
