/*
 * One affiliated club as Gson maps it from the JSON keys id, title, introtext and image; unlike
 * the ad and announcement Club types it is not Parcelable, so it cannot be passed in a Bundle or
 * Intent as a Parcelable.
 */
package lp.clubapp.model_class.affiliated_club;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One affiliated club in the list.
 */
public class Club {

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

    /**
     * Gson calls this constructor, so each field stays null unless its key is in the JSON.
     */
    public Club() {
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
}
