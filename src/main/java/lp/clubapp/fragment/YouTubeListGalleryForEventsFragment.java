/*
 * Shows a list of gallery videos passed in through the "galleryVideos" argument in a two-column
 * grid and opens the tapped video in VideoDetailActivity. It reuses the club gallery layout with
 * the event heading and its divider hidden. onCreateView builds the adapter straight from the
 * argument list and makes no request of its own.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import lp.clubapp.activity.VideoDetailActivity;
import lp.clubapp.adapter.GalleryAdapterVideosForEvents;
import lp.clubapp.model_class.gallery_image_videos.GalleryVideo;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

public class YouTubeListGalleryForEventsFragment extends Fragment implements GalleryAdapterVideosForEvents.ItemClickListener {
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
    GalleryAdapterVideosForEvents adapter;
    /**
     * The list from the arguments; the adapter shows it and onItemClick indexes it, so a tapped
     * position maps to the same entry.
     */
    List<GalleryVideo> galleryVideos;


    public YouTubeListGalleryForEventsFragment() {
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
        // The layout's event title and its separator are hidden; this screen shows no event
        // heading.
        event_name.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Consumes every touch that reaches the root, so taps on empty space do not pass to views
        // beneath the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initialiseAndSetViews();
        // getArguments must return a bundle here; a missing one throws before the adapter is
        // built.
        galleryVideos = getArguments().getParcelableArrayList("galleryVideos");
        adapter = new GalleryAdapterVideosForEvents(context, galleryVideos);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.event_photos);
        // A span count of 2 puts two videos on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // The tapped entry's video value is sent to the activity as the "videoID" extra.
        intent.putExtra("videoID", galleryVideos.get(position).getVideo());
        startActivity(intent);
    }
}
