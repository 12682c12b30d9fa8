package lp.clubapp.model_class.about_us_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One article from AboutResponse. Parcelable, because screens pass it on in a Bundle or Intent
 * (for example under "aboutUsData" or "tosData").
 */
public class Article implements Parcelable {

    /**
     * HTML text of the article. Callers render it with Html.fromHtml.
     */
    @SerializedName("introtext")
    @Expose
    private String introtext;
    /**
     * Image URL, loaded with Picasso.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public Article() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Article(Parcel in) {
        introtext = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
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
        dest.writeValue(introtext);
        dest.writeValue(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
