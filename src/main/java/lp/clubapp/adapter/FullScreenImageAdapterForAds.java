package lp.clubapp.adapter;

import android.app.Activity;

import java.util.ArrayList;

import lp.clubapp.model_class.ads.Club;

/**
 * Full-screen pages of the ads, one zoomable image per ad.
 */
public class FullScreenImageAdapterForAds extends ImagePagerAdapter<Club> {

    public FullScreenImageAdapterForAds(Activity context, ArrayList<Club> ads) {
        super(context, ads);
    }

    @Override
    protected String imageOf(Club item) {
        return item.getImage();
    }
}
