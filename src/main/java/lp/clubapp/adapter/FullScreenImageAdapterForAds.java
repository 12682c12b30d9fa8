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
import lp.clubapp.model_class.ads.Club;
import lp.clubapp.utils.TouchImageView;

/**
 * Full-screen pages of the ads, one zoomable image per ad.
 */
public class FullScreenImageAdapterForAds extends PagerAdapter {

    private Activity context;
    private ArrayList<Club> ads;
    private LayoutInflater inflater;

    public FullScreenImageAdapterForAds(Activity context, ArrayList<Club> ads) {
        this.context = context;
        this.ads = ads;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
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
            Picasso.with(context).load(ads.get(position).getImage()).into(imgDisplay);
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
