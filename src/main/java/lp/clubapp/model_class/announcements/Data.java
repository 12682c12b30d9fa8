/*
 * Data object of the announcements response: the announcement list under the JSON key clubs and a
 * message string.
 */
package lp.clubapp.model_class.announcements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of AnnouncementAPI: the announcements under "clubs", or the server message.
 */
public class Data {

    /**
     * Null when clubs is absent or null in the JSON, so callers must check before iterating.
     */
    @SerializedName("clubs")
    @Expose
    private List<Club> clubs = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public List<Club> getClubs() {
        return clubs;
    }

    public void setClubs(List<Club> clubs) {
        this.clubs = clubs;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
