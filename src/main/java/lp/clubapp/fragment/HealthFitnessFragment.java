/*
 * Shows a three-column grid of health and fitness items fetched from the remote service, and on a
 * tap fetches that item's details and opens a detail fragment with them. onCreateView inflates the
 * layout, borrows the loader and toolbar from the host activity, then initialiseAndSetViews checks
 * connectivity before getListOfHealths runs. When offline, a connection panel with a retry button
 * is shown instead. The list response fills healthFitnessData, which onItemClick indexes by grid
 * position to pick the id for healthFitnessAPI. Both requests are queued asynchronously; the
 * shared loader is shown before each request and hidden in every callback.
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.HealthHomeGridAdapter;
import lp.clubapp.model_class.health_home.HealthFitnessDatum;
import lp.clubapp.model_class.health_home.HealthHome;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's ItemClickListener so grid taps arrive in onItemClick with the tapped
 * position.
 */
public class HealthFitnessFragment extends Fragment implements HealthHomeGridAdapter.ItemClickListener {
    View rootView;
    /**
     * Host activity captured in onCreateView; it is later cast to FragmentActivity to reach the
     * support fragment manager.
     */
    private Activity context;
    RecyclerView recyclerView;
    HealthHomeGridAdapter adapter;
    private RetroFitService mService;

    /*gif loader*/
    private View gifImageCallView;

    private ConnectionDetector _connectionDetector;
    /**
     * No-connection panel from the inflated layout; retryButton belongs to it and is only given a
     * listener when a connectivity check fails.
     */
    View includeView;
    Button retryButton;
    /**
     * Null until a successful, non-empty list response arrives; onItemClick indexes into it.
     */
    List<HealthFitnessDatum> healthFitnessData;

    /**
     * Kept in a field so the retry listener set in onItemClick can resend the last tapped id.
     */
    int idToSend = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grid_common, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader and toolbar are looked up in the activity's view hierarchy, not rootView, so
        // showing or hiding the loader affects the activity's shared overlay.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        // get toolbar from host activity
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        // get textview from toolbar
        TextView tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        // set toolbar color
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));

        tv_toolbar_title.setText("Health & Fitness".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);

        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

        /*consume touches so they don't reach views underneath*/
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event makes rootView claim any touch its children don't
                // handle.
                return true;
            }
        });

        // Must run after includeView and retryButton are found, because it uses both.
        initialiseAndSetViews();
        return rootView;
    }

    private void initialiseAndSetViews() {

        /*general*/
        recyclerView = rootView.findViewById(R.id.rv_common_gri);
        // With 3 spans, 7 items lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        /*set data to list*/
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfHealths();
        } else {
            includeView.setVisibility(View.VISIBLE);

            // On retry the connection is checked again: if online the panel is hidden and the list
            // is loaded, otherwise the panel stays visible.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfHealths();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /*Api call to get health fitness List*/
    private void getListOfHealths() {
        // Shown before the request is queued; both onResponse and onFailure hide it again.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getHealthFitness().enqueue(new Callback<HealthHome>() {
            @Override
            public void onResponse(@NonNull Call<HealthHome> call, @NonNull Response<HealthHome> response) {
                gifImageCallView.setVisibility(View.GONE);

                // isSuccessful is true only for HTTP 2xx codes; any other status gets the generic
                // error toast.
                if (response.isSuccessful()) {

                    HealthHome healthHome = response.body();
                    if (healthHome != null) {
                        // A null data object or list throws here and is only logged, so the user
                        // sees no message in that case.
                        try {
                            if (healthHome.getSuccess() == 1) {

                                // An empty list shows a toast and sets no adapter, so the grid
                                // stays empty and healthFitnessData keeps its previous value.
                                if (healthHome.getData().getHealthFitnessData().size() > 0) {

                                    healthFitnessData = healthHome.getData().getHealthFitnessData();

                                    /*set adapter*/
                                    adapter = new HealthHomeGridAdapter(context, healthHome.getData().getHealthFitnessData());
                                    adapter.setClickListener(HealthFitnessFragment.this);
                                    recyclerView.setAdapter(adapter);

                                    // Set after the adapter so the bottom-up animation plays when
                                    // the new items are first laid out.
                                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(controller);

                                } else {
                                    Toast.makeText(context, "No sports available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // When success is not 1, the server's own message from data is
                                // shown.
                                Toast.makeText(context, healthHome.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    // show error message to user
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<HealthHome> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's position indexes healthFitnessData, so both must hold the same ordering of
        // items; the id is saved before the connectivity check.
        idToSend = healthFitnessData.get(position).getId();

        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            healthFitnessAPI(idToSend);
        } else {
            includeView.setVisibility(View.VISIBLE);

            // This replaces any earlier retry listener, so after an offline tap the retry button
            // resends the detail request for the last tapped id rather than reloading the list.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        healthFitnessAPI(idToSend);
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    private void healthFitnessAPI(int id) {
        gifImageCallView.setVisibility(View.VISIBLE);

        // The body is typed as Object, so Gson serializes it back to JSON text and JSONObject
        // reparses it, letting keys be read by name below.
        mService.getHealthFitness(id).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        /*convert response in to JSON*/
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        // getInt throws JSONException when "success" is missing or not numeric;
                        // that case ends in the catch below with no toast.
                        if (jsonObject.getInt("success") == 1) {
                            // getJSONObject throws when "data" or "health_fitness" is missing or
                            // not an object, which also ends in the catch with no navigation.
                            if (jsonObject.getJSONObject("data").getJSONObject("health_fitness") != null) {
                                /*Move to the details of health*/
                                HealthDetailsExpandableLVCommonFragment fragment = new HealthDetailsExpandableLVCommonFragment();
                                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                // Replaces whatever is in R.id.frame; addToBackStack below lets
                                // Back return to this grid.
                                ft.replace(R.id.frame, fragment);
                                /*pass JSON string*/
                                Bundle b = new Bundle();
                                // Concatenating with an empty string turns the JSONObject into its
                                // JSON text; the detail fragment receives it under the key
                                // "healthData".
                                b.putString("healthData", jsonObject.getJSONObject("data").getJSONObject("health_fitness") + "");
                                fragment.setArguments(b);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        } else {
                            // The failure branch expects data.message; if it is absent, getString
                            // throws and the exception is only logged.
                            Toast.makeText(context, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // show error message to user
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    // Hiding the loader first means it clears even if the toast cannot be shown.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
