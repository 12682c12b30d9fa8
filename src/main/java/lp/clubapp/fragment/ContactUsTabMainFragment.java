package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.model_class.contact_info_modelclass.ClubInfo;

/**
 * Contact screen with two tabs over a ViewPager: "Contact Us" is ContactUsFormFragment (the
 * club's address, phone and email from res/values/i9.xml, and the contact form) and
 * "Click To Call" is CallToActionFragment.
 */
public class ContactUsTabMainFragment extends Fragment {

    private static final String TITLE = "Contact Us";
    private Activity context;
    private View rootView;
    private TextView toolbarTitleTextView;

    public ContactUsTabMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CallToActionFragment sets its own toolbar title when its view is made; the pages are
        // made after this screen, so the title is set back once each page has its view.
        // Registered once here, as the child fragment manager outlives the view on the back stack.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @NonNull View v, Bundle savedInstanceState) {
                if (toolbarTitleTextView != null) {
                    toolbarTitleTextView.setText(TITLE.toUpperCase());
                }
            }
        }, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_gallery_tabs, container, false);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setText(TITLE.toUpperCase());
        toolBarImplementation();
        return rootView;
    }

    private void toolBarImplementation() {
        final TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        // Tab order must match the page order of buildAdapter.
        tabLayout.addTab(tabLayout.newTab().setText("Contact Us"));
        tabLayout.addTab(tabLayout.newTab().setText("Click To Call"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = rootView.findViewById(R.id.pager);
        viewPager.setAdapter(buildAdapter());
        // Child 0 of a TabLayout is the strip that holds the tab views.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            LinearLayout tabLinearLayout = (LinearLayout) tabStrip;
            tabLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.white));
            drawable.setSize(1, 1);
            tabLinearLayout.setDividerPadding(25);
            tabLinearLayout.setDividerDrawable(drawable);
        }
        // Swipes update the selected tab, and tab taps move the pager.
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
        // The pages are nested in this fragment, so they use the child fragment manager.
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    // ContactUsFormFragment needs the club's details under "customarticle".
                    ClubInfo clubInfo = new ClubInfo();
                    clubInfo.setAddress(getString(R.string.club_info_address));
                    clubInfo.setPhone(getString(R.string.club_info_phone));
                    clubInfo.setEmail(getString(R.string.club_info_email));
                    Bundle args = new Bundle();
                    args.putParcelable("customarticle", clubInfo);
                    Fragment fragment = new ContactUsFormFragment();
                    fragment.setArguments(args);
                    return fragment;
                }
                return new CallToActionFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }
}
