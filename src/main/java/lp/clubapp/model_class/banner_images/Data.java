/*
 * Data object of the banner response, holding the banner list from the JSON key banners and a
 * message string.
 */
package lp.clubapp.model_class.banner_images;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of BannerResponse: the banners, or the server message.
 */
public class Data {

    /**
     * Left null when banners is missing or null in the JSON, so guard before looping.
     */
    @SerializedName("banners")
    @Expose
    private List<Banner> banners = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
