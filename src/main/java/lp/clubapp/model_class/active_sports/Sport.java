/*
 * Describes one sport entry from JSON and carries it through Android Parcels. It holds an id,
 * ordering, a type, an icon image, a pi id and name, a booked date range and an enable flag. Gson
 * fills all nine fields. Setters exist for id, ordering, sportstype, iconImage and enable. The pi
 * and booked-date fields have getters only, so apart from Gson they are set only by the Parcel
 * constructor.
 */
package lp.clubapp.model_class.active_sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sport implements Parcelable{

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("ordering")
    @Expose
    private String ordering;
    @SerializedName("sportstype")
    @Expose
    private String sportstype;
    @SerializedName("icon_image")
    @Expose
    private String iconImage;

    @SerializedName("pi_id")
    @Expose
    private String pidID;
    @SerializedName("pi_name")
    @Expose
    private String pidName;
    @SerializedName("booked_from_date")
    @Expose
    private String bookedFromDate;
    @SerializedName("booked_to_date")
    @Expose
    private String bookedToDate;
    @SerializedName("enable")
    @Expose
    private Integer enable;

    /**
     * Nine reads mirror the nine writes in writeToParcel. id was written as a boxed Integer and is
     * unboxed by the int cast. enable stays an Integer, so a null enable round-trips as null,
     * while id always holds a number: 0 if the JSON had no id.
     */
    protected Sport(Parcel in) {
        id = (int) in.readValue(String.class.getClassLoader());
        ordering = (String) in.readValue(String.class.getClassLoader());
        sportstype = (String) in.readValue(String.class.getClassLoader());
        iconImage = (String) in.readValue(String.class.getClassLoader());
        pidID = (String) in.readValue(String.class.getClassLoader());
        pidName = (String) in.readValue(String.class.getClassLoader());
        bookedFromDate = (String) in.readValue(String.class.getClassLoader());
        bookedToDate = (String) in.readValue(String.class.getClassLoader());
        enable = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Sport() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getSportstype() {
        return sportstype;
    }

    public void setSportstype(String sportstype) {
        this.sportstype = sportstype;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }


    public String getPidID() {
        return pidID;
    }

    public String getPidName() {
        return pidName;
    }

    public String getBookedFromDate() {
        return bookedFromDate;
    }

    public String getBookedToDate() {
        return bookedToDate;
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(ordering);
        dest.writeValue(sportstype);
        dest.writeValue(iconImage);
        dest.writeValue(pidID);
        dest.writeValue(pidName);
        dest.writeValue(bookedFromDate);
        dest.writeValue(bookedToDate);
        dest.writeValue(enable);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };

}
