/*
 * Builds a two-tab gallery screen, "Photos" and "Videos", over a ViewPager whose pages come from
 * GalleryAdapterPager. onCreateView sets the activity's toolbar title and then calls
 * toolBarImplementation, which adds the tabs, attaches the pager adapter, draws thin white
 * dividers between the tabs and links tab taps and page swipes in both directions.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.adapter.GalleryAdapterPager;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

public class GalleryTabMainFragment extends Fragment {

    private View rootView;
    private Activity context;
    private RetroFitService mService;
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    private View includeView;
    private Button retryButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is read before inflation, so the fragment must already be attached.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_gallery_tabs, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

        // The title view is looked up in the activity, so the host layout must contain
        // toolbar_title.
        TextView toolbarTitle = context.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Gallery".toUpperCase());

        toolBarImplementation();
        return rootView;
    }

    private void toolBarImplementation() {
        final TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // Tab order must match the page order of GalleryAdapterPager, because tab index and page
        // index are used as the same number.
        tabLayout.addTab(tabLayout.newTab().setText("Photos"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        final PagerAdapter pagerAdapter = buildAdapter();
        viewPager.setAdapter(pagerAdapter);

        // The tab strip is taken as the TabLayout's first child; the instanceof check skips the
        // dividers if that child is not a LinearLayout.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {

            LinearLayout tabLinearLayout = (LinearLayout) tabStrip;
            tabLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.white));
            // A 1 by 1 drawable gives one-pixel-wide dividers, stretched to the strip height minus
            // the divider padding.
            drawable.setSize(1, 1);

            tabLinearLayout.setDividerPadding(25);
            tabLinearLayout.setDividerDrawable(drawable);
        }

        // Swipes update the selected tab, and the listener below moves the pager on tab taps,
        // keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private PagerAdapter buildAdapter() {
        // Uses the child fragment manager, so the page fragments are nested in this fragment and
        // removed with it.
        return (new GalleryAdapterPager(getActivity(), getChildFragmentManager()));
    }
}
