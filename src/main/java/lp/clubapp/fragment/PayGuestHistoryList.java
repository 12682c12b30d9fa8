/*
 * Lists the signed-in user's paid guest orders and opens one when it is tapped. getOrderHistory
 * reads the user id from the "USER_LOGIN_SAVE_CHECK" preferences, calls getGuestOrderList and
 * stores the result in responseClass. It then binds the paid list to GuestHistoryListAdapter, or
 * shows the empty view. onItemClick reads the tapped order's guest order id from that same stored
 * response and pushes PayGuestHistoryBcupList, which loads that order's guests.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.GuestHistoryListAdapter;
import lp.clubapp.model_class.guest_history_modelclass.GetGuestOrderList;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayGuestHistoryList extends Fragment implements GuestHistoryListAdapter.ItemClickListener {

    private ConnectionDetector _connectionDetector;
    View rootView;
    private Activity context;
    private View gifImageCallView;
    RecyclerView recyclerView;
    GuestHistoryListAdapter adapter;
    View includeView;
    Button retryButton;
    private RetroFitService mService;
    /**
     * Holds the last successful response. onItemClick reads it to map a row position back to an
     * order.
     */
    GetGuestOrderList responseClass;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.product_history_list, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView textviewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        textviewTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The layout, loader and toolbar handling match PayGuestHistoryBcupList; only the title
        // and the request differ.
        textviewTitle.setText("Guest booking history".toUpperCase());
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product_history);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Consumes all touches on the root so they don't fall through to views behind this
        // fragment.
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
        // Falls back to 0 when no user id has been saved, and that 0 is still sent to the service.
        final int userId = preferences.getInt(Constants.USER_ID, 0);
        Call<GetGuestOrderList> call = mService.getGuestOrderList(userId);
        call.enqueue(new Callback<GetGuestOrderList>() {
            @Override
            public void onResponse(@NonNull Call<GetGuestOrderList> call, @NonNull Response<GetGuestOrderList> response) {
                // Hidden first, so the loader clears on every response outcome.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // Only success 1 with a non-empty paid list builds the adapter.
                                if (responseClass.getData().getPaidList().size() > 0) {
                                    adapter = new GuestHistoryListAdapter(context, responseClass.getData().getPaidList());
                                    adapter.setClickListener(PayGuestHistoryList.this);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order history not available");
                                }
                            } else {
                                ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order history not available");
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
            public void onFailure(@NonNull Call<GetGuestOrderList> call, @NonNull Throwable t) {
                try {
                    // A transport failure hides the loader and shows a toast; nothing else on
                    // screen changes.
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
        PayGuestHistoryBcupList myFnt = new PayGuestHistoryBcupList();
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Passes the order id under "orderId", the key that
        // PayGuestHistoryBcupList.getOrderHistory reads.
        bundle.putString("orderId", responseClass.getData().getPaidList().get(position).getGuestOrderId());
        myFnt.setArguments(bundle);
        transaction.replace(R.id.frame, myFnt);
        // Added to the back stack so Back returns to this list. The list then rebuilds its view
        // and fetches the orders again.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
