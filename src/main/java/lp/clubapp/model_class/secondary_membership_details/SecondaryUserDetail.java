/*
 * Holds one family member's record as Gson fills it from the secondary-members reply, and lets
 * that record travel as a Parcel. writeToParcel and the Parcel constructor walk the eight fields
 * in one fixed sequence through writeValue and readValue. Those calls tag each value with its
 * type, so a null field comes back as null rather than as an empty string or zero. CREATOR
 * rebuilds instances from that stream, so both methods, and any new field, must stay in step.
 */
package lp.clubapp.model_class.secondary_membership_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One secondary (family) member. Parcelable because FamilyMemberFragment passes it to
 * SecondaryMembershipDetailsFragment under "SecondaryDetailToDisplay".
 */
public class SecondaryUserDetail implements Parcelable {

    /**
     * Member id as text; booking screens put it in a String list.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * yyyy-MM-dd, or "0000-00-00" for no expiry.
     */
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("user_sequence")
    @Expose
    private Integer userSequence;
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    @SerializedName("membership_no")
    @Expose
    private String membershipNo;

    /**
     * There are no setters, so an instance built here keeps null fields unless they are filled by
     * reflection, as Gson does.
     */
    public SecondaryUserDetail() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SecondaryUserDetail(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        validTill = (String) in.readValue(String.class.getClassLoader());
        // userSequence goes through readValue too, not readInt, so a missing sequence comes back
        // as null rather than 0.
        userSequence = (Integer) in.readValue(Integer.class.getClassLoader());
        membershipType = (String) in.readValue(String.class.getClassLoader());
        membershipNo = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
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

    public String getValidTill() {
        return validTill;
    }

    public Integer getUserSequence() {
        return userSequence;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public String getMembershipNo() {
        return membershipNo;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors; the fields are seven Strings and one
        // Integer.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes follow the same sequence as the constructor's reads. Swapping two writes here
        // without swapping the reads would quietly exchange, for example, name and email. It would
        // also break the Integer cast when a String lands in the userSequence slot.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(email);
        dest.writeValue(mobile);
        dest.writeValue(validTill);
        dest.writeValue(userSequence);
        dest.writeValue(membershipType);
        dest.writeValue(membershipNo);
    }

    /**
     * Android finds this public static field by its name when it unparcels a SecondaryUserDetail;
     * newArray serves typed-array reads.
     */
    public static final Parcelable.Creator<SecondaryUserDetail> CREATOR = new Parcelable.Creator<SecondaryUserDetail>() {
        @Override
        public SecondaryUserDetail createFromParcel(Parcel in) {
            return new SecondaryUserDetail(in);
        }

        @Override
        public SecondaryUserDetail[] newArray(int size) {
            return new SecondaryUserDetail[size];
        }
    };
}
