package lp.clubapp.model_class.sports_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sport tile on the sports grid. id is a primitive int, so a missing "id" leaves it 0.
 */
public class Sport {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("sportstype")
    @Expose
    private String sportstype;
    @SerializedName("icon_image")
    @Expose
    private String iconImage;

    public int getId() {
        return id;
    }

    public String getSportstype() {
        return sportstype;
    }

    public String getIconImage() {
        return iconImage;
    }
}
