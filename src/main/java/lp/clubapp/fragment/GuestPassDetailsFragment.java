/*
 * Shows the signed-in user's latest guest passes in a single-column list. onCreateView inflates
 * the layout, restyles the host activity's toolbar, sets up the RecyclerView and then calls
 * getGuestPass. getGuestPass reads the user id from preferences and sends an asynchronous Retrofit
 * request. Its callback either attaches a GuestPassAdapter or reveals the empty-state view. The
 * loader view belongs to the activity's layout; it is shown before the request and hidden in both
 * callbacks.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import lp.clubapp.R;
import lp.clubapp.adapter.GuestPassAdapter;
import lp.clubapp.model_class.guestpass_modelclass.GetGuestLatestEntryPass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click interface so the fragment can register itself as the listener
 * once the adapter exists.
 */
public class GuestPassDetailsFragment extends Fragment implements GuestPassAdapter.ItemClickListener {

    View rootView, includeView;
    /**
     * Host activity captured in onCreateView; the request callbacks later use it for toasts and
     * for building the adapter.
     */
    private Activity context;
    private View gifImageCallView;
    Button retryButton;
    private ConnectionDetector _connectionDetector;
    RecyclerView recyclerView;
    private RetroFitService mService;
    GetGuestLatestEntryPass responseClass;
    GuestPassAdapter adapter;

    public GuestPassDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedBundle) {

        rootView = inflater.inflate(R.layout.product_history_list, container, false);

        context = getActivity();

        mService = ApiUtils.getRetrofitService();

        // The loader is looked up on the activity rather than on rootView, so it sits outside this
        // fragment's own view.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        // Assumes the activity layout contains a toolbar with a toolbar_title child; if either is
        // missing, the following lines throw.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        mTitle.setText("Show Guest Pass".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);

        includeView = rootView.findViewById(R.id.include_internet_check);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product_history);
        // A span count of 1 lays the passes out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes every touch that reaches the root, so taps on empty areas stop
        // here instead of reaching views behind the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The request starts each time the view is created, so returning to this fragment reloads
        // the list.
        getGuestPass();

        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    public void getGuestPass() {

        gifImageCallView.setVisibility(View.VISIBLE);

        SharedPreferences prefs = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // With no stored id the default 0 is used, and the request is still sent with it.
        int userID = prefs.getInt(Constants.USER_ID, 0);

        mService.getGuestLatestEntryPass(userID).enqueue(new Callback<GetGuestLatestEntryPass>() {
            @Override
            public void onResponse(@NonNull Call<GetGuestLatestEntryPass> call, @NonNull Response<GetGuestLatestEntryPass> response) {

                // Hidden first so the loader disappears for every HTTP response, successful or
                // not.
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    responseClass = response.body();

                    // A null data object or guest list shows the empty message. Any exception
                    // thrown inside this block is only logged.
                    try {

                        if (responseClass != null) {

                            // Only a success flag of 1 leads to the list. Any other value shows
                            // the same empty message as an empty guest list.
                            if (responseClass.getSuccess() == 1) {

                                if (responseClass.getData() != null && responseClass.getData().getGuestList() != null
                                        && responseClass.getData().getGuestList().size() > 0) {

                                    // The adapter also receives the service, the loader and this
                                    // fragment, so its rows can make their own requests and show
                                    // the shared loader.
                                    adapter = new GuestPassAdapter(context, responseClass.getData().getGuestList(), mService, gifImageCallView, GuestPassDetailsFragment.this);
                                    adapter.setClickListener(GuestPassDetailsFragment.this);
                                    recyclerView.setAdapter(adapter);

                                } else {

                                    RelativeLayout rl_empty_view = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
                                    rl_empty_view.setVisibility(View.VISIBLE);

                                    TextView tv_emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
                                    tv_emptyTitle.setText("" + "Guest Pass not available");

                                }

                            } else {
                                RelativeLayout rl_empty_view = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
                                rl_empty_view.setVisibility(View.VISIBLE);

                                TextView tv_emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
                                tv_emptyTitle.setText("" + "Guest Pass not available");

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response only shows a toast. The empty view stays hidden and the
                    // list unchanged.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetGuestLatestEntryPass> call, @NonNull Throwable t) {
                // Network or conversion failures land here; the loader is hidden so it does not
                // stay on screen.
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
