/*
 * Gson fills both lists from the JSON arrays in the data object. Each list stays null, not empty,
 * when its key is missing, so callers must check it before sizing a tab.
 */
package lp.clubapp.model_class.gallery_image_videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GetEventGalleryImagesByIdNewAPI: the event's photos for the Photos tab and its videos
 * for the Videos tab.
 */
public class Data {

    @SerializedName("gallery_images")
    @Expose
    private List<GalleryImage> galleryImages = null;
    /**
     * Nothing here ties this list to the photo list, so either list may be empty or null on its
     * own.
     */
    @SerializedName("gallery_videos")
    @Expose
    private List<GalleryVideo> galleryVideos = null;

    public List<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(List<GalleryImage> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public List<GalleryVideo> getGalleryVideos() {
        return galleryVideos;
    }

    public void setGalleryVideos(List<GalleryVideo> galleryVideos) {
        this.galleryVideos = galleryVideos;
    }
}
