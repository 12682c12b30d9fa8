/*
 * Loads the club's gallery from the service with the "all" filter and shows the items two per row;
 * tapping one opens PlayYouTubeVideoFromGalleryFragment with that item's video link. onCreateView
 * styles the activity's toolbar, hides the layout's event heading, and either sends the request at
 * once or shows the connection panel, whose retry button checks again. getListOfGalleries stores
 * the returned list in galleryImages and gives the same list to the adapter, which lets
 * onItemClick map a position back to its item.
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

public class YouTubeListGalleryFragment extends Fragment implements GalleryAdapter.ItemClickListener {
    View rootView;
    private Activity context;
    private RetroFitService mService;
    View includeView;
    private ConnectionDetector _connectionDetector;
    ArrayList<Integer> images;
    private Button retryButton;
    private View gifImageCallView;
    String categoryId;
    RecyclerView recyclerView;
    GalleryAdapter adapter;
    /**
     * Null until a successful response arrives; it is set together with the adapter, so adapter
     * positions index this list.
     */
    List<GalleryImage> galleryImages;


    public YouTubeListGalleryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_club_gallery, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue)); // set the background color of toolbar
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white)); // set the color of toolbar header
        toolbarTitle.setText("Gallery".toUpperCase());
        TextView event_name = (TextView) rootView.findViewById(R.id.event_name);
        View view = rootView.findViewById(R.id.view_event);
        event_name.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Consumes every touch that reaches the root, so taps on empty space are not passed to
        // views beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initialiseAndSetViews();
        // When offline at creation the panel is shown and the retry listener installed; each tap
        // checks again and loads only once a connection is found.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfGalleries();
        } else {
            includeView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfGalleries();
                    } else
                        includeView.setVisibility(View.VISIBLE);
                }
            });
        }
        return rootView;
    }

    private void getListOfGalleries() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // Requests every gallery entry; the loader is shown first and hidden as the first step of
        // either callback.
        mService.getGalleryImages("all").enqueue(new Callback<Gallery>() {
            @Override
            public void onResponse(@NonNull Call<Gallery> call, @NonNull Response<Gallery> response) {
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Gallery galleryResponseClass = response.body();
                    // A successful response with an empty body ends without a toast; the loader
                    // has already been hidden.
                    if (galleryResponseClass != null) {
                        try {
                            // A "success" of 1 with at least one image fills the grid; an empty
                            // list shows "No Gallery images"; any other value shows the message
                            // from the response's data.
                            if (galleryResponseClass.getSuccess() == 1) {

                                // If data or the image list is null, the exception is caught below
                                // and an error message is shown.
                                if (galleryResponseClass.getData().getGalleryImages().size() > 0) {
                                    galleryImages = galleryResponseClass.getData().getGalleryImages();
                                    adapter = new GalleryAdapter(context, galleryResponseClass.getData().getGalleryImages());
                                    adapter.setClickListener(YouTubeListGalleryFragment.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(context, "No Gallery images", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, galleryResponseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An HTTP status outside the 2xx range ends here with a generic retry toast.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Gallery> call, @NonNull Throwable t) {
                // Network and conversion failures land here; the toast is wrapped so that an
                // exception while showing it is only logged.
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
        recyclerView = (RecyclerView) rootView.findViewById(R.id.event_photos);
        // Two columns of items share each row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    /**
     * The tapped item's video link is passed on as "videoUrl"; the transaction joins the back
     * stack so Back returns to the grid.
     */
    @Override
    public void onItemClick(View view, int position) {
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        fragment = new PlayYouTubeVideoFromGalleryFragment();
        Bundle bundle = new Bundle();
        // galleryImages is set only by a successful load, and the grid has items to tap only after
        // that load.
        bundle.putString("videoUrl", galleryImages.get(position).getVideo());
        fragment.setArguments(bundle);
        fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
