/*
 * Shows one past order entirely from the "orderHistory" Parcelable argument, with no network
 * request made here. initialiseAndSetViews fills the header fields: order number, date, subtotal,
 * shipping, payment and status. onCreateView then lists the order's products through the adapter.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

import lp.clubapp.R;
import lp.clubapp.adapter.OrderHistoryDetailsListAdapter;
import lp.clubapp.model_class.order_history_details.Data;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

public class OrderHistoryDetailsFragment extends Fragment implements OrderHistoryDetailsListAdapter.ItemClickListener{

    View rootView, includeView;
    RecyclerView recyclerView;
    private Activity context;
    Data orderHistory;
    OrderHistoryDetailsListAdapter adapter;
    Button retryButton;
    TextView textViewOrderNumber, textViewOrderDate, textViewTotalAmount,textViewShippingMethodDetails,textViewPaymentMethodDetails,textViewOrderStatusDetails;
    private RetroFitService mService;
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_order_history_details, container, false);
        context = getActivity();
        // The caller must set an arguments Bundle holding a Data Parcelable under "orderHistory";
        // every field shown below is read from it.
        orderHistory = getArguments().getParcelable("orderHistory");

        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView header_tab_layout = (TextView)  toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor( ContextCompat.getColor(context ,R.color.light_blue));
        header_tab_layout.setTextColor(ContextCompat.getColor(context ,R.color.white));
        header_tab_layout.setText("Order History".toUpperCase());


        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Consume touches so they do not reach the fragment underneath
        rootView.setOnTouchListener((view, motionEvent) -> true);



        // Must run before the adapter is attached, because it assigns recyclerView.
        initialiseAndSetViews();
        adapter = new OrderHistoryDetailsListAdapter(context, orderHistory.getProducts());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private void initialiseAndSetViews() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_OrderHistoryDetails);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        textViewOrderNumber = (TextView) rootView.findViewById(R.id.textViewOrderNumber);
        textViewOrderDate = (TextView) rootView.findViewById(R.id.textViewOrderDate);
        textViewTotalAmount = (TextView) rootView.findViewById(R.id.textViewTotalAmount);
        textViewShippingMethodDetails = (TextView) rootView.findViewById(R.id.textViewShippingMethodDetails);
        textViewPaymentMethodDetails = (TextView) rootView.findViewById(R.id.textViewPaymentMethodDetails);
        textViewOrderStatusDetails = (TextView) rootView.findViewById(R.id.textViewOrderStatusDetails);

        textViewOrderNumber.setText("Order No: "+orderHistory.getVirtuemartOrderId());
        textViewOrderDate.setText(orderHistory.getOrderDate());
        // With pattern "##.##", at most two decimals are kept and trailing zeros are dropped:
        // "1200.00" shows as "1200", "99.5" as "99.5", and "99.999" rounds to "100".
        DecimalFormat form = new DecimalFormat("##.##");
        textViewTotalAmount.setText("\u20b9 " + form.format(Double.parseDouble(orderHistory.getOrderSubtotal())));
        textViewShippingMethodDetails.setText(orderHistory.getShipmentmethod());
        textViewPaymentMethodDetails.setText(orderHistory.getPaymentmethodMethod());


        String status = orderHistory.getOrderStatus();
        try {

            // A non-empty declined status is appended in parentheses: status "A" with declined
            // status "B" shows "A (B)". Empty text or the text "null" leaves the status unchanged.
            if(!isEmptyString(orderHistory.getDeclinedStatus())){

                status = orderHistory.getOrderStatus()+" ("+orderHistory.getDeclinedStatus()+")";
            }

            textViewOrderStatusDetails.setText(status);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True for null, blank text or the literal "null" after trimming.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    /**
     * Taps on product rows are received but start no action.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
