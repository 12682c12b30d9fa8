/*
 * Loads the affiliated-club list from the server and shows it in a single-column RecyclerView.
 * onCreateView styles the activity toolbar and prepares the list. It starts the request only when
 * ConnectionDetector reports a connection; otherwise it shows the offline panel, whose retry
 * button repeats the same check. getListOfAffiliatedClubs shows the activity's loader, enqueues
 * the Retrofit call and, in its callbacks, hides the loader and shows the clubs, an empty message,
 * or the offline panel with a toast. The RecyclerView must be set up before the request, because
 * the callback sets its adapter.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.AffiliatedClubListAdapter;
import lp.clubapp.model_class.affiliated_club.AffiliatedResponse;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the list of affiliated clubs.
 */
public class AffiliatedClubFragment extends Fragment implements AffiliatedClubListAdapter.ItemClickListener {

    View rootView, includeView;
    private Activity context;
    RecyclerView recyclerView;
    AffiliatedClubListAdapter adapter;
    Button retryButton;

    /*
           * Connection detector class instance
           * */
    private ConnectionDetector _connectionDetector;

    private RetroFitService mService;
    private View gifImageCallView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        context =getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader view is part of the activity layout, not this fragment's, so it covers the
        // whole screen while a request runs.
        gifImageCallView = context.findViewById(R.id.gif_loader);


        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
       toolbar.setBackgroundColor(ContextCompat.getColor(context,R.color.light_blue));
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText("Affiliated Club".toUpperCase());
        toolbarText.setTextColor(ContextCompat.getColor(context,R.color.white));

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes all touches on the root view, so they do not fall through to
        // views behind this page.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Must run before getListOfAffiliatedClubs, because the response callback uses
        // recyclerView.
        initialiseAndSetViews();
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfAffiliatedClubs();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }
            // The retry listener is attached whatever the connection at creation. A successful
            // retry hides the offline panel and starts the same request.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfAffiliatedClubs();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });

        return rootView;
    }

    /*
    * Method used to fetch list of all affiliated clubs.
    * */
    private void getListOfAffiliatedClubs() {
        // The loader is shown before the call is queued; every path through both callbacks hides
        // it again.
        gifImageCallView.setVisibility(View.VISIBLE);
        // enqueue runs the request in the background, and Retrofit delivers onResponse or
        // onFailure on the main thread, so the callbacks can change views directly.
        mService.getListOfAffiliatedClubs().enqueue(new Callback<AffiliatedResponse>() {
            @Override
            public void onResponse(@NonNull Call<AffiliatedResponse> call, @NonNull Response<AffiliatedResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                // isSuccessful is true only for HTTP 2xx codes; any other status goes to the else
                // branch below.
                if (response.isSuccessful()) {
                    AffiliatedResponse responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            // The body's own success flag must equal 1. Any other value shows the
                            // offline panel and toasts the message carried in the body's data.
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getClubs().size() > 0) {
                                    // A fresh adapter is built on each successful load, so a retry
                                    // replaces the list instead of adding to it.
                                    adapter = new AffiliatedClubListAdapter(context, responseClass.getData().getClubs());
                                    adapter.setClickListener(AffiliatedClubFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(animation);
                                } else {
                                    // With zero clubs no adapter is set, and the empty panel shows
                                    // the message instead.
                                    RelativeLayout emptyContainer = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
                                    emptyContainer.setVisibility(View.VISIBLE);
                                    TextView emptyTextVIew = (TextView) rootView.findViewById(R.id.empty_title);
                                    emptyTextVIew.setText("Affiliated clubs are not available");
                                }
                            } else {
                                includeView.setVisibility(View.VISIBLE);
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body is printed and leaves the screen as
                        // it was, with the loader already hidden.
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx status shows the offline panel so the retry button can be used,
                    // along with a generic toast.
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AffiliatedResponse> call, @NonNull Throwable t) {
                // onFailure covers requests that got no HTTP response at all; it shows the offline
                // panel so the user can retry.
                try {
                    includeView.setVisibility(View.VISIBLE);
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_affiliated_clubs);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

    }

    @Override
    public void onItemClick(View view, int position) {

    }


}
