/*
 * Shows a ready-made list of club-out events, passed in under the key eventsList, as a one-column
 * grid; it sends no request of its own. onCreateView sets the activity toolbar title, finds the
 * shared loader and the internet-check views, and makes the root consume all touches. It then
 * calls initialiseAndSetViews, which builds ClubOutEventsListAdapter from the argument list. An
 * empty list reveals the empty-state layout with a fixed message. Item clicks are routed to this
 * fragment but do nothing.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.adapter.ClubOutEventsListAdapter;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

/*
* ClubOutEventsListRVFragment : -- List of club out events.
* */
public class ClubOutEventsListRVFragment extends Fragment implements ClubOutEventsListAdapter.ItemClickListener
{
    View rootView;
    private Activity context;
    private RetroFitService mService;
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    View includeView;
    Button retryButton;

    RecyclerView recyclerView;
    ClubOutEventsListAdapter adapter;
    public ClubOutEventsListRVFragment()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView  = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (android.support.v7.widget.Toolbar) context.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Club-Out Events".toUpperCase());
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes every touch on the root, so taps on blank areas do not reach
        // views placed beneath it in the same container.
        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        initialiseAndSetViews();
        return rootView;
    }

    // method to initialise views & set adapter
    private void initialiseAndSetViews()
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_affiliated_clubs);
        // A span count of 1 puts one item in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,1));
        // The eventsList argument is required here, and the same list is read again for the size
        // check below.
        adapter = new ClubOutEventsListAdapter(context,getArguments().getParcelableArrayList("eventsList"));
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // The empty view is only ever made visible here; when there are items it stays as the
        // layout defines it.
        if (getArguments().getParcelableArrayList("eventsList").size() == 0)
        {
            RelativeLayout emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
            emptyTitle.setText("Events are not available");
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {

    }
}
