/*
 * Holds no data: each getItem call builds a new fragment with no arguments, so each page loads its
 * own content, and TITLES sets both the titles and the page count.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import lp.clubapp.fragment.GalleryFragment;
import lp.clubapp.fragment.YouTubeListGalleryFragment;

/**
 * Pages of GalleryTabMainFragment: "Photos" (GalleryFragment) at 0 and "Videos"
 * (YouTubeListGalleryFragment) at 1, in the order of its tabs.
 */
public class GalleryAdapterPager extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Photos", "Videos"};
    private Activity context;

    public GalleryAdapterPager(Activity context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 1, 0 included, gives the photos page.
        if (position == 1) {
            return new YouTubeListGalleryFragment();
        }
        return new GalleryFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
