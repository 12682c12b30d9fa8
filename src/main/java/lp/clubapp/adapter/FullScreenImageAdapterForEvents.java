package lp.clubapp.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.model_class.gallery_image_videos.GalleryImage;
import lp.clubapp.utils.TouchImageView;

/**
 * Full-screen pages of a past event's photos, one zoomable image per item.
 */
public class FullScreenImageAdapterForEvents extends PagerAdapter {

    private Activity context;
    private ArrayList<GalleryImage> galleryItems;
    private LayoutInflater inflater;

    public FullScreenImageAdapterForEvents(Activity context, ArrayList<GalleryImage> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return galleryItems == null ? 0 : galleryItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.custom_fullscreen_image_page, container, false);
        TouchImageView imgDisplay = page.findViewById(R.id.imgDisplay);
        try {
            Picasso.with(context).load(galleryItems.get(position).getImage()).into(imgDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
