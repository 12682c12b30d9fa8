package lp.clubapp.model_class.user_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in member's profile. Dates are yyyy-MM-dd text.
 */
public class User {

    /**
     * Text, unlike the Integer user id of the login response, because BookingForEventsWithPayment
     * adds it to a String list.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("register_date")
    @Expose
    private String registerDate;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
