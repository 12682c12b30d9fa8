package lp.clubapp.model_class.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user returned by login or registration. Callers store these values in the
 * "USER_LOGIN_SAVE_CHECK" preferences.
 */
public class User {

    /**
     * Stored with putInt, so a missing value makes the caller throw.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * "PRIMARY" or "SECONDARY", stored as Constants.PRIMARY_SECONDARY.
     */
    @SerializedName("membership")
    @Expose
    private String memberShip;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public Integer getUserId() {
        return userId;
    }

    public String getMemberShip() {
        return memberShip;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
