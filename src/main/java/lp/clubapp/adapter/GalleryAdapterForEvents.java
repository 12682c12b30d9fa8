package lp.clubapp.adapter;

import android.app.Activity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import lp.clubapp.model_class.gallery_image_videos.GalleryImage;

/**
 * Grid of a past event's photos; taps are passed to the ItemClickListener, which opens the
 * full-screen pager.
 */
public class GalleryAdapterForEvents extends GalleryGridAdapter<GalleryImage> {

    // data is passed into the constructor
    public GalleryAdapterForEvents(Activity context, List<GalleryImage> data) {
        super(context, data, true);
    }

    // loads the photo into each cell
    @Override
    protected void load(GalleryImage item, Target target) {
        Picasso.with(context).load(item.getImage()).into(target);
    }
}
