/*
 * Shows an event's gallery images, handed in through the fragment arguments, as a two-column grid,
 * and opens a full-screen pager when one is tapped. onCreateView restyles the host activity's
 * toolbar, inflates the shared gallery layout and hides its event-name header, sets up the grid,
 * then binds the list to the adapter with this fragment as click listener. The same list object
 * feeds the adapter and, on a tap, the pager's arguments, so the pager's indices match the grid
 * positions.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.GalleryAdapterForEvents;
import lp.clubapp.model_class.gallery_image_videos.GalleryImage;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

public class EventGalleryImagesFragment extends Fragment implements GalleryAdapterForEvents.ItemClickListener  {

    View rootView;
    private Activity context;
    RecyclerView recyclerView;
    View includeView;
    private ConnectionDetector _connectionDetector;
    private Button retryButton;
    private RetroFitService mService;
    private View gifImageCallView;
    ArrayList<Integer> images;
    GalleryAdapterForEvents adapter;
    String categoryId;
    /**
     * Read from the "galleryImages" argument in onCreateView; the adapter and onItemClick both use
     * this one list.
     */
    List<GalleryImage> galleryImages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_club_gallery, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // Both lookups go through the activity, not rootView, so the activity layout must contain
        // gif_loader and a toolbar holding toolbar_title; otherwise toolbar is null and the next
        // line throws.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar_title.setText("Gallery".toUpperCase());
        TextView textViewEventName = (TextView) rootView.findViewById(R.id.event_name);
        View view_event = rootView.findViewById(R.id.view_event);
        // The layout is the shared club gallery one; its event name and the view beneath it are
        // hidden here because this screen has no single event heading.
        textViewEventName.setVisibility(View.GONE);
        view_event.setVisibility(View.GONE);

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

        // consume touches so they don't reach the fragment underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initialiseAndSetViews();

        // Must run after initialiseAndSetViews, which assigns recyclerView; the caller must supply
        // arguments holding a parcelable list under this key.
        galleryImages = getArguments().getParcelableArrayList("galleryImages");
        adapter = new GalleryAdapterForEvents(context, galleryImages);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);


        return rootView;
    }

    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.event_photos);
        // Two columns: for example, six images lay out as three rows of two.
        int numberOfColumns = 2;
        recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));
    }

    @Override
    public void onItemClick(View view, int position) {

        // The pager replaces this fragment in R.id.frame and the transaction joins the back stack,
        // so Back returns to the grid.
        FullScreenViewPagerImageEventsFragment mainHomeBoardFragment = new FullScreenViewPagerImageEventsFragment();
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, mainHomeBoardFragment);

        Bundle argument = new Bundle();
        // The list came from getParcelableArrayList, which returns an ArrayList, so this cast
        // holds. The key written here is "galleryItems", not the "galleryImages" key this fragment
        // reads.
        argument.putParcelableArrayList("galleryItems", (ArrayList<? extends Parcelable>) galleryImages);
        // The adapter index of the tapped cell, which the pager receives as its start page.
        argument.putInt("galleryItemPosition", position);
        mainHomeBoardFragment.setArguments(argument);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
