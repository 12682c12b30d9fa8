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
import lp.clubapp.model_class.banner_images.Banner;

/**
 * Pages of the home screen's banner slider, one banner image per page, loaded with Picasso.
 */
public class HomePageCategoriesImageAdapter extends PagerAdapter {

    private Activity context;
    private List<Banner> bannerList;
    private LayoutInflater inflater;

    public HomePageCategoriesImageAdapter(Activity context, List<Banner> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bannerList == null ? 0 : bannerList.size();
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
        View page = inflater.inflate(R.layout.custom_home_banner_page, container, false);
        ImageView bannerImageView = page.findViewById(R.id.iv_banner);
        // A failed load leaves the page empty; the error is only logged.
        try {
            Picasso.with(context).load(bannerList.get(position).getImage()).into(bannerImageView);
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
