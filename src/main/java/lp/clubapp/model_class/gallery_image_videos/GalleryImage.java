/*
 * Wraps one picture URL that Gson reads from the image key. It is copied through a Parcel as one
 * value, so the write side and the read side each handle one field.
 */
package lp.clubapp.model_class.gallery_image_videos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo of an event gallery, passed between the gallery screens in the "galleryImages" and
 * "galleryItems" lists. image is the picture's URL.
 */
public class GalleryImage implements Parcelable {

    @SerializedName("image")
    @Expose
    private String image;

    public GalleryImage() {
    }

    protected GalleryImage(Parcel in) {
        // readValue returns null when writeValue stored null, so an image with no URL is still
        // null after the trip.
        image = (String) in.readValue(String.class.getClassLoader());
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(image);
    }

    /**
     * Android finds this field by name to rebuild GalleryImage objects from a Parcel, as when a
     * list extra is read.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
