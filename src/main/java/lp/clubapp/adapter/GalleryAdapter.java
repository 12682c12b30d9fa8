package lp.clubapp.adapter;

import android.app.Activity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import lp.clubapp.activity.VideoDetailActivity;
import lp.clubapp.model_class.gallery_images.GalleryImage;

/**
 * Grid of the club gallery's items. An image is shown as itself, a video by its YouTube
 * thumbnail; taps are passed to the ItemClickListener.
 */
public class GalleryAdapter extends GalleryGridAdapter<GalleryImage> {

    // data is passed into the constructor; taps are passed on even without an adapter position
    public GalleryAdapter(Activity context, List<GalleryImage> data) {
        super(context, data, false);
    }

    // loads the image or the video thumbnail into each cell
    @Override
    protected void load(GalleryImage item, Target target) {
        if ("image".equals(item.getFileType())) {
            Picasso.with(context).load(item.getImage()).into(target);
        } else {
            // A video URL ".../watch?v=ID" or a share link "youtu.be/ID" is shown by the thumbnail
            // ".../vi/ID/mqdefault.jpg".
            String videoId = VideoDetailActivity.getYouTubeVideoId(item.getVideo());
            String thumbnailUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
            Picasso.with(context).load(thumbnailUrl).into(target);
        }
    }
}
