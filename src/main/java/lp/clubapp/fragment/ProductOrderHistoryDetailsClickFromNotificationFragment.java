/*
 * Shows the details of one club order, whose id comes from the fragment arguments, and lets the
 * user pay for it. onCreateView binds the views and starts getOrderHistoryDetails, which fetches
 * the order, keeps the response in responseClass and fills the labels, slot list and booking dates
 * from the first order entry. Pay Now opens the address dialog built by getUserAddress, which
 * checks the billing fields and saves them to shared preferences. submitOrderId then posts those
 * fields with the stored user id, and on success paymentPageRedirect opens the web view activity
 * with billing extras. Both payment steps read responseClass and the billing fields set by the
 * dialog, so the details call must have stored a response first.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.SlotHistoryFromMyAccountAdapter;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.club_order_details.ClubOrderDetailByOrderIdAPI;
import lp.clubapp.model_class.club_order_details.Order;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductOrderHistoryDetailsClickFromNotificationFragment extends Fragment implements SlotHistoryFromMyAccountAdapter.ItemClickListener {

    /**
     * Host activity, taken in onCreateView; used for views outside this layout (toolbar, loader),
     * preferences, toasts and starting the payment activity.
     */
    private Activity context;
    /**
     * Loader view from the host activity's layout; shown before each network call and hidden in
     * each response and failure callback.
     */
    private View gifImageCallView;
    private RetroFitService mService;
    View rootView;
    private ConnectionDetector _connectionDetector;
    TextView totalPrice, orderStatusTextView, nameOfProduct, nameOfPackage, orderFor, orderNumberTextView, arrowIcon, saveString, checkedOutTimeDate, bookedToDateTextview, bookedFromDate;

    /**
     * Order details from the last successful fetch; submitOrderId and paymentPageRedirect read
     * entry 0 of its order list for id, name, email, mobile and total.
     */
    ClubOrderDetailByOrderIdAPI responseClass;
    SlotHistoryFromMyAccountAdapter adapter;
    RecyclerView slotsRecyclerView;
    Button payNowButton;
    /**
     * Kept as a field so the submit and cancel listeners can dismiss the same dialog.
     */
    private Dialog dialogAddAddressForBooking;

    /**
     * Billing values shared by the dialog, submitOrderId and paymentPageRedirect;
     * emailIdForPayment is seeded from preferences in onCreateView, and the others are filled from
     * preferences when the dialog opens and overwritten on a valid submit.
     */
    String zipForPayment,cityForPayment,stateForPayment,countryPayment,emailIdForPayment,addressForPayment;

    /**
     * True for null, for text that is blank after trimming, or for the literal "null"
     * (case-sensitive); for example " null " counts as empty, but "NULL" does not.
     */
    private static boolean isEmptyString(String s) {
        return !(s != null && !s.trim().equals("null") && s.trim().length() > 0);
    }

    /**
     * Same test as isEmptyString, plus the all-zero date "0000-00-00" counts as empty, so such a
     * date hides its booked-date row instead of being parsed.
     */
    private static boolean isEmptyStringDate(String s) {
        return !(s != null && !s.trim().equals("null") && !s.trim().equals("0000-00-00") && s.trim().length() > 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_order_history_details_sports_health, container, false);
        context = getActivity();
        // The toolbar belongs to the host activity, so it is looked up there rather than in
        // rootView; the host layout must contain it.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(("Order details").toUpperCase());

        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        // Same preference file the address dialog writes, so an email saved at an earlier payment
        // pre-fills the dialog and locks its email field.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        emailIdForPayment = sharedPreferences.getString(Constants.EMAIL,"");

        _connectionDetector = new ConnectionDetector(context);
        totalPrice = (TextView) rootView.findViewById(R.id.textViewTotalAmount);
        orderNumberTextView = (TextView) rootView.findViewById(R.id.textViewOrderNumber);

        orderStatusTextView = (TextView) rootView.findViewById(R.id.textView_order_status);
        nameOfProduct = (TextView) rootView.findViewById(R.id.textView_name_of_product);
        slotsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_slot_list);
        // A one-column grid lays the slots out as a single vertical list.
        slotsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        nameOfPackage = (TextView) rootView.findViewById(R.id.textView_selected_package);
        orderFor = (TextView) rootView.findViewById(R.id.textView_name_of_order_for);
        payNowButton = (Button) rootView.findViewById(R.id.btn_pay_now);
        // Pay Now starts visible; the details callback hides it only when the order has slots and
        // its status is not "3".
        payNowButton.setVisibility(View.VISIBLE);
        checkedOutTimeDate = (TextView) rootView.findViewById(R.id.textViewOrderDate);
        bookedToDateTextview = (TextView) rootView.findViewById(R.id.bookedToDateTextview);
        bookedFromDate = (TextView) rootView.findViewById(R.id.bookedFromDate);

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserAddress();
            }
        });
        // Called after every view is bound, because the response callback writes to all of them.
        getOrderHistoryDetails();

        return rootView;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "dd-MM-yyyy", dropping the time; both formats
     * use the default time zone, so the day is kept. A ParseException is logged and null is
     * returned, so the label then reads "Date : null".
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
     * Date-only version of parseDateToddMMyyyy; callers first filter out empty and zero dates with
     * isEmptyStringDate, and an unparseable value still yields null.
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
     * The fragment must be created with an arguments bundle holding "orderId"; this line runs
     * outside any try, so a missing bundle throws here.
     */
    private void getOrderHistoryDetails() {
        gifImageCallView.setVisibility(View.VISIBLE);
        Bundle bundle = this.getArguments();
        String orderId = bundle.getString("orderId");
        // Runs asynchronously through Retrofit; on Android its callbacks are delivered on the main
        // thread, so they update views directly.
        mService.getClubOrderDetailByOrderId(orderId).enqueue(new Callback<ClubOrderDetailByOrderIdAPI>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderDetailByOrderIdAPI> call, @NonNull Response<ClubOrderDetailByOrderIdAPI> response) {
                // Hidden first so the loader clears on every kind of response, successful or not.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    // Any exception while filling the views is logged and swallowed, which can
                    // leave the screen partly filled with no message.
                    try {
                        if (responseClass != null) {
                            // A success flag of 1 means the order was found; other values give a
                            // toast, while a null body shows nothing.
                            if (responseClass.getSuccess() == 1) {
                                // Only entry 0 of the order list is shown; an empty list switches
                                // to the empty-state view below.
                                if (responseClass.getData().getOrder().size() > 0) {
                                    totalPrice.setText(context.getString(R.string.rs_symbol) + " " + responseClass.getData().getOrder().get(0).getOrderTotal());
                                    orderNumberTextView.setText("Order No : " + responseClass.getData().getOrder().get(0).getId());
                                    orderStatusTextView.setText("Status : " + responseClass.getData().getOrder().get(0).getOrderStatusTitle());
                                    nameOfProduct.setText(responseClass.getData().getOrder().get(0).getProductName() + "   ( " + responseClass.getData().getOrder().get(0).getProductTypeName() + " )");
                                    nameOfPackage.setText("Package: " + responseClass.getData().getOrder().get(0).getProductTypeName());
                                    orderFor.setText("Order for: " + responseClass.getData().getOrder().get(0).getOrderedFor());
                                    // Only Resources.NotFoundException is caught here, from
                                    // loading the animation or resources; other errors, such as a
                                    // null status, go to the outer catch.
                                    try {
                                        if (responseClass.getData().getOrderSlot().size() > 0) {
                                            String orderStatus = responseClass.getData().getOrder().get(0).getOrderStatus();
                                            // Status "3" is the only value that keeps Pay Now
                                            // visible; when the order has no slots this check is
                                            // skipped and the button stays visible whatever the
                                            // status.
                                            if (!orderStatus.equals("3")) {
                                                payNowButton.setVisibility(View.GONE);
                                            }
                                            adapter = new SlotHistoryFromMyAccountAdapter(context, responseClass.getData().getOrderSlot());
                                            // Slot rows report clicks to this fragment through
                                            // onItemClick.
                                            adapter.setClickListener(ProductOrderHistoryDetailsClickFromNotificationFragment.this);
                                            slotsRecyclerView.setAdapter(adapter);
                                            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                            slotsRecyclerView.setLayoutAnimation(animation);
                                        }
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // The booked-from row is explicitly shown or hidden each time,
                                    // so it reflects the current order and not the layout default.
                                    if (isEmptyStringDate(responseClass.getData().getOrder().get(0).getBookedFromDate())){
                                        bookedFromDate.setVisibility(View.GONE);
                                    } else {
                                        bookedFromDate.setText("Booked from: " + parseDateToddMMyyyyOnly(responseClass.getData().getOrder().get(0).getBookedFromDate()));
                                        bookedFromDate.setVisibility(View.VISIBLE);
                                    }

                                    // Same rule for the booked-to row: hidden for a null, "null",
                                    // blank or zero date, otherwise shown as dd-MM-yyyy.
                                    if (isEmptyStringDate(responseClass.getData().getOrder().get(0).getBookedToDate())) {
                                        bookedToDateTextview.setVisibility(View.GONE);
                                    } else {
                                        bookedToDateTextview.setText("Booked to: " + parseDateToddMMyyyyOnly(responseClass.getData().getOrder().get(0).getBookedToDate()));
                                        bookedToDateTextview.setVisibility(View.VISIBLE);
                                    }

                                    // Always written, with no empty check; an unparseable checkout
                                    // time shows as "Date : null".
                                    checkedOutTimeDate.setText("Date : " + parseDateToddMMyyyy(responseClass.getData().getOrder().get(0).getCheckedOutTime()));
                                } else {
                                    // With no order entries, only the empty-state view and its
                                    // message change; the other labels keep their layout text.
                                    RelativeLayout conLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
                                    conLayout.setVisibility(View.VISIBLE);
                                    TextView ownerTextView = (TextView) rootView.findViewById(R.id.empty_title);
                                    ownerTextView.setText("Order history details not available");
                                }

                            } else {
                                Toast.makeText(context, "Order History not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP reply lands here, as opposed to a success flag other than 1.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubOrderDetailByOrderIdAPI> call, @NonNull Throwable t) {
                // Network errors and replies that cannot be converted land here; the loader is
                // hidden and a toast is shown.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A new dialog is built on each Pay Now tap. Its cancel button is hidden, so it closes only by
     * back or outside touch (it is cancelable) or after a valid submit.
     */
    private void getUserAddress() {
        dialogAddAddressForBooking = new Dialog(context);
        dialogAddAddressForBooking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddAddressForBooking.setCancelable(true);
        dialogAddAddressForBooking.setContentView(R.layout.dialog_add_address_for_booking);

        Button submit = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_add_address);
        Button cancel = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_cancel);
        cancel.setVisibility(View.GONE);
        final EditText editText_AddressForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Address);
        final EditText editText_zipForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_zip);
        final EditText editText_cityForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_city);
        final EditText editText_stateForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_state);
        final EditText editText_CountryPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_country);
        final EditText editText_EmailID = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Email_Address);

        // The country field is locked and grey with a fixed value; the saved "country" preference
        // is read below but never put into this field.
        editText_CountryPayment.setFocusable(false);
        editText_CountryPayment.setFocusableInTouchMode(false);
        editText_CountryPayment.setClickable(false);
        editText_CountryPayment.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editText_CountryPayment.setText("India");

        SharedPreferences sharedPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        // The saved address decides the pre-fill: zip, city and state are loaded only when a
        // non-empty address was stored.
        String addressFromLocalDb = sharedPreferences.getString("address", "");

        editText_EmailID.setText(emailIdForPayment);

        // A pre-filled email is locked, so only a user with no saved email can type one here.
        if (!editText_EmailID.getText().toString().equalsIgnoreCase("")){
            editText_EmailID.setEnabled(false);
            editText_EmailID.setFocusable(false);
            editText_EmailID.setFocusableInTouchMode(false);
            editText_EmailID.setClickable(false);
            editText_EmailID.setBackgroundResource(R.drawable.edit_text_grey_bg);
        }
        if (!isEmptyString(addressFromLocalDb)) {
            zipForPayment = sharedPreferences.getString("zip_code", "");
            cityForPayment = sharedPreferences.getString("city", "");
            stateForPayment = sharedPreferences.getString("state", "");
            countryPayment = sharedPreferences.getString("country", "");
            editText_AddressForPayment.setText(addressFromLocalDb);
            editText_zipForPayment.setText(zipForPayment);
            editText_cityForPayment.setText(cityForPayment);
            editText_stateForPayment.setText(stateForPayment);
        }

        // The checks stop at the first failing field and mark only that field. Each branch clears
        // the error of the field checked just before it, since that field has now passed. For
        // example, a zip of "56001" (five characters) fails the length check and shows "Enter Zip
        // Code".
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The email check is for exactly empty text, without trimming; the address
                    // check below also rejects blank text and "null".
                    if (editText_EmailID.getText().toString().equals("")) {
                        editText_EmailID.setError(null);
                        editText_EmailID.setError("Enter EMAIL ID");
                    } else if (isEmptyString(editText_AddressForPayment.getText().toString())) {
                        editText_AddressForPayment.setError("Enter Address");
                    } else if (editText_zipForPayment.getText().toString().equals("") || editText_zipForPayment.getText().length() < 6) {
                        editText_AddressForPayment.setError(null);
                        editText_zipForPayment.setError("Enter Zip Code");
                    } else if (editText_cityForPayment.getText().toString().equals("")) {
                        editText_zipForPayment.setError(null);
                        editText_cityForPayment.setError("Enter City");
                    } else if (editText_stateForPayment.getText().toString().equals("")) {
                        editText_cityForPayment.setError(null);
                        editText_stateForPayment.setError("Enter State");
                    } else if (editText_CountryPayment.getText().toString().equals("")) {
                        editText_stateForPayment.setError(null);
                        editText_CountryPayment.setError("Enter State");
                    } else {
                        editText_CountryPayment.setError(null);

                        // Copies the checked values into the shared fields before anything reads
                        // them; submitOrderId and paymentPageRedirect both use these fields.
                        addressForPayment = editText_AddressForPayment.getText().toString();
                        zipForPayment = editText_zipForPayment.getText().toString();
                        cityForPayment = editText_cityForPayment.getText().toString();
                        stateForPayment = editText_stateForPayment.getText().toString();
                        countryPayment = editText_CountryPayment.getText().toString();
                        emailIdForPayment = editText_EmailID.getText().toString();

                        SharedPreferences sharedPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("address", addressForPayment);
                        editor.putString("zip_code", zipForPayment);
                        editor.putString("city", cityForPayment);
                        editor.putString("state", stateForPayment);
                        editor.putString("country", countryPayment);
                        editor.putString(Constants.EMAIL, emailIdForPayment);
                        // apply writes to disk in the background, but the new values are visible
                        // in memory at once, so the next dialog pre-fills them.
                        editor.apply();

                        // Called before dismiss; if it throws, for example because no order
                        // details were stored yet, the catch below hides the loader it may have
                        // shown.
                        submitOrderId();
                        dialogAddAddressForBooking.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    gifImageCallView.setVisibility(View.GONE);
                    dialogAddAddressForBooking.dismiss();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cancel button is hidden above, so this listener only runs if that button becomes
        // visible.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogAddAddressForBooking.dismiss();
                } catch (Exception ignored) {

                }
            }
        });
        // Showing the dialog can throw, for example if the activity is gone; the exception is only
        // logged.
        try {
            dialogAddAddressForBooking.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the billing details for the order before payment. The user id comes from the login
     * preferences and defaults to 0, sent as "0". Name, email, mobile and total come from the
     * stored order, while address, city, zip, state and country come from the dialog. The dialog's
     * email is not sent here; it goes only to the payment page.
     */
    private void submitOrderId() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // Update Order Payment Info API
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int saveUserId = sharedPreferences.getInt(Constants.USER_ID, 0);
        String userId = String.valueOf(saveUserId);
        String orderId = responseClass.getData().getOrder().get(0).getId();
        String orderName = responseClass.getData().getOrder().get(0).getName();
        String orderAddress = addressForPayment;
        String orderEmail = responseClass.getData().getOrder().get(0).getEmail();
        String mobile = responseClass.getData().getOrder().get(0).getMobile();
        String orderTotal = responseClass.getData().getOrder().get(0).getOrderTotal();
        // Arguments are positional: userId, orderId, name, address, email, city, zip, state,
        // country, mobile, total; their order must match the service method.
        mService.clubOrderUpdatePaymentInfoAPI(userId, orderId, orderName, orderAddress,
                orderEmail, cityForPayment, zipForPayment, stateForPayment, countryPayment, mobile, orderTotal).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // This local responseClass hides the field; the field still holds the
                        // order details that paymentPageRedirect reads.
                        ClubOrderResponse responseClass = response.body();
                        if (responseClass != null) {
                            int success = responseClass.getSuccess();
                            // Success moves on to the payment page; otherwise the server's own
                            // message is shown in a toast.
                            if (success == 1) {
                                paymentPageRedirect();
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubOrderResponse> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the web view intent from two sources: order id, amount, name and phone from the
     * stored order, and address, zip, city, state, country and email from the dialog fields.
     */
    private void paymentPageRedirect() {
        // Start the activity
        boolean isDailyProductOrNot = false;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", String.valueOf(responseClass.getData().getOrder().get(0).getId()));
        // Currency is fixed; the amount is passed as the order total string exactly as the server
        // returned it.
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", responseClass.getData().getOrder().get(0).getOrderTotal());
        // The redirect and cancel URLs point at the same handler under ApiUtils.BASE_URL, as does
        // the key URL, so they follow whichever base URL the app is built with.
        intent.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");
        intent.putExtra("billing_name",responseClass.getData().getOrder().get(0).getName());
        intent.putExtra("billing_address", addressForPayment);
        intent.putExtra("billing_zip", zipForPayment);
        intent.putExtra("billing_city", cityForPayment);
        intent.putExtra("billing_state", stateForPayment);
        intent.putExtra("billing_country", countryPayment);
        intent.putExtra("billing_tel", responseClass.getData().getOrder().get(0).getMobile());
        intent.putExtra("billing_email", emailIdForPayment);
        // Always false from this screen.
        intent.putExtra("isDailyProductOrNot",isDailyProductOrNot);
        context.startActivity(intent);
    }

    /**
     * Slot rows call this when tapped, but a tap changes nothing on this screen.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
