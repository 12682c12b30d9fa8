/*
 * Fetches one order by the "orderId" argument and fills a detail screen with it. onCreateView
 * styles the host activity's toolbar, binds the text views and the slot list, and then calls
 * getOrderHistoryDetails. That method's Retrofit callback writes the first order's fields and its
 * slot list into those views. The date helpers reformat server date strings for display, and the
 * empty-date check decides whether the booking-date rows are shown. The views must be bound before
 * the request starts, because the callback writes to them directly.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.adapter.SlotHistoryFromMyAccountAdapter;
import lp.clubapp.model_class.club_order_details.ClubOrderDetailByOrderIdAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the slot adapter's click listener so the fragment itself can be passed to
 * setClickListener when the slot adapter is built.
 */
public class ProductOrderHistoryDetailsFragment extends Fragment implements SlotHistoryFromMyAccountAdapter.ItemClickListener {
    View rootView;
    private Activity context;
    private RetroFitService mService;
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    /**
     * Holds the most recent response body; it is assigned in onResponse before any field is read
     * from it.
     */
    ClubOrderDetailByOrderIdAPI responseClass;

    RecyclerView slotsRecyclerView;
    SlotHistoryFromMyAccountAdapter adapter;
    TextView arrowIcon, checkedOutTimeDate, totalPrice, orderNumberTextView, orderStatusTextView, bookedFromDate;
    TextView nameOfPackage, orderFor, bookedToDateTextview;
    TextView saveString, nameOfProduct;

    public ProductOrderHistoryDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_history_details_sports_health, container, false);
        context = getActivity();

        // The toolbar and the loader are looked up in the host activity, not in this fragment's
        // layout. The host must provide toolbar, toolbar_title and gif_loader, or these calls
        // throw.
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Order details".toUpperCase());
        context = getActivity();

        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        _connectionDetector = new ConnectionDetector(context);

        totalPrice = rootView.findViewById(R.id.textViewTotalAmount);
        orderNumberTextView = rootView.findViewById(R.id.textViewOrderNumber);
        orderStatusTextView = rootView.findViewById(R.id.textView_order_status);
        nameOfProduct = rootView.findViewById(R.id.textView_name_of_product);
        slotsRecyclerView = rootView.findViewById(R.id.rv_slot_list);
        // A single span makes the grid lay the slots out as one vertical column.
        slotsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        nameOfPackage = rootView.findViewById(R.id.textView_selected_package);
        orderFor = rootView.findViewById(R.id.textView_name_of_order_for);
        checkedOutTimeDate = rootView.findViewById(R.id.textViewOrderDate);
        bookedToDateTextview = rootView.findViewById(R.id.bookedToDateTextview);
        bookedFromDate = rootView.findViewById(R.id.bookedFromDate);

        // Started last so that every view the callback writes to is already bound.
        getOrderHistoryDetails();

        return rootView;
    }


    /**
     * Treats null, the literal text "null" and blank or whitespace-only strings as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Same test as isEmptyString, but "0000-00-00" also counts as empty; the callback uses it to
     * hide the booked-from and booked-to rows.
     */
    private static boolean isEmptyStringDate(String text) {
        return (text == null || text.trim().equals("null") || text.trim().equals("0000-00-00") ||
                text.trim().length() <= 0);
    }


    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "dd-MM-yyyy" and drops the time. On a ParseException
     * it returns null, which the caller's string concatenation shows as "null". A null input
     * raises NullPointerException, which is not caught here. Both formats use the default locale.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same conversion for date-only text. DateFormat.parse reads from the start of the string and
     * ignores what follows, so a value with a trailing time part still parses.
     */
    private String parseDateToddMMyyyyOnly(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Shows the activity's loader and then sends the request asynchronously; results arrive in the
     * callback below. If the fragment has no arguments, the getArguments call throws after the
     * loader is already visible.
     */
    private void getOrderHistoryDetails() {


        gifImageCallView.setVisibility(View.VISIBLE);
        Call<ClubOrderDetailByOrderIdAPI> callBack = mService
                .getClubOrderDetailByOrderId(getArguments().getString("orderId"));
        callBack.enqueue(new Callback<ClubOrderDetailByOrderIdAPI>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(@NonNull Call<ClubOrderDetailByOrderIdAPI> call,
                                   @NonNull Response<ClubOrderDetailByOrderIdAPI> response) {
                // Hidden first so the loader goes away whatever the response contains.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    // Any exception while filling views is caught below and only printed, for
                    // example a non-numeric total or a null list. Fields after the failing step
                    // keep their previous text.
                    try {
                        if (responseClass != null) {
                            // Only success == 1 fills the screen; any other value shows a toast. A
                            // null body shows nothing at all.
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getOrder().size() > 0) {
                                    // Only the first order in the list is displayed. The total is
                                    // parsed as a Float and printed with two decimals after the
                                    // currency symbol string, so "1250.5" becomes "1250.50".
                                    // String.format uses the default locale, so the decimal
                                    // separator may be a comma.
                                    totalPrice.setText(context.getString(R.string.rs_symbol) + " " +
                                            String.format("%.2f", Float.valueOf(responseClass.getData().getOrder().get(0)
                                                    .getOrderTotal())));
                                    orderNumberTextView.setText("Order No : " +
                                            responseClass.getData().getOrder().get(0).getId());
                                    orderStatusTextView.setText("Status : " +
                                            responseClass.getData().getOrder().get(0).getOrderStatusTitle());
                                    nameOfProduct.setText(responseClass.getData().getOrder().get(0).getProductName()
                                            + "   ( " + responseClass.getData().getOrder().get(0).getProductTypeName() + " )");

                                    nameOfPackage.setText("Package: " + responseClass.getData().getOrder().get(0).getProductTypeName());
                                    orderFor.setText("Order for: " + responseClass.getData().getOrder().get(0).getOrderedFor());

                                    try {
                                        // An empty slot list leaves the RecyclerView without an
                                        // adapter, so it shows no rows.
                                        if (responseClass.getData().getOrderSlot().size() > 0) {
                                            adapter = new SlotHistoryFromMyAccountAdapter(context,
                                                    responseClass.getData().getOrderSlot());
                                            adapter.setClickListener(ProductOrderHistoryDetailsFragment.this);
                                            slotsRecyclerView.setAdapter(adapter);

                                            // The layout animation is attached after the adapter.
                                            // If the animation resource is missing, the
                                            // NotFoundException is caught and the slots still show
                                            // without animation.
                                            LayoutAnimationController layoutAnimationController =
                                                    AnimationUtils.loadLayoutAnimation(context,
                                                            R.anim.layout_animation_from_bottom);
                                            slotsRecyclerView.setLayoutAnimation(layoutAnimationController);
                                        }
                                    } catch (Resources.NotFoundException ex) {
                                        ex.printStackTrace();
                                    }

                                    // Rows for empty or zeroed booking dates are hidden instead of
                                    // showing "null".
                                    if (isEmptyStringDate(responseClass.getData().getOrder().get(0).getBookedFromDate())) {
                                        bookedFromDate.setVisibility(View.GONE);

                                    } else {
                                        bookedFromDate.setText("Booked from: " + parseDateToddMMyyyyOnly(responseClass.getData()
                                                .getOrder().get(0).getBookedFromDate()));
                                        bookedFromDate.setVisibility(View.VISIBLE);
                                    }


                                    if (isEmptyStringDate(responseClass.getData().getOrder().get(0).getBookedToDate())) {
                                        bookedToDateTextview.setVisibility(View.GONE);

                                    } else {
                                        bookedToDateTextview.setText("Booked to: " + parseDateToddMMyyyyOnly(responseClass.getData()
                                                .getOrder().get(0).getBookedToDate()));
                                        bookedToDateTextview.setVisibility(View.VISIBLE);
                                    }

                                    // The checkout time is not checked for emptiness. A value that
                                    // does not match the full date-time pattern makes the text
                                    // read "Date : null".
                                    checkedOutTimeDate.setText("Date : " + parseDateToddMMyyyy(responseClass.getData().getOrder().get(0).getCheckedOutTime()));
                                } else {
                                    ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order history details not available");
                                }
                            } else {
                                Toast.makeText(context, "Order History not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for a non-2xx HTTP status.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ClubOrderDetailByOrderIdAPI> call, @NonNull Throwable t) {
                // Network or conversion failure: the loader is hidden and a toast is shown. The
                // try block means an exception from either step is only printed.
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

    }
}
