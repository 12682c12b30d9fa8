/*
 * Holds the parsed data object of the banquet hall call. Gson fills the hall list and the message
 * from their JSON keys after running the no-argument constructor, and a key missing from the
 * response leaves its field null.
 */
package lp.clubapp.model_class.banquet_hall_modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of Banquet: the banquet halls, or the server message.
 */
public class Data {

    @SerializedName("banquet_hall")
    @Expose
    private List<BanquetHall> banquetHall = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public List<BanquetHall> getBanquetHall() {
        return banquetHall;
    }

    public void setBanquetHall(List<BanquetHall> banquetHall) {
        this.banquetHall = banquetHall;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
