/*
 * Gson fills the item list, the message, or both, from the data object. Both start null, and a
 * missing key leaves them null.
 */
package lp.clubapp.model_class.gallery_images;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of Gallery: the gallery items, or the message shown when success is not 1.
 */
public class Data {

    @SerializedName("gallery_images")
    @Expose
    private List<GalleryImage> galleryImages = null;
    /**
     * Nothing here checks success, so the caller decides whether this message or the item list
     * applies.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public List<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(List<GalleryImage> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
