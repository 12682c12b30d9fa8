/*
 * Shows the details of a past event and, below them, either a Photos/Videos gallery or the event's
 * own image. onCreateView parses the "eventDetails" JSON string from the arguments and fills the
 * toolbar title and the name, date, venue and description views. It then calls
 * initialiseAndSetViews, which fetches the gallery when responseClass is still null and otherwise
 * reuses the stored response. A response with success 1 and at least one image builds a TabLayout
 * synced with a ViewPager. Any other outcome, including a network failure, falls back to
 * showEventImage. Clicking a grid item pushes a full-screen pager fragment onto the back stack.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import lp.clubapp.adapter.EventsGalleryAdapterPager;
import lp.clubapp.adapter.PastEventDetailsGalleryAdapter;
import lp.clubapp.model_class.gallery_image_videos.GalleryVideo;
import lp.clubapp.model_class.gallery_image_videos.GetEventGalleryImagesByIdNewAPI;
import lp.clubapp.model_class.gallery_images.GalleryImage;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastEventsTabMainDetailsGallery extends Fragment implements PastEventDetailsGalleryAdapter.ItemClickListener {

    List<GalleryImage> galleryImages;
    private ConnectionDetector _connectionDetector;
    View rootView;
    private Activity context;
    private View gifImageCallView;
    RecyclerView recyclerView;
    PastEventDetailsGalleryAdapter adapter;
    String categoryId;
    JSONObject eventDetails;
    View includeView;
    private RetroFitService mService;
    /**
     * Last gallery response. It lives on the fragment instance, not on the view, so a view rebuilt
     * after returning from the back stack reuses it instead of calling the service again.
     */
    GetEventGalleryImagesByIdNewAPI responseClass;

    /**
     * True for null, for whitespace-only text, and for the literal text "null" after trimming; for
     * example " null " gives true. This treats a JSON null that arrives as a string the same as an
     * empty field.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_past_event_tab_gallery, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader and toolbar are looked up in the host activity's layout, not in rootView, so
        // this fragment drives views shared with the activity.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView textviewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        try {
            // Requires the "eventDetails" argument to hold a JSON object string; a JSONException
            // is only printed.
            eventDetails = new JSONObject(getArguments().getString("eventDetails"));
            textviewTitle.setText(eventDetails.getString("title").toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        textviewTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        TextView eventNameTv = (TextView) rootView.findViewById(R.id.event_name);
        TextView eventDate = (TextView) rootView.findViewById(R.id.tv_event_date);
        TextView eventVenue = (TextView) rootView.findViewById(R.id.tv_event_venue);
        TextView eventDescription = (TextView) rootView.findViewById(R.id.tv_event_description);
        // JSONObject.getString throws when a key is missing, so a missing key skips every later
        // field in this block.
        try {
            eventNameTv.setText(eventDetails.getString("title"));
            eventNameTv.setSelected(true);
            if (!isEmptyString(eventDetails.getString("event_date"))) {
                // The server value is expected as yyyy-MM-dd HH:mm:ss and is shown as dd-MM-yyyy.
                eventDate.setText("Date: " + parseDateToddMMyyyy(eventDetails.getString("event_date")));
            } else {
                eventDate.setVisibility(View.GONE);
            }
            if (!isEmptyString(eventDetails.getString("venue"))) {
                eventVenue.setText(eventDetails.getString("venue"));
            } else {
                eventVenue.setVisibility(View.GONE);
            }
            if (!isEmptyString(eventDetails.getString("description"))) {
                // From API 24 the two-argument fromHtml is used with legacy mode; older devices
                // only have the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    eventDescription.setText(Html.fromHtml(eventDetails.getString("description"), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    eventDescription.setText(Html.fromHtml(eventDetails.getString("description")));

                }
            } else {
                // With no description, the whole ScrollView that wraps the description is hidden,
                // not just the text.
                final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll_tv);
                scrollView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);

        // Returning true consumes every touch that reaches the root, so taps on empty areas don't
        // fall through to views behind this fragment.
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
        recyclerView = (RecyclerView) rootView.findViewById(R.id.event_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        try {
            // A null responseClass means no response has been stored yet. A stored one is
            // re-rendered with the same rules that onResponse applies.
            if (responseClass == null) {
                getListOfGalleryImage(eventDetails.getString("id"));
            } else if (responseClass.getSuccess() == 1 && responseClass.getData().getGalleryImages().size() > 0) {
                toolBarImplementation(responseClass.getData().getGalleryImages(), responseClass.getData().getGalleryVideos());
            } else {
                showEventImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the event's own image in place of the gallery. */
    private void showEventImage() {
        // Swaps the two-column grid for a single image loaded asynchronously by Picasso from the
        // event's "image" URL.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.event_image);
        imageView.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context)
                    .load(eventDetails.getString("image"))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setVisibility(View.GONE);
    }

    private void getListOfGalleryImage(String eventId) {
        // The loader is shown before the request. Every callback path below hides it again.
        gifImageCallView.setVisibility(View.VISIBLE);
        Call<GetEventGalleryImagesByIdNewAPI> call = mService.getEventGalleryImagesByIdNew(eventId);
        call.enqueue(new Callback<GetEventGalleryImagesByIdNewAPI>() {
            @Override
            public void onResponse(@NonNull Call<GetEventGalleryImagesByIdNewAPI> call,
                                   @NonNull Response<GetEventGalleryImagesByIdNewAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Stored so that a later view rebuild goes through the cached branch of
                    // initialiseAndSetViews.
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getGalleryImages().size() > 0) {
                                    toolBarImplementation(responseClass.getData().getGalleryImages(), responseClass.getData().getGalleryVideos());
                                } else {
                                    showEventImage();
                                }

                            } else {
                                showEventImage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response only shows a toast. No fallback image is shown, so the
                    // gallery area stays as laid out. A null body does nothing at all.
                    Toast.makeText(context, "Error, Please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetEventGalleryImagesByIdNewAPI> call,
                                  @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // A transport failure, unlike an HTTP error, also shows the event's own image.
                    showEventImage();
                    Toast.makeText(context, "Failed, Please try again",
                            Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses with the default locale and time zone and formats with the same zone, so the calendar
     * day doesn't shift. Returns null when parsing throws a ParseException.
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
        FullScreenViewPagerImageFragment fullScreenImage = new FullScreenViewPagerImageFragment();
        // The host must be a FragmentActivity with a container R.id.frame. addToBackStack lets
        // Back return here, and onCreateView then runs again with the cached response.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fullScreenImage);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("galleryItems", (ArrayList<? extends Parcelable>) galleryImages);
        bundle.putInt("galleryItemPosition", position);
        fullScreenImage.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds the tab UI from the response's image and video lists. Tab position 0 is "Photos" and
     * position 1 is "Videos"; onTabSelected passes that index straight to the ViewPager.
     */
    private void toolBarImplementation(List<lp.clubapp.model_class.gallery_image_videos.GalleryImage> images, List<GalleryVideo> video) {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Photos"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(buildAdapter(images, video));
        // TabLayout's first child is the strip that holds the tab views. The instanceof check
        // keeps the divider styling from running if that strip is not a LinearLayout.
        View slidingTabView = tabLayout.getChildAt(0);

        if (slidingTabView instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) slidingTabView;
            viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.light_grey));
            // A 1x1 grey drawable is drawn as a thin divider between tabs only
            // (SHOW_DIVIDER_MIDDLE), inset by 25 pixels of divider padding.
            drawable.setSize(1, 1);
            viewGroup.setDividerPadding(25);
            viewGroup.setDividerDrawable(drawable);
        }
        // Together with the tab listener below, this keeps both sides in sync: a swipe selects the
        // matching tab, and a tab tap moves the pager to that page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private PagerAdapter buildAdapter(List<lp.clubapp.model_class.gallery_image_videos.GalleryImage> images, List<GalleryVideo> video) {
        // Uses the child fragment manager because the pager's pages are nested inside this
        // fragment, not placed in the activity's container.
        return (new EventsGalleryAdapterPager(getActivity(), getChildFragmentManager(), images, video));
    }

}
