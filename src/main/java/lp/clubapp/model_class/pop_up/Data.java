package lp.clubapp.model_class.pop_up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of PopupAd. The ad sits under "popup_ad".
 */
public class Data {

    @SerializedName("popup_ad")
    @Expose
    private PopupAd_ popupAd;

    public PopupAd_ getPopupAd() {
        return popupAd;
    }
}
