/*
 * Wraps one video value that Gson reads from the video key. It is carried through a Parcel as the
 * only field, so the writer and the reader must stay a single matching pair.
 */
package lp.clubapp.model_class.gallery_image_videos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of an event gallery, passed in the "galleryVideos" list. video is the value handed to
 * the player screen as "videoID".
 */
public class GalleryVideo implements Parcelable {

    @SerializedName("video")
    @Expose
    private String video;

    public GalleryVideo() {
    }

    protected GalleryVideo(Parcel in) {
        // A null video written by writeToParcel comes back as null here, because readValue returns
        // null for a stored null.
        video = (String) in.readValue(String.class.getClassLoader());
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(video);
    }

    /**
     * Android finds this field by name to rebuild GalleryVideo objects, for example when the
     * "galleryVideos" list extra is read.
     */
    public static final Creator<GalleryVideo> CREATOR = new Creator<GalleryVideo>() {
        @Override
        public GalleryVideo createFromParcel(Parcel in) {
            return new GalleryVideo(in);
        }

        @Override
        public GalleryVideo[] newArray(int size) {
            return new GalleryVideo[size];
        }
    };
}
