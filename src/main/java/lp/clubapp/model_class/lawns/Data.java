package lp.clubapp.model_class.lawns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of LawnsBooking: the club's lawns, or the message shown when success is not 1.
 */
public class Data {

    @SerializedName("lawn")
    @Expose
    private List<Lawn> lawn = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Lawn> getLawn() {
        return lawn;
    }

    public void setLawn(List<Lawn> lawn) {
        this.lawn = lawn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
