/*
 * Lists upcoming events: it styles the shared toolbar, checks connectivity, and then either
 * fetches the events or shows an offline panel. The panel's retry button repeats the check and
 * fetches once a connection is present. The response body arrives as a generic Object, is turned
 * back into JSON text with Gson, and is read with org.json. The "data"."pastevents" object is then
 * handed to UpcomingEventsVerticalTVAdapter. A "success" value other than 1 shows the empty-state
 * view instead.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.UpcomingEventsVerticalTVAdapter;
import lp.clubapp.model_class.events_model_class.Event;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingEventFragment extends Fragment {

    View rootView;
    private Activity context;
    private ConnectionDetector _connectionDetector;
    /**
     * Loader view from the activity's layout, shown while the events request is in flight.
     */
    private View gifImageCallView;
    private RetroFitService mService;

    RecyclerView recyclerView;
    List<Event> eventList;
    UpcomingEventsVerticalTVAdapter adapter;
    /**
     * Empty-state container, made visible only when the server reports success other than 1.
     */
    RelativeLayout rl_notifications;
    View includeView;
    Button retryButton;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public UpcomingEventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setText("Upcoming Events".toUpperCase());

        //Internet check until here where there is a need of internet
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        //consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Both lookups must happen before the request, because the callback writes into these
        // views.
        rl_notifications = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);

        // This must run before getListOfUpcomingEvents, since the callback sets the adapter on
        // recyclerView.
        initialiseAndSetViews();

        //Check if internet is connected then get data
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfUpcomingEvents();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // The retry listener is attached only in the offline branch. Each tap rechecks the
            // connection and fetches only when it is back.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfUpcomingEvents();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        return rootView;
    }

    private void getListOfUpcomingEvents() {
        gifImageCallView.setVisibility(View.VISIBLE);

        // Code to query web service for list of events
        Call<Object> call = mService.getUpcomingEvents();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);

                //Check if response is coming and then hide the dialog and parse the response to get data
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // Gson reads untyped numbers as doubles, so success 1 is written as 1.0.
                        // org.json's getInt then converts it back to 1 for the check below.
                        JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));

                        if (jsonObject.getInt("success") != 1) {
                            rl_notifications.setVisibility(View.VISIBLE);
                            TextView empty_title = (TextView) rootView.findViewById(R.id.empty_title);
                            empty_title.setText("Upcoming events not available");
                        } else if (jsonObject.getJSONObject("data").getJSONObject("pastevents") != null) {
                            rl_notifications.setVisibility(View.GONE);
                            adapter = new UpcomingEventsVerticalTVAdapter(context, jsonObject.getJSONObject("data").getJSONObject("pastevents"));
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response only shows a toast; the empty-state view stays as it was.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // The try guards the view and toast calls in case the callback arrives when
                    // the views are no longer usable; any exception is only logged.
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_affiliated_clubs);
        // A grid with one span lays out one item per row, like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }
}
