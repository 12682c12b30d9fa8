/*
 * Shows the logged-in user's restaurant order history as a single-column list and opens an order's
 * details when a row is tapped. onCreateView styles the activity's shared toolbar and checks
 * connectivity, then either calls getOrderHistory or shows the offline panel, whose retry button
 * repeats the check. getOrderHistory reads the stored user id, fetches the list asynchronously and
 * keeps the response in responseClass, which onItemClick later indexes by row position to get an
 * order id. getOrderHistoryDetails fetches that order and, if it has products, swaps
 * OrderHistoryDetailsFragment into the activity's frame container with the details as a Parcelable
 * argument. Both requests show the activity-level loader view and hide it again in their
 * callbacks.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.OrderHistoryListAdapter;
import lp.clubapp.model_class.order_history.OrderHistoryClass;
import lp.clubapp.model_class.order_history_details.OrderHistoryDetailsClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

public class OrderHistoryListFragment extends Fragment implements OrderHistoryListAdapter.ItemClickListener {

    /**
     * The hosting Activity, used to reach views outside this fragment's layout (toolbar, loader),
     * to read preferences and to show toasts.
     */
    private Activity context;
    /**
     * Loader view taken from the activity's layout rather than this fragment's, so it overlays the
     * whole screen; each request shows it and each callback hides it.
     */
    private View gifImageCallView;
    View rootView, includeView;
    Button retryButton;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    RecyclerView recyclerView;
    OrderHistoryListAdapter adapter;
    /**
     * Latest order list response; onItemClick reads its data list, so it must stay in step with
     * the adapter built from it.
     */
    OrderHistoryClass responseClass;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarText.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbarText.setText("Restaurant Order History".toUpperCase());
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // Consuming every touch on the root stops taps from passing through to views of whatever
        // screen sits beneath this one in the same container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Must run before getOrderHistory, because the response callback sets the adapter on the
        // recyclerView created here.
        initialiseAndSetViews();

        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getOrderHistory();

        } else {
            includeView.setVisibility(View.VISIBLE);
            // The retry listener is attached only when the first connectivity check fails; each
            // press checks again and loads the list once a connection exists.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getOrderHistory();

                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        return rootView;
    }

    private void getOrderHistory() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK",
                MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored, and the request is still sent with that
        // value.
        int userId = prefs.getInt(Constants.USER_ID, 0);

        // enqueue runs the call in the background; Retrofit on Android delivers these callbacks on
        // the main thread, so they can touch views directly.
        mService.getOrderHistory(userId).enqueue(new Callback<OrderHistoryClass>() {
            @Override
            public void onResponse(@NonNull Call<OrderHistoryClass> call, @NonNull Response<OrderHistoryClass> response) {

                // Hidden before the result is examined, so the loader never stays up after any
                // server reply.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();

                    // A missing data list is shown as the empty view. Any other exception is only
                    // printed, so the loader is hidden and the screen stays as it was.
                    try {
                        if (responseClass != null) {
                            // A success flag of 1 leads to the list or empty view; any other value
                            // only shows a toast, and a null body does nothing.
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData() != null && responseClass.getData().size() > 0) {
                                    adapter = new OrderHistoryListAdapter(context, responseClass.getData());
                                    // Rows are only clickable after this adapter is set, which
                                    // needs a non-empty data list, so responseClass is always
                                    // filled when onItemClick runs.
                                    adapter.setClickListener(OrderHistoryListFragment.this);
                                    recyclerView.setAdapter(adapter);
                                }

                                else {
                                    ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order History are not available");
                                }

                            }
                            else
                                Toast.makeText(context, "Order History are not available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for non-2xx HTTP replies; the screen is left unchanged apart from
                    // the toast.
                    Toast.makeText(context, "Error, Please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderHistoryClass> call, @NonNull Throwable t) {
                // An exception while hiding the loader or showing the toast is printed instead of
                // thrown out of the callback.
                try {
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
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row position indexes the same data list the adapter was built from; tapping the third
        // row, for example, reads get(2) and sends that order's id.
        getOrderHistoryDetails(responseClass.getData().get(position).getVirtuemartOrderId());

    }

    private void getOrderHistoryDetails(String orderId) {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getOrderHistoryDetails(orderId).enqueue(new Callback<OrderHistoryDetailsClass>() {
            @Override
            public void onResponse(@NonNull Call<OrderHistoryDetailsClass> call, @NonNull Response<OrderHistoryDetailsClass> response) {

                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // This local variable shadows the field, so the order list response stays
                    // intact for later row taps.
                    OrderHistoryDetailsClass responseClass = response.body();

                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // getData() is assumed non-null; a null data object throws
                                // NullPointerException, which the catch below prints, so nothing
                                // opens.
                                if (responseClass.getData().getProducts().size() > 0) {
                                    OrderHistoryDetailsFragment fragment = new OrderHistoryDetailsFragment();
                                    // The cast requires the host activity to be a
                                    // FragmentActivity.
                                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("orderHistory", responseClass.getData());
                                    fragment.setArguments(bundle);
                                    // Replaces whatever the frame container holds; addToBackStack
                                    // lets the Back button return to this list.
                                    fragmentTransaction.replace(R.id.frame, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }

                                else
                                    Toast.makeText(context, "Details not available", Toast.LENGTH_SHORT).show();

                            }
                            else
                                Toast.makeText(context, "Details not available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderHistoryDetailsClass> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again",
                            Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


}
