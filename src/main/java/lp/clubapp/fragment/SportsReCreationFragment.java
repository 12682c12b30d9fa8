/*
 * Loads the list of sports into a three-column grid and, when one is tapped, fetches that sport's
 * details and opens the details screen with them. Both steps check connectivity first; when
 * offline, the included no-internet view is shown and its retry button re-runs the same step. Grid
 * taps come back through onItemClick, which relies on sportsList being filled by the same list
 * response that built the adapter. The details response is turned into JSON text and passed as the
 * "sportsData" argument that the details fragment parses.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.SportsHomeGridAdapter;
import lp.clubapp.model_class.sports_home.Sport;
import lp.clubapp.model_class.sports_home.SportsHome;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SportsReCreationFragment extends Fragment implements SportsHomeGridAdapter.ItemClickListener {

    View rootView;
    private Activity context;

    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    private Button retryButton;
    private View gifImageCallView;
    private View includeView;
    String categoryId;
    SportsHomeGridAdapter adapter;
    /**
     * Filled only when the list request succeeds with at least one sport; grid positions index
     * into this list.
     */
    List<Sport> sportsList;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_grid_common, container, false);
        context = getActivity();

        mService = ApiUtils.getRetrofitService();
        // The loader lives in the activity's layout and is shared with other screens.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView header_tab_layout = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        header_tab_layout.setText("Sports & Recreation".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

        /**
         * To disable when progressbar is shown
         */
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true; // the listener has consumed the event
            }
        });


        // set up the RecyclerView
        recyclerView = rootView.findViewById(R.id.rv_common_gri);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // Call APIs
        initialiseAndSetViews();

        // The layout animation is set here and set again after the adapter arrives, so the items
        // animate in when the grid first fills.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(animation);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Function to get the data and set the views
     */
    private void initialiseAndSetViews() {

        // Checked once on entry. When offline, the retry listener checks again on each tap and
        // keeps the no-internet view up until a connection exists.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);

            // API to get list of sports
            getListOfSports();

        } else {
            includeView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);

                        // API to get list of sports
                        getListOfSports();

                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Kept as a field so the retry listener re-sends the id of the most recently tapped sport.
     */
    int idToSend = 0;

    /**
     * Function to handle the click of recycler view
     */
    @Override
    public void onItemClick(View view, int position) {

        // Read before the connectivity check, so the id is captured even when the request has to
        // wait for a retry.
        idToSend = sportsList.get(position).getId();

        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);

            sportsReCreationAPI(idToSend);

        } else {
            includeView.setVisibility(View.VISIBLE);
            // Replaces any earlier retry listener, including the one set by initialiseAndSetViews,
            // so retry now repeats the details request instead of the list request.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        sportsReCreationAPI(idToSend);
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Function to get the sports detail by id
     */

    private void sportsReCreationAPI(int id) {

        gifImageCallView.setVisibility(View.VISIBLE);

        // The response is typed Object, so the body arrives untyped rather than as a model class.
        Call<Object> call = mService.getSportsByID(id);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);

                // the sports details (background, note and tabs) are passed on to the details screen
                if (response.isSuccessful()) {
                    try {
                        // Gson turns the untyped body back into JSON text so that org.json can
                        // read "success" and the nested data.sports object. A missing key throws
                        // and lands in the catch below.
                        JSONObject responseJSONObject = new JSONObject((new Gson()).toJson(response.body()));

                        if (responseJSONObject.getInt("success") == 1) {

                            JSONObject jsonObject = responseJSONObject.getJSONObject("data").getJSONObject("sports");

                            if (jsonObject != null) {

                                final SportDetailsExpandableLVCommonFragment sportsReCreationCommonFragment = new SportDetailsExpandableLVCommonFragment();
                                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame, sportsReCreationCommonFragment);

                                Bundle bundle = new Bundle();
                                // Concatenating with an empty string gives the object's JSON text,
                                // which the details fragment parses back into a JSONObject.
                                bundle.putString("sportsData", jsonObject + "");
                                sportsReCreationCommonFragment.setArguments(bundle);

                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        } else {
                            // When success is not 1, the server's message from data.message is
                            // shown.
                            Toast.makeText(context, responseJSONObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors show a generic message, and the loader is already hidden.
                        e.printStackTrace();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {

                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Function to get the list of sports
     */

    private void getListOfSports() {

        try {
            gifImageCallView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<SportsHome> call = mService.getSports();

        call.enqueue(new Callback<SportsHome>() {
            @Override
            public void onResponse(@NonNull Call<SportsHome> call, @NonNull Response<SportsHome> response) {
                // Hidden first, so every branch below, including a null body or a parse error,
                // leaves the loader off.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    SportsHome responseClass = response.body();

                    if (responseClass != null) {
                        try {

                            if (responseClass.getSuccess() == 1) {

                                // An empty list shows a toast and leaves the grid without an
                                // adapter, so no item taps can occur.
                                if (responseClass.getData().getSports().size() > 0) {

                                    sportsList = responseClass.getData().getSports();

                                    // set gridview adapter
                                    adapter = new SportsHomeGridAdapter(context, responseClass.getData().getSports());
                                    // Grid taps are delivered to this fragment's onItemClick.
                                    adapter.setClickListener(SportsReCreationFragment.this);
                                    recyclerView.setAdapter(adapter);


                                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(animation);

                                } else {
                                    Toast.makeText(context, "No sports available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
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
            public void onFailure(@NonNull Call<SportsHome> call, @NonNull Throwable t) {

                try {
                    gifImageCallView.setVisibility(View.GONE);

                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
