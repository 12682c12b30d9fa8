/*
 * Loads announcements from the server and shows them in a two-column grid that reuses the
 * affiliated-club layout. Creation styles the activity toolbar and sets up the grid. It requests
 * data only when ConnectionDetector reports a connection; otherwise it shows the offline panel,
 * whose retry button repeats the check. The parsed response is kept in responseClass, so a tapped
 * tile can open FullScreenViewPagerImageForAnnouncementFragment with the whole list and the tapped
 * position.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import lp.clubapp.adapter.AnnouncementsListAdapter;
import lp.clubapp.model_class.announcements.AnnouncementAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.GridSpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Affiliated club list view xml view file is reused.
 */
public class AnnouncementsFragment extends Fragment implements AnnouncementsListAdapter.ItemClickListener {

    View rootView, includeView;
    private Activity context;
    RecyclerView recyclerView;
    AnnouncementsListAdapter adapter;
    Button retryButton;
    /**
     * Holds the last parsed response. onItemClick reads its list, so adapter positions index the
     * same items that were displayed.
     */
    AnnouncementAPI responseClass;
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
        context = getActivity();

        mService = ApiUtils.getRetrofitService();
        // The loader view is part of the activity layout and covers the screen while the request
        // runs.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText("Announcements".toUpperCase());
        toolbarText.setTextColor(ContextCompat.getColor(context, R.color.white));

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes every touch on the root view, so none reach views behind this
        // page.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Must run before the request, because the callback sets the adapter on recyclerView.
        initialiseAndSetViews();
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfAnnouncement();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }
            // This retry listener is attached however the page opens. On success it hides the
            // offline panel and reloads.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfAnnouncement();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        return rootView;
    }

    /*
    * Method used to fetch list of all announcements from the server.
    * */
    private void getListOfAnnouncement() {
        // Shown before queuing; each callback path hides it again.
        gifImageCallView.setVisibility(View.VISIBLE);
        // Retrofit runs the call in the background and delivers the callbacks on the main thread,
        // so they may update views.
        mService.getAnnouncements().enqueue(new Callback<AnnouncementAPI>() {
            @Override
            public void onResponse(@NonNull Call<AnnouncementAPI> call, @NonNull Response<AnnouncementAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Stored in the field, not a local, because onItemClick needs the same list
                    // later.
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            // Only a success flag of 1 counts as data. Any other value shows the
                            // offline panel and toasts the body's message.
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getClubs().size() > 0) {
                                    // A new adapter on each successful load means a retry replaces
                                    // the grid's contents.
                                    adapter = new AnnouncementsListAdapter(context, responseClass.getData().getClubs());
                                    adapter.setClickListener(AnnouncementsFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(animation);
                                } else {
                                    // With zero announcements no adapter is set, and the empty
                                    // panel shows the message.
                                    RelativeLayout emptyContainer = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
                                    emptyContainer.setVisibility(View.VISIBLE);
                                    TextView emptyTextVIew = (TextView) rootView.findViewById(R.id.empty_title);
                                    emptyTextVIew.setText("Announcements are not available");
                                }
                            } else {
                                includeView.setVisibility(View.VISIBLE);
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body is printed; the loader is already
                        // hidden and the screen is otherwise unchanged.
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx status shows the offline panel for retry, with a generic toast.
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AnnouncementAPI> call, @NonNull Throwable t) {
                // Reached when no HTTP response arrived. The offline panel is shown so the user
                // can retry.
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
        // Two columns per row; the spacing decoration below is given the same span count, 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 25, true));

    }

    @Override
    public void onItemClick(View view, int position) {
        // Opening the viewer depends on responseClass being set by an earlier successful response;
        // any exception in this block is printed and the page stays as it is.
        try {

            FullScreenViewPagerImageForAnnouncementFragment fullScreenViewPagerImageForAnnouncementFragment =
                    new FullScreenViewPagerImageForAnnouncementFragment();

            FragmentTransaction screenViewPagerTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            screenViewPagerTransaction.replace(R.id.frame, fullScreenViewPagerImageForAnnouncementFragment);
            Bundle bundleImages = new Bundle();

            // The whole list goes to the viewer, not only the tapped item. The raw cast needs the
            // list returned by getClubs() to be an ArrayList at run time.
            bundleImages.putParcelableArrayList("galleryItems", (ArrayList) responseClass.getData().getClubs());
            // The viewer gets the tapped index under "galleryItemPosition", e.g. 3 for the fourth
            // tile.
            bundleImages.putInt("galleryItemPosition", position);

            // Arguments are attached before the commit, so the new fragment has them when it is
            // created.
            fullScreenViewPagerImageForAnnouncementFragment.setArguments(bundleImages);
            // Added to the back stack, so Back closes the full-screen viewer and returns to this
            // grid.
            screenViewPagerTransaction.addToBackStack(null);
            screenViewPagerTransaction.commit();

        } catch (
                Exception e)

        {
            e.printStackTrace();
        }


    }

}
