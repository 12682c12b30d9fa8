/*
 * Holds one ad as Gson maps it from the JSON keys id, title, introtext and image, and lets it
 * travel in a Bundle or Intent as a Parcelable. On the receiving side CREATOR calls the protected
 * constructor, which must read the values in the order writeToParcel wrote them.
 */
package lp.clubapp.model_class.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ad in the ads list. Parcelable, because the list is passed to the full screen pager as
 * "galleryItems".
 */
public class Club implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("introtext")
    @Expose
    private String introtext;
    @SerializedName("image")
    @Expose
    private String image;

    public Club() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Club(Parcel in) {
        // All four fields are Strings, so if this order drifts from writeToParcel nothing throws:
        // values just land in the wrong field, such as the title read into id.
        id = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        introtext = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntrotext() {
        return introtext;
    }

    public void setIntrotext(String introtext) {
        this.introtext = introtext;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so a null field is written and read back
        // as null.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(introtext);
        dest.writeValue(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild Club objects and Club
     * arrays.
     */
    public static final Parcelable.Creator<Club> CREATOR = new Parcelable.Creator<Club>() {
        @Override
        public Club createFromParcel(Parcel in) {
            return new Club(in);
        }

        @Override
        public Club[] newArray(int size) {
            return new Club[size];
        }
    };
}
