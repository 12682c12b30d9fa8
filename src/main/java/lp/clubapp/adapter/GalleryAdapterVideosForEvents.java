package lp.clubapp.adapter;

import android.app.Activity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import lp.clubapp.activity.VideoDetailActivity;
import lp.clubapp.model_class.gallery_image_videos.GalleryVideo;

/**
 * Grid of a past event's YouTube videos, each shown by its thumbnail; taps are passed to the
 * ItemClickListener, which opens the player.
 */
public class GalleryAdapterVideosForEvents extends GalleryGridAdapter<GalleryVideo> {

    // data is passed into the constructor
    public GalleryAdapterVideosForEvents(Activity context, List<GalleryVideo> data) {
        super(context, data, true);
    }

    // loads the video's thumbnail into each cell
    @Override
    protected void load(GalleryVideo item, Target target) {
        // The video "ID" (or a link ".../watch?v=ID") is shown by ".../vi/ID/mqdefault.jpg".
        String videoId = VideoDetailActivity.getYouTubeVideoId(item.getVideo());
        if (videoId.length() > 0) {
            String thumbnailUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
            Picasso.with(context).load(thumbnailUrl).into(target);
        }
    }
}
