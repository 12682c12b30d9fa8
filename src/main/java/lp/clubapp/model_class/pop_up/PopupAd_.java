package lp.clubapp.model_class.pop_up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The popup ad shown on the home screen. id is a primitive int, so a missing "id" leaves it 0,
 * which HomeFragment reads as no ad.
 */
public class PopupAd_ {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("ad_image")
    @Expose
    private String adImage;

    public int getId() {
        return id;
    }

    public String getAdImage() {
        return adImage;
    }
}
