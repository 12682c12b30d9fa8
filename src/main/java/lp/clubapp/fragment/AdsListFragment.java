/*
 * Loads the advertisement list from the Retrofit service and shows it as a two-column grid. The
 * request is sent on creation when the device is online, or else when the retry button is pressed.
 * A successful response with items fills the adapter. A response with no items or a success value
 * other than 1 shows the empty view. An HTTP error or network failure shows the retry panel.
 * Tapping an ad opens a full-screen pager holding the whole list at the tapped position.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.AdsListAdapter;
import lp.clubapp.model_class.ads.ListOfAds;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.GridSpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsListFragment extends Fragment implements AdsListAdapter.ItemClickListener {

    private Activity context;
    View rootView;
    RecyclerView recyclerView;
    /**
     * Holds the last response body; onItemClick reads its list, so taps work only after a
     * successful load has set the adapter.
     */
    ListOfAds responseClass;
    private RetroFitService mService;
    private View gifImageCallView;
    AdsListAdapter adapter;
    View includeView;
    Button retryButton;
    private ConnectionDetector _connectionDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the affiliated-club layout, so the grid is looked up under that layout's
        // RecyclerView id.
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader lives in the activity layout and is shared with other screens.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Advertisements".toUpperCase());
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Consuming every touch on the root keeps touches from reaching views underneath this
        // fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The grid and its layout manager must exist before any response arrives, since the
        // callback sets the adapter on recyclerView.
        initialiseAndSetViews();
        // Offline at creation: only the retry panel is shown and no request is sent.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfAds();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }
            // The retry listener is attached whatever the first connectivity check finds, since
            // later failures show includeView too.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfAds();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        return rootView;
    }

    private void getListOfAds() {
        // The loader is shown before enqueueing and hidden in both callbacks.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getAds().enqueue(new Callback<ListOfAds>() {
            @Override
            public void onResponse(@NonNull Call<ListOfAds> call, @NonNull Response<ListOfAds> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    try {
                        // A null body leaves the screen unchanged apart from the hidden loader.
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // Example: success 1 with three ads fills the grid; success 1 with
                                // zero ads, or success 0, shows "Ads are not available".
                                if (responseClass.getData().getClubs().size() > 0) {
                                    adapter = new AdsListAdapter(context, responseClass.getData().getClubs());
                                    adapter.setClickListener(AdsListFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(controller);
                                } else {
                                    ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.empty_title)).setText("Ads are not available");
                                }
                            } else {
                                ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                ((TextView) rootView.findViewById(R.id.empty_title)).setText("Ads are not available");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error status shows the retry panel so the user can request the list
                    // again.
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListOfAds> call, @NonNull Throwable t) {
                try {
                    // Network failure shows the retry panel; the try guards against a detached
                    // context.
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
        recyclerView = rootView.findViewById(R.id.rv_affiliated_clubs);
        // Two columns, matching the column count given to the spacing decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 25, true));
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // Replaces the activity's frame with a pager and adds the change to the back stack, so
            // Back returns to this grid.
            FullScreenViewPagerImageForAdsFragment fullScreenViewPagerImageFragment = new FullScreenViewPagerImageForAdsFragment();
            FragmentManager fragmentManager = ((FragmentActivity) (context)).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame, fullScreenViewPagerImageFragment);
            Bundle args = new Bundle();
            // Passes the whole ad list and the tapped index. The cast requires the list to be an
            // ArrayList; otherwise a ClassCastException is caught and nothing opens.
            args.putParcelableArrayList("galleryItems", (ArrayList) responseClass.getData().getClubs());
            args.putInt("galleryItemPosition", position);
            fullScreenViewPagerImageFragment.setArguments(args);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
