/*
 * Holds one member record parsed by Gson from the JSON keys named on each field, and moves it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, and CREATOR is how Android rebuilds the object from a parcel. The getters are
 * read-only views of the parsed fields, with no setters.
 */
package lp.clubapp.model_class.MemberDetails_ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member found by the membership lookup. RegisterActivity pre-fills its form from it and sends
 * the membership type and number with the registration.
 */
public class User implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    @SerializedName("membership_no")
    @Expose
    private String membershipNo;

    public User() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected User(Parcel in) {
        // The fields are read back in the exact order writeToParcel writes them; writeValue and
        // readValue keep null fields null.
        name = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        membershipType = (String) in.readValue(String.class.getClassLoader());
        membershipNo = (String) in.readValue(String.class.getClassLoader());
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

    public String getMembershipType() {
        return membershipType;
    }

    public String getMembershipNo() {
        return membershipNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(email);
        dest.writeValue(mobile);
        dest.writeValue(membershipType);
        dest.writeValue(membershipNo);
    }

    /**
     * Android looks up this static field by name to rebuild a User from a parcel, so it must
     * remain public static and named CREATOR.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
