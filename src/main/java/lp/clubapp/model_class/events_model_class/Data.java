package lp.clubapp.model_class.events_model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of EventResponse: the list of events, or the message shown when success is not 1.
 */
public class Data {

    @SerializedName("events")
    @Expose
    private List<Event> events = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
