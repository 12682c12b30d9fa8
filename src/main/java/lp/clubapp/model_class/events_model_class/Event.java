package lp.clubapp.model_class.events_model_class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One club-out event article. It travels in the "eventsList" list and as the "eventDetails"
 * argument of the details screen. The description is introtext followed by fulltext, both HTML.
 * created is "yyyy-MM-dd HH:mm:ss" text, and event_form_id may be "0" or the text "null" when the
 * event has no registration form.
 */
public class Event implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("introtext")
    @Expose
    private String introtext;
    @SerializedName("fulltext")
    @Expose
    private String fulltext;
    @SerializedName("event_form_id")
    @Expose
    private String eventFormId;

    public Event() {
    }

    /**
     * Reads the six strings in the order writeToParcel writes them.
     */
    protected Event(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        created = (String) in.readValue(String.class.getClassLoader());
        introtext = (String) in.readValue(String.class.getClassLoader());
        fulltext = (String) in.readValue(String.class.getClassLoader());
        eventFormId = (String) in.readValue(String.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getIntrotext() {
        return introtext;
    }

    public void setIntrotext(String introtext) {
        this.introtext = introtext;
    }

    public String getFulltext() {
        return fulltext;
    }

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }

    public String getEvent_form_id() {
        return eventFormId;
    }

    public void setEvent_form_id(String eventFormId) {
        this.eventFormId = eventFormId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(image);
        dest.writeValue(created);
        dest.writeValue(introtext);
        dest.writeValue(fulltext);
        dest.writeValue(eventFormId);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
