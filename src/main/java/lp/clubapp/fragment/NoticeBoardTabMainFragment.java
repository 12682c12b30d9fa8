/*
 * Shows the notice board as three fixed tabs over a ViewPager whose pages come from
 * NoticeBoardAdapterPager. It sets the shared activity toolbar's title, draws thin dividers
 * between the tabs, and links tabs and pager both ways, so a swipe moves the selected tab and a
 * tab tap changes the page.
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
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.adapter.NoticeBoardAdapterPager;

public class NoticeBoardTabMainFragment extends Fragment {

    private Activity context;
    private View rootView;

    public NoticeBoardTabMainFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_gallery_tabs, container, false);
        context = getActivity();
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setText("Notice Boards".toUpperCase());
        toolBarImplementation();
        return rootView;
    }

    private void toolBarImplementation() {
        // The local named toolbar is the TabLayout inside this fragment's layout, not the activity
        // toolbar set above.
        final TabLayout toolbar = rootView.findViewById(R.id.tab_layout);
        toolbar.addTab(toolbar.newTab().setText("Rules & Regulation"));
        toolbar.addTab(toolbar.newTab().setText("Circulars"));
        toolbar.addTab(toolbar.newTab().setText("Pin-Ups"));
        toolbar.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        viewPager.setAdapter(buildAdapter());
        // A TabLayout's first child holds the tab views. When it is a LinearLayout, a 1x1 white
        // GradientDrawable is set as the divider between tabs, with a divider padding of 25
        // pixels.
        View tabLayoutView = toolbar.getChildAt(0);
        if (tabLayoutView instanceof LinearLayout) {
            LinearLayout tabLayoutLinearLayout = (LinearLayout)tabLayoutView;
            tabLayoutLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable draw = new GradientDrawable();
            draw.setColor(getResources().getColor(R.color.white));
            draw.setSize(1,1);
            tabLayoutLinearLayout.setDividerPadding(25);
            tabLayoutLinearLayout.setDividerDrawable(draw);
        }
        // With three pages, an offscreen limit of 2 keeps every page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbar));
        toolbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // Uses the child fragment manager because the pager's pages are nested inside this
        // fragment.
        return(new NoticeBoardAdapterPager(getActivity(), getChildFragmentManager()));
    }

}
