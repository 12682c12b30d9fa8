/*
 * Fetches every club-out event from the server and, once at least one arrives, builds Upcoming and
 * Past tabs over a ViewPager whose ClubOutAdapterPager receives the whole list. onCreateView
 * checks the connection first. If one is available it hides the no-internet panel and calls
 * getListOfEvents; if not, it shows the panel and sets the retry button to run the same check
 * again. getListOfEvents stores the returned list in eventsList before toolBarImplementation runs,
 * because buildAdapter reads that field. A success flag other than 1 sends the user back with the
 * server's message.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.AffiliatedClubListAdapter;
import lp.clubapp.adapter.ClubOutAdapterPager;
import lp.clubapp.model_class.events_model_class.Event;
import lp.clubapp.model_class.events_model_class.EventResponse;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* ClubOutEventsTabsFragment : -- Tabs for club out events listing.
* */
public class ClubOutEventsTabsFragment extends Fragment implements AffiliatedClubListAdapter.ItemClickListener
{
    View rootView;
    private Activity context;
    private RetroFitService mService;
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    View includeView;
    Button retryButton;

    RecyclerView recyclerView;
    /**
     * Set only by a successful response and null until then; buildAdapter reads it, so the tabs
     * cannot be built before it is set.
     */
    private List<Event> eventsList;
    AffiliatedClubListAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_out_events, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView  = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (android.support.v7.widget.Toolbar) context.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Club-Out Events".toUpperCase());
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes every touch on the root, so taps on empty areas do not fall
        // through to views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        if(_connectionDetector.isConnectingToInternet())
        {
            includeView.setVisibility(View.GONE);
            getListOfEvents();
        }
        else
        {
            includeView.setVisibility(View.VISIBLE);
            // Retry is wired only on the offline path. Each tap checks the connection again and,
            // once one is available, hides the panel and fetches.
            retryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(_connectionDetector.isConnectingToInternet())
                    {
                        includeView.setVisibility(View.GONE);
                        getListOfEvents();
                    }
                    else
                        includeView.setVisibility(View.VISIBLE);
                }
            });
        }
        return rootView;
    }

    // Getting list Of Club Out Events
    private void getListOfEvents()
    {
        gifImageCallView.setVisibility(View.VISIBLE);
        // The argument "all" is passed to the request, and the events it returns are handed to the
        // pager for both tabs.
        mService.getRecentEventArticles("all").enqueue(new Callback<EventResponse>()
        {
            @Override
            public void onResponse(@NonNull Call<EventResponse> call, @NonNull Response<EventResponse> response)
            {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful())
                {
                    EventResponse data = response.body();
                    if (data!= null)
                    {
                        try
                        {
                            if(data.getSuccess() == 1)
                            {
                                // An empty events list still hides the loader but builds no tabs
                                // and shows no message.
                                if(data.getData().getEvents().size() > 0)
                                {
                                    eventsList = new ArrayList<>();
                                    eventsList = data.getData().getEvents();
                                    // Must come after eventsList is assigned, since buildAdapter
                                    // passes that field to the pager adapter.
                                    toolBarImplementation();
                                }
                            }
                            else
                            {
                                // Leaves the screen first and then shows the server's message
                                // through the activity.
                                context.onBackPressed();
                                Toast.makeText(context, data.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            // A null getData() or a null events list ends here without any toast.
                            e.printStackTrace();
                        }
                    }
                }
                else
                    Toast.makeText(context,"Error, Please try again",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<EventResponse> call, @NonNull Throwable t)
            {
                try
                {
                    // Hides the loader so the screen is usable again after a network failure or a
                    // body that cannot be parsed.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context,"Failed, Please try again",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    // setting up the tabs and the pager
    private void toolBarImplementation()
    {
        // Tabs are added, never replaced, so every call appends another Upcoming and Past pair to
        // the same layout.
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        final PagerAdapter adapter = buildAdapter();
        viewPager.setAdapter(adapter);
        // Links the two in both directions: swiping pages selects the matching tab through this
        // listener, and the listener below moves the page when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                // Reselecting a tab moves the pager back to that tab's page.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    private PagerAdapter buildAdapter()
    {
        // Uses the child fragment manager so the page fragments belong to this fragment and are
        // removed along with it.
        return (new ClubOutAdapterPager(getActivity(),getChildFragmentManager(),eventsList));
    }

    @Override
    public void onItemClick(View view, int position)
    {

    }
}
