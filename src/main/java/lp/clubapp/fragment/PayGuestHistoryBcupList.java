/*
 * Shows the guests of one guest order. It is opened by PayGuestHistoryList with the tapped order's
 * id in the "orderId" argument. onCreateView sets the toolbar title, prepares a single-column list
 * and calls getOrderHistory. getOrderHistory requests the order details and binds the returned
 * guest list to GuestPassDetailsListAdapter, or shows an empty view or a toast. Tapping a guest
 * row has no effect.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.GuestPassDetailsListAdapter;
import lp.clubapp.model_class.booking_details_sports_health.Data;
import lp.clubapp.model_class.booking_details_sports_health.Product;
import lp.clubapp.model_class.guest_history_detail_modelclass.GetGuestOrderDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayGuestHistoryBcupList extends Fragment implements GuestPassDetailsListAdapter.ItemClickListener {

    private ConnectionDetector _connectionDetector;
    View rootView;
    private Activity context;
    private View gifImageCallView;
    RecyclerView recyclerView;
    Spinner packageSpinner;
    Spinner planSpinner;
    GuestPassDetailsListAdapter adapter;
    boolean alreadyDownloadedFiles;
    private Dialog dialogDownload;
    View includeView;
    Button retryButton;
    private RetroFitService mService;
    GetGuestOrderDetails responseClass;
    lp.clubapp.model_class.product_plan_type.Data dataOfClubProductPlanTypeAPI;
    lp.clubapp.model_class.club_product_type.Data dataProductTypeCall;
    Data dataFor_details_sports_health;
    ArrayList<String> packageStringArrayList, packageIDStringArrayList, planStringArrayList, planIDStringArrayList;
    String memberIdString = "";
    String selectedPackage = "";
    String selectedPlan = "";
    List<Product> getProductsList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Shares the product_history_list layout with PayGuestHistoryList. That layout supplies
        // the list, the empty view and the retry button used here.
        rootView = inflater.inflate(R.layout.product_history_list, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader and toolbar belong to the host activity, so their state outlives this
        // fragment's view.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView textviewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textviewTitle.setText("Guest Details".toUpperCase());
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        textviewTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product_history);
        // A GridLayoutManager with a span count of 1 behaves as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Consumes all touches on the root so they don't reach views behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        getOrderHistory();
        return rootView;
    }

    private void getOrderHistory() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        preferences.getInt(Constants.USER_ID, 0);
        // The order id comes only from the "orderId" argument set by
        // PayGuestHistoryList.onItemClick. Without arguments, getArguments() returns null and this
        // call throws.
        Call<GetGuestOrderDetails> call = mService.getGuestOrderDetails(getArguments().getString("orderId"));
        call.enqueue(new Callback<GetGuestOrderDetails>() {
            @Override
            public void onResponse(@NonNull Call<GetGuestOrderDetails> call, @NonNull Response<GetGuestOrderDetails> response) {
                // Hidden first, so the loader clears on every response, successful or not.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            // Only success 1 with a non-empty guest list builds the adapter. An
                            // empty list shows the layout's empty view with a message.
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getGuestList().size() > 0) {
                                    adapter = new GuestPassDetailsListAdapter(context, responseClass.getData().getGuestList());
                                    adapter.setClickListener(PayGuestHistoryBcupList.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order history not available");
                                }
                            } else {
                                // A success value other than 1 only shows a toast here; the empty
                                // view stays hidden and the list stays blank.
                                Toast.makeText(context, "Order History not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response only shows a toast. A null body leaves the screen
                    // unchanged.
                    Toast.makeText(context, "Error, Please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetGuestOrderDetails> call, @NonNull Throwable t) {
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

    @Override
    public void onItemClick(View view, int position) {

    }
}
