package lp.clubapp.adapter;

import android.app.Activity;

import java.util.ArrayList;

import lp.clubapp.activity.VideoDetailActivity;
import lp.clubapp.model_class.gallery_images.GalleryImage;

/**
 * Full-screen pages of the club gallery, one zoomable image per item. A video item shows its
 * YouTube thumbnail.
 */
public class FullScreenImageAdapter extends ImagePagerAdapter<GalleryImage> {

    public FullScreenImageAdapter(Activity context, ArrayList<GalleryImage> galleryItems) {
        super(context, galleryItems);
    }

    @Override
    protected String imageOf(GalleryImage item) {
        if ("image".equals(item.getFileType())) {
            return item.getImage();
        }
        // A video URL ".../watch?v=ID" or a share link "youtu.be/ID" is shown by its thumbnail.
        String videoId = VideoDetailActivity.getYouTubeVideoId(item.getVideo());
        return "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
    }
}
