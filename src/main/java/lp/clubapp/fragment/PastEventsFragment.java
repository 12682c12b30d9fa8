/*
 * Lists past events in a vertical list, reusing the affiliated-club screen's layout. onCreateView
 * sets the toolbar title and colour, then checks connectivity and either calls getListOfPastEvents
 * or shows the offline panel with a retry button. The request returns an untyped body, so the
 * callback turns it back into JSON with Gson and reads success, data and pastevents by key. The
 * pastevents object is handed whole to PastEventsVerticalTVAdapter.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import lp.clubapp.R;
import lp.clubapp.adapter.AffiliatedClubListAdapter;
import lp.clubapp.adapter.PastEventsVerticalTVAdapter;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastEventsFragment extends Fragment implements AffiliatedClubListAdapter.ItemClickListener {

    private Activity context;
    private View gifImageCallView;
    View rootView, includeView;
    Button retryButton;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    RecyclerView recyclerView;
    PastEventsVerticalTVAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the affiliated-club layout, so the list and offline views are found by that
        // screen's ids.
        rootView = inflater.inflate(
                R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_title);
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        toolbarText.setText("Past Events".toUpperCase());
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // Consumes every touch so taps don't reach the views of the screen beneath this one.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));

        // Must come before the request, because its callback sets the adapter on this
        // recyclerView.
        initialiseAndSetViews();

        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfPastEvents();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // The retry button is wired only when the first check fails; each press checks again
            // and loads once a connection is back.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfPastEvents();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        return rootView;
    }

    private void getListOfPastEvents() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // The body is typed as Object, so there is no model class and every field is read by key
        // below.
        mService.getListOfPastEvents().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // Serialises the decoded body back to a JSON string so org.json can read
                        // it by key.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        if (jsonObject.getInt("success") == 1) {
                            // getJSONObject throws JSONException when "data" or "pastevents" is
                            // missing; the catch below prints it and the list stays empty.
                            if (jsonObject.getJSONObject("data").getJSONObject("pastevents") != null) {
                                adapter = new PastEventsVerticalTVAdapter(context, jsonObject.getJSONObject("data").getJSONObject("pastevents"));
                               recyclerView.setAdapter(adapter);
                            }
                        }
                        else
                            Toast.makeText(context, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx replies show a toast and leave the list empty.
                    Toast.makeText(context, "Error, Please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    // Any exception while hiding the loader or toasting is printed rather than
                    // thrown.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again",
                            Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initialiseAndSetViews() {
        recyclerView = rootView.findViewById(R.id.rv_affiliated_clubs);
        // The LinearLayoutManager set two lines below replaces this one, so the list lays out
        // vertically in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // Declares that the list's own size doesn't change with its contents, which lets
        // RecyclerView skip re-measuring on item changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
