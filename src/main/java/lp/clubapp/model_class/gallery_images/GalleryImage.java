package lp.clubapp.model_class.gallery_images;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gallery item, passed to the full-screen pager in the "galleryItems" list. file_type
 * "image" means image holds the picture's URL; any other type is a video whose YouTube URL
 * (".../watch?v=ID") is in video.
 */
public class GalleryImage implements Parcelable {

    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("video")
    @Expose
    private String video;

    public GalleryImage() {
    }

    /**
     * Reads file_type, image and video in the order writeToParcel writes them.
     */
    protected GalleryImage(Parcel in) {
        fileType = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        video = (String) in.readValue(String.class.getClassLoader());
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
        dest.writeValue(fileType);
        dest.writeValue(image);
        dest.writeValue(video);
    }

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
