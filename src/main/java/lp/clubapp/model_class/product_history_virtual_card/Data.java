/*
 * Gson fills the list from the "virtualcard" key; if the key is absent, the field and the getter's
 * result stay null.
 */
package lp.clubapp.model_class.product_history_virtual_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of CoachingVirtualCardsClass: the member's virtual cards.
 */
public class Data {

    @SerializedName("virtualcard")
    @Expose
    private List<Virtualcard> virtualcard;

    public List<Virtualcard> getVirtualcard() {
        return virtualcard;
    }
}
