/*
 * Shows one event, read from a JSON string in the "eventDetails" argument, by filling the
 * activity's shared toolbar and this fragment's views. Date, venue, register and booking controls
 * are hidden when their fields are missing, blank or "0". Three buttons lead onward: register
 * replaces the frame container with RegisterEventFragment, add-to-calendar starts a calendar
 * insert intent, and booking calls getPricing. getPricing fetches the product through Retrofit
 * and, on success, replaces the frame with BookingForEventsWithPayment. eventDetails is parsed
 * once in onCreateView and then read by every click handler and by getPricing.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.club_products_by_id_facilities.ClubProductByIdAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.Constants;
import lp.clubapp.utils.TouchImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one event passed in as a JSON string argument, with buttons to register, add the event to
 * the device calendar or book tickets. The booking button shows only for an event with a
 * product_id other than "0".
 */
public class UpcomingEventDetailsFragment extends Fragment {

    /**
     * The hosting activity, used to reach the shared toolbar and loader views, for toasts, and for
     * its support fragment manager in getPricing.
     */
    private Activity context;
    /**
     * Loader view from the activity's layout, not from rootView. It is shown while the pricing
     * request runs and hidden in both callbacks.
     */
    private View gifImageCallView;
    private RetroFitService mService;
    Button registerButton, addToCalenderButton, bookForEventButton;
    Article aboutUsArticle;
    View rootView;
    TouchImageView eventImageView;
    TextView eventTitle, eventDescription, eventDate;
    /**
     * Parsed event; the keys read are title, event_form_id, product_id, event_date, venue,
     * description and image.
     */
    JSONObject eventDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_upcoming_event_details, container, false);
        context = getActivity();
        aboutUsArticle = getArguments().getParcelable("aboutUsData");

        // The toolbar belongs to the activity layout, so it is looked up through the activity and
        // not through rootView.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        try {
            // If the argument is not valid JSON the exception is only logged, and eventDetails
            // keeps its previous value.
            eventDetails = new JSONObject(getArguments().getString("eventDetails"));
            toolbarTitle.setText(eventDetails.getString("title").toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        //Initialise the views
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        eventImageView = (TouchImageView) rootView.findViewById(R.id.event_image);
        eventTitle = (TextView) rootView.findViewById(R.id.tv_event_title);
        eventDate = (TextView) rootView.findViewById(R.id.tv_event_date);
        TextView eventVenue = (TextView) rootView.findViewById(R.id.tv_event_venue);
        eventDescription = (TextView) rootView.findViewById(R.id.tv_event_description);
        registerButton = (Button) rootView.findViewById(R.id.registration_btn);
        addToCalenderButton = (Button) rootView.findViewById(R.id.sync_calender_btn);
        bookForEventButton = (Button) rootView.findViewById(R.id.btn_book_tickets);

        try {
            // The register button stays visible only when event_form_id is present and not "0";
            // any exception, such as a missing key, also hides it.
            if (eventDetails.getString("event_form_id").equals("0")) {
                registerButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            registerButton.setVisibility(View.GONE);
        }

        try {
            // Booking shows only when product_id passes isEmptyString and is not "0". For example
            // "12" shows it, while "0", "" or "null" hides it.
            if (!isEmptyString(eventDetails.getString("product_id")) && !eventDetails.getString("product_id").equals("0")) {
                bookForEventButton.setVisibility(View.VISIBLE);
            } else {
                bookForEventButton.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            bookForEventButton.setVisibility(View.GONE);
            e.printStackTrace();
        }

        addToCalenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // event_date must match this pattern; a parse failure falls into the catch below
                // and shows the toast instead of opening the calendar.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date currentTime = new Date();

                Date endEventTime; // Event date and time
                try {
                    endEventTime = sdf.parse(eventDetails.getString("event_date"));
                    // considering the start time of the event as 2 days prior to event
                    Date startEventTime = new Date(endEventTime.getTime() - 172800000L);
                    // The description arrives as HTML and is reduced to plain text for the
                    // calendar entry.
                    String eventDescription = Html.fromHtml(eventDetails.getString("description")).toString();

                    // Begin and end times go in as epoch milliseconds; the calendar app receives
                    // an insert request prefilled with title, description and venue.
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startEventTime.getTime())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endEventTime.getTime())
                            .putExtra(CalendarContract.Events.TITLE, eventDetails.getString("title"))
                            .putExtra(CalendarContract.Events.DESCRIPTION, eventDescription)
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, eventDetails.getString("venue"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "Can't update. Please try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        // Set the values
        try {
            // Picasso loads the image asynchronously; a missing "image" key is only logged and
            // leaves the image view empty.
            Picasso.with(context).load(eventDetails.getString("image")).into(eventImageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // One JSONException in this block skips every field after it. For example, a missing venue
        // leaves the description unset.
        try {
            if (!isEmptyString(eventDetails.getString("event_date"))) {
                // The stored value is reformatted by parseDateToddMMyyyy to day-month-year without
                // the time.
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
                // The two-argument fromHtml overload exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    eventDescription.setText(Html.fromHtml(eventDetails.getString("description"), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    eventDescription.setText(Html.fromHtml(eventDetails.getString("description")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment someFragment = new RegisterEventFragment();
                Bundle bundle = new Bundle();
                try {
                    // A JSONException here leaves the remaining keys out of the bundle, but
                    // RegisterEventFragment still opens.
                    bundle.putString("eventTitle", eventDetails.getString("title"));
                    bundle.putString("eventDate", eventDetails.getString("event_date"));
                    bundle.putString("eventId", eventDetails.getString("event_form_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                someFragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, someFragment);
                // Adding to the back stack lets the back button return to this event screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        bookForEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPricing();
            }
        });

        return rootView;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "dd-MM-yyyy" and drops the time part. When the text
     * does not match, the ParseException is logged and null is returned, because str is never
     * assigned.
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

    // Check if string is null or empty
    private static boolean isEmptyString(String text) {
        // Returns true for null, for blank or whitespace-only text, and for the literal "null"
        // after trimming, which is what getString yields for a JSON null.
        if (text == null) {
            return true;
        } else if (text.trim().equals("null")) {
            return true;
        } else if (text.trim().length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests the product behind this event's product_id and opens the booking screen with its
     * first product as pricing data.
     */
    private void getPricing() {

        //get User Id
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);

        //getProduct id from selected event details
        int selectedEventId = 0;
        try {
            // getInt also accepts numeric strings such as "12". On failure the id stays 0 and the
            // request is still sent with 0.
            selectedEventId = eventDetails.getInt("product_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code to query web service for pricing details
        Call<ClubProductByIdAPI> call = mService.getClubProductById(selectedEventId);
        // enqueue runs the request off the main thread; Retrofit delivers onResponse and onFailure
        // back on the Android main thread, where the views are changed.
        call.enqueue(new Callback<ClubProductByIdAPI>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductByIdAPI> call, @NonNull Response<ClubProductByIdAPI> response) {
                // The loader is hidden before the success check, so an unsuccessful response
                // clears it too and shows an error message.
                gifImageCallView.setVisibility(View.GONE);

                //Check if response is coming and then hide the dialog and parse the response to get data
                if (response.isSuccessful()) {
                    try {
                        ClubProductByIdAPI clubProductByIdAPI = response.body();

                        // A successful response with no body shows an error toast and stays on
                        // this screen.
                        if (clubProductByIdAPI != null) {
                            Fragment someFragment = new BookingForEventsWithPayment();
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("selectedID", eventDetails.getString("product_id"));
                                // Only the first product in the response is passed on. An
                                // exception here, such as an empty product list, is logged, and
                                // the booking fragment still opens with whatever the bundle holds.
                                bundle.putParcelable("pricing", (Parcelable) clubProductByIdAPI.getData().getProducts().get(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            someFragment.setArguments(bundle);
                            // This uses the same frame container as the register flow, so the
                            // booking screen replaces this one and back returns here.
                            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame, someFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else {
                            Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception outside the inner try navigates back instead of showing a
                        // message.
                        context.onBackPressed();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProductByIdAPI> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // On a network failure the activity goes back one step before the toast is
                    // shown.
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
