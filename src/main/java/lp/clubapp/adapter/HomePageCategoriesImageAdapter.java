package lp.clubapp.adapter;

import android.app.Activity;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.banner_images.Banner;

/**
 * Pages of the home screen's banner slider, one banner image per page, loaded with Picasso.
 */
public class HomePageCategoriesImageAdapter extends ImagePagerAdapter<Banner> {

    public HomePageCategoriesImageAdapter(Activity context, List<Banner> bannerList) {
        super(context, bannerList, R.layout.custom_home_banner_page, R.id.iv_banner);
    }

    @Override
    protected String imageOf(Banner item) {
        return item.getImage();
    }
}
