package lp.clubapp.model_class.rooms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of RoomBooking: the club's rooms, or the server message.
 */
public class Data {

    @SerializedName("rooms")
    @Expose
    private List<Room> rooms;
    @SerializedName("message")
    @Expose
    private String message;

    public List<Room> getRooms() {
        return rooms;
    }

    public String getMessage() {
        return message;
    }
}
