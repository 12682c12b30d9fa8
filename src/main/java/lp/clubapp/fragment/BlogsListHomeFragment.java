/*
 * Shows a one-column RecyclerView filled from the affiliated clubs request, with a floating button
 * to add a blog and row taps that open blog details. onCreateView sets up the views first and then
 * fetches when online. The callback of getListOfAffiliatedClubs either attaches a new adapter or,
 * for an empty list, shows the empty view. Tapping a row or the add button replaces the activity's
 * R.id.frame container and pushes the change onto the back stack.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.BlogsHomeListAdapter;
import lp.clubapp.model_class.affiliated_club.AffiliatedResponse;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogsListHomeFragment extends Fragment implements BlogsHomeListAdapter.ItemClickListener {

    /**
     * Host activity, used for the toolbar, the shared loader and its support fragment manager.
     */
    private Activity context;
    View rootView;
    private ConnectionDetector _connectionDetector;
    View includeView;
    private View gifImageCallView;
    Button retryButton;
    RecyclerView recyclerView;
    BlogsHomeListAdapter adapter;
    private RetroFitService mService;
    FloatingActionButton addBlog;

    public BlogsListHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blogs, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Blogs".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        addBlog = (FloatingActionButton) rootView.findViewById(R.id.fab_btn_add_blog);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Returning true marks every touch on the root as handled, so touches do not pass through
        // to views lying behind this fragment's layout.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //Consume all the touches.
                return true;
            }
        });

        // Must run before the fetch, because the response callback sets the adapter on
        // recyclerView.
        initialiseAndSetViews();
        // The retry listener is attached only in the offline branch. When the first check finds a
        // connection, the retry button never gets a listener.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfAffiliatedClubs();
        } else {
            includeView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick (View v){
                    // Each retry re-checks connectivity. When online it hides the panel and
                    // requests the list again.
                    if (_connectionDetector.isConnectingToInternet()) {
                        //Internet Available...
                        includeView.setVisibility(View.GONE);
                        getListOfAffiliatedClubs();

                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
        // The add button navigates whatever the connection state.
        addBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddBlogFragment fragment = new AddBlogFragment();
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        return rootView;
    }

    //Loads the list and fills the recycler view
    private void getListOfAffiliatedClubs() {
        // The loader stays visible until one of the two callbacks hides it.
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getListOfAffiliatedClubs().enqueue(new Callback<AffiliatedResponse>() {
            @Override
            public void onResponse(@NonNull Call<AffiliatedResponse> call, @NonNull Response<AffiliatedResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                // Outcomes: a non-2xx response shows a generic toast. success 1 with clubs fills
                // the list. success 1 with none shows the empty view. Any other success value
                // toasts the server's message. A null body shows nothing.
                if (response.isSuccessful()) {
                    final AffiliatedResponse responseClass = response.body();
                    if (responseClass != null) {
                        try {
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getClubs().size() > 0) {
                                    // A new adapter is built for each response, and this fragment
                                    // is registered for row taps before the adapter is attached.
                                    adapter = new BlogsHomeListAdapter(context, responseClass.getData().getClubs());
                                    adapter.setClickListener(BlogsListHomeFragment.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // The empty view and its title are in the fragment layout and
                                    // are revealed only when the list is empty.
                                    RelativeLayout emptyView = rootView.findViewById(R.id.rl_empty_view);
                                    emptyView.setVisibility(View.VISIBLE);
                                    TextView emptyTitle = rootView.findViewById(R.id.empty_title);
                                    emptyTitle.setText("Affiliated clubs are not available");
                                }
                            } else {
                                //FAILED
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ee) {
                            // Exceptions, such as data missing from the response, are printed and
                            // nothing is shown.
                            ee.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AffiliatedResponse> call, @NonNull Throwable t) {
                // A transport failure hides the loader and toasts. It does not reveal the offline
                // panel.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    private void initialiseAndSetViews() {
        // A grid with a span count of 1 gives one entry per row.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_blogs);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The details screen opens with no arguments, so the tapped position is not passed on.
        BlogDetailsFragment fragment = new BlogDetailsFragment();
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
