package lp.clubapp.model_class.add_delete_product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of AddDeleteProduct. It only carries the server message shown in a toast.
 */
public class Data {

    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
