/*
 * Shows the images of one gallery, chosen by the "galleryId" argument, in a two-column grid, and
 * opens a full-screen pager when an image is tapped. onCreateView sets up the toolbar, the grid
 * and the offline panel, then loads images through the Retrofit service, either at once or from
 * the retry button. The response callback stores the image list and attaches a GalleryAdapter that
 * reports taps back to this fragment. onItemClick then passes that same stored list and the tapped
 * position to FullScreenViewPagerImageFragment.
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
 * Acts as its own adapter click listener, so galleryImages is always loaded before any tap can
 * arrive.
 */
public class GalleryForFacilitiesFragment extends Fragment implements GalleryAdapter.ItemClickListener {

    GalleryAdapter adapter;
    /**
     * Set only from a successful response with at least one image; onItemClick hands this exact
     * list to the full-screen viewer.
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
     * Loader view found in the host activity rather than this layout, so it overlays the whole
     * screen during the request.
     */
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;

    /**
     * Everything the fragment uses needs getActivity() to be non-null, so it must be attached when
     * the view is created.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_club_gallery, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // Looked up on the activity, so the host layout must contain gif_loader or the loader
        // calls in the callbacks will throw.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        // The toolbar belongs to the activity, so these colour and title changes stay after this
        // fragment is replaced.
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setText("Gallery".toUpperCase());

        TextView eventNameView = rootView.findViewById(R.id.event_name);
        View viewEventView = rootView.findViewById(R.id.view_event);
        // The shared layout's event name and link have no use in this screen and are hidden.
        eventNameView.setVisibility(View.GONE);
        viewEventView.setVisibility(View.GONE);

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // Returning true marks every touch as handled, so touches on empty areas do not reach
        // views behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Must run before the request starts, because the response callback sets its adapter on
        // recyclerView.
        initialiseAndSetViews();
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfGalleries();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // The listener is attached only in this branch; online at creation, the button is
            // never wired.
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
        // The gallery id comes from the arguments, so the fragment must be created with a Bundle
        // holding "galleryId"; without arguments getArguments() returns null and this line throws.
        mService.getGalleryImagesByCatId(getArguments().getString("galleryId")).enqueue(new Callback<Gallery>() {
            @Override
            public void onResponse(@NonNull Call<Gallery> call, @NonNull Response<Gallery> response) {
                // The loader is hidden for both successful and error HTTP responses before
                // anything else is checked.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Gallery gallery = response.body();
                    if (gallery != null) {
                        try {
                            // A success flag other than 1 shows the server's own message from the
                            // data object instead of a fixed text.
                            if (gallery.getSuccess() == 1) {
                                if (gallery.getData().getGalleryImages().size() > 0) {
                                    galleryImages = gallery.getData().getGalleryImages();
                                    // The adapter receives the same list stored in galleryImages,
                                    // so grid positions match the indexes passed on tap.
                                    adapter = new GalleryAdapter(context, gallery.getData().getGalleryImages());
                                    adapter.setClickListener(GalleryForFacilitiesFragment.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(context, "No Gallery images", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, gallery.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
        // Two columns: with five images, rows hold positions 0–1, 2–3 and 4.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void onItemClick(View view, int position) {

        FullScreenViewPagerImageFragment fragment = new FullScreenViewPagerImageFragment();

        // Casts the stored activity, so the host must be a FragmentActivity with a container whose
        // id is frame.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);

        Bundle bundle = new Bundle();
        // The cast needs galleryImages to be an ArrayList of Parcelable items at run time, or it
        // throws ClassCastException.
        bundle.putParcelableArrayList("galleryItems", (ArrayList<? extends Parcelable>) galleryImages);
        // The viewer reads this position to open on the tapped image, for example position 3 shows
        // the fourth image.
        bundle.putInt("galleryItemPosition", position);

        fragment.setArguments(bundle);

        // Added to the back stack so the back button returns to this grid.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
