package lp.clubapp.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lp.clubapp.R;

/**
 * Pages over a list of items, one image per item, loaded with Picasso. By default each page is a
 * full-screen zoomable TouchImageView.
 */
public abstract class ImagePagerAdapter<T> extends PagerAdapter {

    private Activity context;
    private List<T> items;
    private LayoutInflater inflater;
    private int pageLayout;
    private int imageViewId;

    protected ImagePagerAdapter(Activity context, List<T> items) {
        this(context, items, R.layout.custom_fullscreen_image_page, R.id.imgDisplay);
    }

    protected ImagePagerAdapter(Activity context, List<T> items, int pageLayout, int imageViewId) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.pageLayout = pageLayout;
        this.imageViewId = imageViewId;
    }

    /**
     * The URL of the item's image; an exception thrown here leaves the page empty.
     */
    protected abstract String imageOf(T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * The inflated page is both added to the container and returned as the page key.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = inflater.inflate(pageLayout, container, false);
        ImageView imageView = page.findViewById(imageViewId);
        // A failed load leaves the page empty; the error is only logged.
        try {
            Picasso.with(context).load(imageOf(items.get(position))).into(imageView);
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
