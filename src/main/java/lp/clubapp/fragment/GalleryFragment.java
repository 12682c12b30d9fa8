/*
 * Shows every gallery image, fetched with the "all" key, in a two-column grid, and opens a
 * full-screen pager when an image is tapped. onCreateView sets up the activity toolbar, the grid
 * and the offline panel, then loads the images at once or when the retry button is pressed. The
 * response callback stores the list and attaches a GalleryAdapter that sends taps back to this
 * fragment. onItemClick passes that stored list and the tapped position to
 * FullScreenViewPagerImageFragment, so the grid and the viewer share one list.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.GalleryAdapter;
import lp.clubapp.model_class.gallery_images.Gallery;
import lp.clubapp.model_class.gallery_images.GalleryImage;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's click listener, so no tap can arrive before galleryImages has
 * been set.
 */
public class GalleryFragment extends Fragment implements GalleryAdapter.ItemClickListener {

    GalleryAdapter adapter;
    /**
     * Filled only by a successful, non-empty response and then read by onItemClick.
     */
    List<GalleryImage> galleryImages;
    View rootView;
    private Activity context;
    String categoryId;
    private RetroFitService mService;
    ArrayList<Integer> images;
    View includeView;
    private Button retryButton;
    RecyclerView recyclerView;
    /**
     * Loader that belongs to the activity, shown while the request runs and hidden in both
     * callbacks.
     */
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;

    /**
     * Relies on getActivity() being non-null, so the fragment must be attached when this runs.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_club_gallery, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // Found in the activity's view tree, so the host layout must provide gif_loader.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        // The toolbar belongs to the activity, so its colour and title stay set after this
        // fragment leaves.
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setText("Gallery".toUpperCase());

        TextView eventNameView = rootView.findViewById(R.id.event_name);
        View viewEventView = rootView.findViewById(R.id.view_event);
        // The layout's event name and link are unused for the full gallery and are hidden.
        eventNameView.setVisibility(View.GONE);
        viewEventView.setVisibility(View.GONE);

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // Returning true consumes every touch, so taps on blank space do not pass through to views
        // behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The grid must have its layout manager before the callback can attach an adapter to it.
        initialiseAndSetViews();
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfGalleries();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // Attached only when offline at creation; it checks the connection again before
            // loading.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfGalleries();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return rootView;
    }

    private void getListOfGalleries() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // The fixed key "all" asks the service for images from every category instead of one
        // gallery.
        mService.getGalleryImages("all").enqueue(new Callback<Gallery>() {
            @Override
            public void onResponse(@NonNull Call<Gallery> call, @NonNull Response<Gallery> response) {
                // Hidden first, so the loader disappears whatever the HTTP status.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Gallery gallery = response.body();
                    if (gallery != null) {
                        // A missing data object or image list throws inside this block. It is
                        // logged, and an error message is shown.
                        try {
                            // A success flag other than 1 shows the server's message instead of a
                            // fixed text.
                            if (gallery.getSuccess() == 1) {
                                if (gallery.getData().getGalleryImages().size() > 0) {
                                    galleryImages = gallery.getData().getGalleryImages();
                                    // The adapter uses the same list stored above, so adapter
                                    // positions match indexes in galleryImages.
                                    adapter = new GalleryAdapter(context, gallery.getData().getGalleryImages());
                                    adapter.setClickListener(GalleryFragment.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(context, "No Gallery images", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, gallery.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Gallery> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initialiseAndSetViews() {
        recyclerView = rootView.findViewById(R.id.event_photos);
        // Two columns: seven images make four rows, with position 6 alone in the last row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void onItemClick(View view, int position) {

        FullScreenViewPagerImageFragment fragment = new FullScreenViewPagerImageFragment();

        // The stored activity is cast, so the host must be a FragmentActivity holding a container
        // with id frame.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);

        Bundle bundle = new Bundle();
        // galleryImages must be an ArrayList of Parcelable items at run time, or this cast throws
        // ClassCastException.
        bundle.putParcelableArrayList("galleryItems", (ArrayList<? extends Parcelable>) galleryImages);
        // The tapped position lets the viewer open on the same image, for example position 0 opens
        // the first.
        bundle.putInt("galleryItemPosition", position);

        fragment.setArguments(bundle);

        // Back-stack entry lets the back button return to this grid.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
