/*
 * Shows one past event's details, built from a JSON string passed as an argument, together with a
 * two-column grid of its gallery photos, and opens a full-screen pager when a photo is tapped.
 * onCreateView parses the "eventDetails" argument into eventDetails and fills the toolbar title,
 * name, date, venue and HTML description, hiding each empty field. initialiseAndSetViews then
 * fetches the gallery by the event's id. When images come back, the grid shows them and the list
 * is kept in galleryImages for onItemClick. When the gallery is empty, the success flag is not 1,
 * or the call fails, the event's single image is loaded with Picasso instead and the grid is
 * hidden.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.PastEventDetailsGalleryAdapter;
import lp.clubapp.model_class.gallery_images.Gallery;
import lp.clubapp.model_class.gallery_images.GalleryImage;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastEventsDetailsGallery extends Fragment implements PastEventDetailsGalleryAdapter.ItemClickListener {

    String categoryId;
    private Activity context;
    View rootView, includeView;
    private View gifImageCallView;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    RecyclerView recyclerView;
    PastEventDetailsGalleryAdapter adapter;
    /**
     * Parsed event JSON from the arguments, read by every later step: view filling, the gallery
     * request and the fallback image.
     */
    JSONObject eventDetails;
    /**
     * Gallery list from the last non-empty response, passed on to the full-screen pager.
     */
    List<GalleryImage> galleryImages;

    /**
     * Treats null, blank text and the literal word "null" as empty, because a JSON null read
     * through getString comes back as that word; for example "  null " trims to "null" and counts
     * as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_past_event_details_gallery, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_title);

        try {
            // The argument must hold a JSON object string; a JSONException is printed, and
            // eventDetails stays unset.
            eventDetails = new JSONObject(getArguments().getString("eventDetails"));
            toolbarText.setText(eventDetails.getString("title").toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarText.setTextColor(ContextCompat.getColor(context, R.color.white));

        TextView eventName = rootView.findViewById(R.id.event_name);
        TextView tvEventDate = rootView.findViewById(R.id.tv_event_date);
        TextView tvEventVenue = rootView.findViewById(R.id.tv_event_venue);
        TextView eventDescription = rootView.findViewById(R.id.tv_event_description);

        // getString throws when a key is absent, so one missing key skips every field after it in
        // this block.
        try {
            eventName.setText(eventDetails.getString("title"));
            eventName.setSelected(true);
            // The date text is reformatted by parseDateToddMMyyyy before display; an empty date
            // hides its view instead.
            if (!isEmptyString(eventDetails.getString("event_date")))
                tvEventDate.setText("Date: " + parseDateToddMMyyyy(eventDetails.getString("event_date")));
            else
                tvEventDate.setVisibility(View.GONE);
            if (!isEmptyString(eventDetails.getString("venue")))
                tvEventVenue.setText(eventDetails.getString("venue"));
            else
                tvEventVenue.setVisibility(View.GONE);
            if (!isEmptyString(eventDetails.getString("description"))) {
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N);
                // older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    eventDescription.setText(Html.fromHtml(eventDetails.getString("description"), Html.FROM_HTML_MODE_LEGACY));
                else
                    eventDescription.setText(Html.fromHtml(eventDetails.getString("description")));
            }
            else
                ((ScrollView)rootView.findViewById(R.id.scroll_tv)).setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initialiseAndSetViews();

        return rootView;
    }

    private void initialiseAndSetViews() {
        recyclerView = rootView.findViewById(R.id.event_photos);
        // Two columns; the gallery request starts here during onCreateView, with no connectivity
        // check first.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        try {
            getListOfGalleryImage(eventDetails.getString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getListOfGalleryImage(String eventId) {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getEventGalleryImagesById(eventId).enqueue(new Callback<Gallery>() {
            @Override
            public void onResponse(@NonNull Call<Gallery> call, @NonNull Response<Gallery> response) {

                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Gallery responseClass = response.body();

                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // Assumes getData() and its image list are non-null; a null
                                // throws, and the outer catch prints it, leaving the screen as
                                // laid out.
                                if (responseClass.getData().getGalleryImages().size() > 0) {
                                    galleryImages = responseClass.getData().getGalleryImages();
                                    adapter = new PastEventDetailsGalleryAdapter(context, responseClass.getData().getGalleryImages());
                                    adapter.setClickListener(PastEventsDetailsGallery.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // Fallback for an empty gallery: show the event's own image in
                                    // place of the grid.
                                    ImageView image = rootView.findViewById(R.id.event_image);
                                    image.setVisibility(View.VISIBLE);
                                    // Its own try, so that a missing "image" key still lets the
                                    // grid be hidden afterwards.
                                    try {
                                        Picasso.with(context).load(eventDetails.getString("image")).into(image);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                ImageView image = rootView.findViewById(R.id.event_image);
                                image.setVisibility(View.VISIBLE);
                                try {
                                    Picasso.with(context).load(eventDetails.getString("image")).into(image);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx replies only toast; the grid stays visible but empty.
                    Toast.makeText(context, "Error, Please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Gallery> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // Network failure also falls back to the event image before the toast.
                    ImageView image = rootView.findViewById(R.id.event_image);
                    image.setVisibility(View.VISIBLE);
                    try {
                        Picasso.with(context).load(eventDetails.getString("image")).into(image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again",
                            Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads text in year-month-day hour:minute:second form and rewrites it as day-month-year,
     * dropping the time. Both formats use the default locale and time zone, so the calendar day is
     * unchanged. It returns null when parsing fails.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the tapped photo full screen; the back stack entry lets Back return to this
        // gallery.
        FullScreenViewPagerImageFragment fragment = new FullScreenViewPagerImageFragment();
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        Bundle bundle = new Bundle();
        // The cast requires the stored list to be an ArrayList of Parcelable items, or it throws
        // ClassCastException.
        bundle.putParcelableArrayList("galleryItems", (ArrayList<? extends Parcelable>) galleryImages);
        // The tapped grid position tells the pager which image to show first.
        bundle.putInt("galleryItemPosition", position);
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }
}
