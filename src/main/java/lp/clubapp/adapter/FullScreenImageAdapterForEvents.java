package lp.clubapp.adapter;

import android.app.Activity;

import java.util.ArrayList;

import lp.clubapp.model_class.gallery_image_videos.GalleryImage;

/**
 * Full-screen pages of a past event's photos, one zoomable image per item.
 */
public class FullScreenImageAdapterForEvents extends ImagePagerAdapter<GalleryImage> {

    public FullScreenImageAdapterForEvents(Activity context, ArrayList<GalleryImage> galleryItems) {
        super(context, galleryItems);
    }

    @Override
    protected String imageOf(GalleryImage item) {
        return item.getImage();
    }
}
