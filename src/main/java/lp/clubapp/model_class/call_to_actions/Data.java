/*
 * Holds the nested data object of CallToActionsAPIHome. Gson fills the entry list and the message
 * by their keys, and either one stays null when its key is absent.
 */
package lp.clubapp.model_class.call_to_actions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of CallToActionsAPIHome: the call to action entries, or the server message.
 */
public class Data {

    /**
     * Starts as null, so it must be checked before iterating.
     */
    @SerializedName("call_to_action")
    @Expose
    private List<CallToAction> callToAction = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public List<CallToAction> getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(List<CallToAction> callToAction) {
        this.callToAction = callToAction;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
