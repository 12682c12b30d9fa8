/*
 * Lets the user pick a pickup time for a take-away order, shows the cart's item count and
 * subtotal, and moves on to payment method selection. onCreateView fills the hour, minute and
 * AM/PM fields from the current clock, and the time picker can overwrite them. Continue sends
 * those fields and the instruction text to the server through updateShipmentAddress. Only a
 * success flag of 1 from that call leads to getPaymentList, whose success replaces this fragment
 * with RestaurantPaymentModeListFragment. The host activity's loader view is shown while each
 * request runs and hidden when it ends.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.get_payment_methods.GetPaymentList;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.model_class.view_cart_summary.ProductDetail;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantTakeAwayFragment extends Fragment {
    View rootView;
    private Activity context;
    JSONArray jsonArrShowCart;
    EditText timePickerText, editText_Instruction;
    /**
     * Hour, minute and AM/PM strings that are sent to the server; the "Select ..." texts act as
     * unset markers, which the Continue handler compares against.
     */
    String currentTimeToDisplay, strSelectedHour = "Select Hour", strSelectedMinute = "Select Minute", strSelectedAmPm = "Am";
    Article aboutUsArticle;
    TextView textViewContinue, textView_ItemCount, textView_TotalAmount;
    private RetroFitService mService;
    /**
     * Loader view that belongs to the host activity rather than this layout, so this fragment
     * shares it with other screens.
     */
    private View gifImageCallView;
    ConnectionDetector _connectionDetector;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.restaurant_fragment_take_away, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        final TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Take Away".toUpperCase());
        // Returning true consumes every touch on the root, so taps on empty areas do not reach
        // views of any fragment underneath in the same container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        textViewContinue = rootView.findViewById(R.id.textViewContinue);
        editText_Instruction = rootView.findViewById(R.id.instruction);
        textView_ItemCount = rootView.findViewById(R.id.textView_ItemCount);
        textView_TotalAmount = rootView.findViewById(R.id.textView_TotalAmount);

        timePickerText = (EditText) rootView.findViewById(R.id.editText_Time_pick);

        // hour and minute are captured once here and stay final; the time picker below always
        // opens at this creation time, not at the last picked time.
        Calendar now = Calendar.getInstance();
        final int minute = now.get(Calendar.MINUTE);
        final int hour = now.get(Calendar.HOUR_OF_DAY);
        try {
            // Converts the 24-hour clock to a 12-hour display, e.g. 00:05 becomes "12: 05: AM"
            // with hour "12", and 15:07 becomes "3: 07: PM" with hour "3"; noon stays "12" with
            // PM.
            if (hour == 0) {
                strSelectedAmPm = "AM";
                currentTimeToDisplay = "12: " + String.format("%02d", (minute)) + ": AM";
                strSelectedHour = "12";
            } else if (hour < 12) {
                strSelectedAmPm = "AM";
                currentTimeToDisplay = hour + ": " + String.format("%02d", (minute)) + ": AM";
                strSelectedHour = String.valueOf(hour);
            } else if (hour == 12) {
                currentTimeToDisplay = hour + ": " + String.format("%02d", (minute)) + ": PM";
                strSelectedAmPm = "PM";
                strSelectedHour = String.valueOf(hour);
            } else {
                strSelectedAmPm = "PM";
                currentTimeToDisplay = hour - 12 + ": " + String.format("%02d", (minute)) + ": PM";
                strSelectedHour = String.valueOf(hour - 12);
            }
            // The minute is stored without zero padding, so 7 is sent as "7" even though the
            // display shows "07".
            strSelectedMinute = String.valueOf(minute);
            timePickerText.setText(currentTimeToDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        timePickerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked time goes through the same 12-hour conversion as the initial value,
                // and it overwrites the shared fields that updateShipmentAddress later reads; the
                // final false argument opens the dialog in 12-hour mode.
                TimePickerDialog tpd = new TimePickerDialog(context,R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourR, int minute) {
                        if (hourR == 0) {
                            strSelectedAmPm = "AM";
                            currentTimeToDisplay = "12: " + String.format("%02d", (minute)) + ": AM";
                            strSelectedHour = "12";
                        } else if (hourR < 12) {
                            strSelectedAmPm = "AM";
                            currentTimeToDisplay = hourR + ": " + String.format("%02d", (minute)) + ": AM";
                            strSelectedHour = String.valueOf(hourR);
                        } else if (hourR == 12) {
                            currentTimeToDisplay = hourR + ": " + String.format("%02d", (minute)) + ": PM";
                            strSelectedAmPm = "PM";
                            strSelectedHour = String.valueOf(hourR);

                        } else {
                            strSelectedAmPm = "PM";
                            currentTimeToDisplay = (hourR - 12) + ": " + String.format("%02d", (minute)) + ": PM";
                            strSelectedHour = String.valueOf(hourR - 12);
                        }
                        strSelectedMinute = String.valueOf(minute);
                        timePickerText.setText(currentTimeToDisplay);

                    }
                }, hour, minute, false);
                tpd.show();
            }
        });

        _connectionDetector = new ConnectionDetector(context);
        try {
            // The cart summary comes from the "cartData" argument; if there are no arguments the
            // call throws, the outer catch logs it, and the count and total keep their layout
            // defaults.
            Data data = getArguments().getParcelable("cartData");
            if (data != null) {
                int qty = 0;
                // Adds up the quantity of every product line, e.g. lines with qty 2 and 3 give "5
                // Item in Cart".
                for (int i = 0; i < data.getProductDetails().size(); i++) {
                    qty = qty + data.getProductDetails().get(i).getQty();
                    try {
                        // The branch depends on whether the line's discount reads as blank, the
                        // text "null", or a value of zero or less; an exception here is caught per
                        // line, so one bad line does not stop the quantity sum.
                        if (isEmptyString(String.valueOf(data.getProductDetails().get(i).getTotalDiscount())) ||
                                data.getProductDetails().get(i).getTotalDiscount()<=0) {
                            double totalAmt = data.getProductDetails().get(i).getTotalAmount();

                        } else {
                            double subTotal = data.getProductDetails().get(i).getSubTotal();
                            double disComission = data.getProductDetails().get(i).getSubTotal() *
                                    data.getProductDetails().get(i).getQty();
                            double subAmt = data.getProductDetails().get(i).getSubTotal();
                        }
                    } catch (Exception e) {
                        double subAmt = data.getProductDetails().get(i).getTotalAmount();
                        e.printStackTrace();
                    }
                }
                textView_ItemCount.setText(qty + " Item in Cart");
                // The total shown is the cart-level subtotal, formatted to two decimals, e.g.
                // 250.5 becomes "₹ 250.50"; it is not rebuilt from the line values.
                textView_TotalAmount.setText("\u20B9 " + String.format("%.2f", data.getCartDetails().getSubTotal()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If a field still holds its unset marker, the toast shows that marker text
                // itself, such as "Select Hour", and no request is sent.
                if (strSelectedHour.equals("Select Hour")) {
                    Toast.makeText(context, "" + strSelectedHour, Toast.LENGTH_SHORT).show();
                } else if (strSelectedMinute.equals("Select Minute")) {
                    Toast.makeText(context, "" + strSelectedMinute, Toast.LENGTH_SHORT).show();

                } else {
                    // The network call is made only when the connection check passes; otherwise
                    // the user gets a toast and the fragment stays as it is.
                    if (_connectionDetector.isConnectingToInternet()) {
                        updateShipmentAddress();
                    } else {
                        Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        return rootView;
    }


    /**
     * Returns true for null, for text that trims to the literal "null", and for blank or
     * whitespace-only text; it is used on values converted with String.valueOf, which can produce
     * "null".
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Stores the chosen pickup time and instruction on the server, and on success chains into
     * getPaymentList.
     */
    private void updateShipmentAddress() {

        gifImageCallView.setVisibility(View.VISIBLE);
        // The user id is read from the "USER_LOGIN_SAVE_CHECK" preferences and falls back to 0
        // when no id was stored.
        SharedPreferences userDetails = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userid = userDetails.getInt(Constants.USER_ID_RESTAURANT, 0);

        // Sends the time as three separate strings (hour, unpadded minute, AM/PM) plus the
        // instruction text; the last argument is passed as null.
        mService.updateShipmentAddressForTakeAway(ApiUtils.BASE_URL + "index.php?tag=updateShipmentAddress", userid, strSelectedHour, strSelectedMinute
                , strSelectedAmPm, editText_Instruction.getText().toString(), null).enqueue(new Callback<AddDeleteProduct>() {
            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call,
                                   @NonNull Response<AddDeleteProduct> response) {

                // The loader is hidden before the response is checked, so it clears whether the
                // call succeeds, fails or returns an empty body.
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    final AddDeleteProduct cartList = response.body();

                    if (cartList != null) {
                        try {
                            // Only a success flag of 1 moves on to loading payment methods; any
                            // other value, or a null body, stops here with no message.
                            if (cartList.getSuccess() == 1) {

                                getPaymentList();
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
            public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {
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
     * Fetches the payment methods and, on success, opens the payment-mode screen with this
     * fragment's arguments and the fetched list.
     */
    private void getPaymentList() {

        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getPaymentList(ApiUtils.BASE_URL + "index.php?tag=getPaymentList").enqueue(new Callback<GetPaymentList>() {
            @Override
            public void onResponse(@NonNull Call<GetPaymentList> call, @NonNull Response<GetPaymentList> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    final GetPaymentList paymentList = response.body();

                    if (paymentList != null) {
                        try {
                            // As with the address update, only a success flag of 1 opens the next
                            // screen; other values leave the user on this screen.
                            if (paymentList.getSuccess() == 1) {
                                RestaurantPaymentModeListFragment fragment = new RestaurantPaymentModeListFragment();
                                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                Bundle arg = new Bundle();
                                // Forwards the "getAddress", "getArea" and "cartData" arguments
                                // that this fragment received; keys that are absent are passed on
                                // as null.
                                arg.putParcelable("getAddress", getArguments().getParcelable("getAddress"));
                                arg.putParcelable("getArea", getArguments().getParcelable("getArea"));
                                arg.putParcelable("cartData", getArguments().getParcelable("cartData"));
                                // The payment data is cast to ArrayList so it can go into the
                                // bundle; a list of another type would throw here, and the
                                // surrounding catch logs it without navigating.
                                arg.putParcelableArrayList("paymentList", (ArrayList<? extends Parcelable>) paymentList.getData());
                                fragment.setArguments(arg);
                                // Replaces the contents of the activity's R.id.frame container;
                                // adding to the back stack lets Back return to this time-selection
                                // screen.
                                fragmentTransaction.replace(R.id.frame, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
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
            public void onFailure(@NonNull Call<GetPaymentList> call, @NonNull Throwable t) {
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
