package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import lp.clubapp.fragment.AdsListFragment;
import lp.clubapp.fragment.AnnouncementsFragment;
import lp.clubapp.fragment.RulesRegulationWebViewFragment;
import lp.clubapp.retrofit.ApiUtils;

/**
 * Pages of NoticeBoardTabMainFragment, in the order of its tabs: "Rules & Regulation" (the rules
 * page in RulesRegulationWebViewFragment), "Circulars" (AnnouncementsFragment) and "Pin-Ups"
 * (AdsListFragment).
 */
public class NoticeBoardAdapterPager extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Rules & Regulation", "Circulars", "Pin-Ups"};
    private Activity context;

    public NoticeBoardAdapterPager(Activity context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new AnnouncementsFragment();
            case 2:
                return new AdsListFragment();
            default:
                // The web page fragment needs "title" and "url"; the title keeps the notice
                // board's toolbar title.
                RulesRegulationWebViewFragment rulesFragment = new RulesRegulationWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "Notice Boards");
                bundle.putString("url", ApiUtils.BASE_URL + "rules_regulation.php");
                rulesFragment.setArguments(bundle);
                return rulesFragment;
        }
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
