package lp.clubapp.model_class.banner_images;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home page banner.
 */
public class Banner {

    /**
     * Image URL of the banner.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public Banner() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
