package lp.clubapp.model_class.sports_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of SportsHome: the sports shown on the sports grid, or the server message.
 */
public class Data {

    @SerializedName("sports")
    @Expose
    private List<Sport> sports;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Sport> getSports() {
        return sports;
    }

    public String getMessage() {
        return message;
    }
}
