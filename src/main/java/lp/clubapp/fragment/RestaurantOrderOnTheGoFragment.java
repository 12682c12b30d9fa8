/*
 * Collects the details for a takeaway order: a pickup time, a pickup point from a fixed list, and
 * free-text instructions, shown next to a summary of the cart passed in the arguments. The
 * selected hour, minute, AM/PM and pickup point are held in string fields that the time dialog and
 * spinner callbacks write and the continue handler reads. Continue first checks that a real pickup
 * point is chosen and that the device is online, then posts the details. Only when that post
 * reports success does it fetch the payment methods, and only when that fetch also succeeds does
 * it replace itself with the payment mode list. The arguments "getAddress", "getArea" and
 * "cartData" are forwarded to that next screen.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.get_payment_methods.GetPaymentList;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own spinner listener so pickup point changes land in strSelectedPickUpPoint.
 */
public class RestaurantOrderOnTheGoFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    View rootView;
    ConnectionDetector _connectionDetector;
    EditText editText_Instruction;
    TextView textView_ItemCount, textView_TotalAmount;
    TextView textViewContinue;
    ArrayAdapter<String> pickUpPointAdapter;
    EditText timePickerText;
    List<String> listPickUpPoint;
    /**
     * Starts equal to the placeholder entry at index 0 of listPickUpPoint, which is the value the
     * continue handler rejects.
     */
    String strSelectedPickUpPoint = "Select Pickup Point";
    /**
     * These defaults are overwritten in onCreateView from the current clock unless that block
     * throws.
     */
    String strSelectedHour = "Select Hour";
    String strSelectedMinute = "Select Minute";
    String strSelectedAmPm = "PM";
    String currentTimeToDisplay;
    private Activity context;
    private View gifImageCallView;
    private RetroFitService mService;

    /**
     * Treats null, blank text and the literal word "null" (after trimming) as empty, so " null "
     * gives true and "0" gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.restaurant_fragment_order_on_the_go, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader and toolbar are looked up on the host activity rather than rootView, so the
        // host layout must contain gif_loader and toolbar.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar_title.setText("Order on the Go".toUpperCase());
        // Returning true consumes every touch on the background, so touches are handled here
        // rather than passed to views behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        textViewContinue = (TextView) rootView.findViewById(R.id.textViewContinue);
        editText_Instruction = (EditText) rootView.findViewById(R.id.instruction);
        textView_ItemCount = (TextView) rootView.findViewById(R.id.textView_ItemCount);
        textView_TotalAmount = (TextView) rootView.findViewById(R.id.textView_TotalAmount);
        Spinner spinnerSize = (Spinner) rootView.findViewById(R.id.pickUpPointSpinner);
        timePickerText = (EditText) rootView.findViewById(R.id.editText_Time_pick);
        // Converts the current 24-hour time to a 12-hour form: 15:07 gives the text "3: 07: PM"
        // with hour "3", and 0:05 gives "12: 05: AM" with hour "12".
        Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        try {
            if (hour == 0) {
                strSelectedAmPm = "AM";
                currentTimeToDisplay = "12: " + String.format(Locale.getDefault(), "%02d", minutes) + ": AM";
                strSelectedHour = "12";
            } else {
                if (hour < 12) {
                    strSelectedAmPm = "AM";
                    currentTimeToDisplay = hour + ": " + String.format(Locale.getDefault(), "%02d", minutes) + ": AM";
                    strSelectedHour = String.valueOf(hour);
                } else if (hour == 12) {
                    currentTimeToDisplay = hour + ": " + String.format(Locale.getDefault(), "%02d", minutes) + ": PM";
                    strSelectedAmPm = "PM";
                    strSelectedHour = String.valueOf(hour);
                } else {
                    strSelectedAmPm = "PM";
                    currentTimeToDisplay = (hour - 12) + ": " + String.format(Locale.getDefault(), "%02d", minutes) + ": PM";
                    strSelectedHour = String.valueOf(hour - 12);
                }
            }
            // The minute is stored without padding ("7"), while the displayed text pads it to
            // "07".
            strSelectedMinute = String.valueOf(minutes);
            timePickerText.setText(currentTimeToDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog always opens at the hour and minute captured when the view was created, not
        // at the last time picked, and the final false asks for a 12-hour picker.
        timePickerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(context, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Repeats the same 24-to-12-hour mapping as the initial setup, so 12:30
                        // stays "12" PM and 13:30 becomes "1" PM.
                        if (selectedHour == 0) {
                            strSelectedAmPm = "AM";
                            currentTimeToDisplay = "12: " + String.format(Locale.getDefault(), "%02d", selectedMinute) + ": AM";
                            strSelectedHour = "12";
                        } else {
                            if (selectedHour < 12) {
                                strSelectedAmPm = "AM";
                                currentTimeToDisplay = selectedHour + ": " + String.format(Locale.getDefault(), "%02d", selectedMinute) + ": AM";
                                strSelectedHour = String.valueOf(selectedHour);
                            } else if (selectedHour == 12) {
                                currentTimeToDisplay = selectedHour + ": " + String.format(Locale.getDefault(), "%02d", selectedMinute) + ": PM";
                                strSelectedAmPm = "PM";
                                strSelectedHour = String.valueOf(selectedHour);
                            } else {
                                strSelectedAmPm = "PM";
                                currentTimeToDisplay = (selectedHour - 12) + ": " + String.format(Locale.getDefault(), "%02d", selectedMinute) + ": PM";
                                strSelectedHour = String.valueOf(selectedHour - 12);
                            }
                        }
                        strSelectedMinute = String.valueOf(selectedMinute);
                        timePickerText.setText(currentTimeToDisplay);
                    }
                }, hour, minutes, false);
                mTimePicker.show();
            }
        });
        // onItemSelected checks the spinner id, so this listener only changes state for
        // pickUpPointSpinner.
        spinnerSize.setOnItemSelectedListener(this);
        _connectionDetector = new ConnectionDetector(context);
        listPickUpPoint = new ArrayList<>();
        // The placeholder must stay first and match the default in strSelectedPickUpPoint, or the
        // continue check no longer catches an unselected point.
        listPickUpPoint.add("Select Pickup Point");
        listPickUpPoint.add("Lokhanwala Circle");
        listPickUpPoint.add("Aadarsh Nagar Link Road( Outside hyundai Showroom )");
        listPickUpPoint.add("Aadarsh Nagar Link Road( Infinity Mall Main Gate )");
        listPickUpPoint.add("Lokhanwala Back Road( Joggers Park )");
        listPickUpPoint.add("Four bungalows Signal( Below Metro Bridge )");
        pickUpPointAdapter = new ArrayAdapter<>(context, R.layout.spinner_custom_text, listPickUpPoint);
        pickUpPointAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinnerSize.setAdapter(pickUpPointAdapter);
        try {
            // A missing arguments bundle or "cartData" entry ends in the catch below, leaving the
            // count and total views with their layout text.
            Data dataCart = getArguments().getParcelable("cartData");
            if (dataCart != null) {
                // Quantities are summed across all product lines, so lines with 2 and 3 items show
                // "5 Item in Cart".
                int totalQty = 0;
                for (int i = 0; i < dataCart.getProductDetails().size(); i++) {
                    totalQty = totalQty + dataCart.getProductDetails().get(i).getQty();
                    try {
                        // Amounts are read but not used; the shown total comes from the cart details
                        if (!isEmptyString(String.valueOf(dataCart.getProductDetails().get(i).getTotalDiscount())) && (dataCart.getProductDetails().get(i).getTotalDiscount() > 0)) {
                            dataCart.getProductDetails().get(i).getSubTotal().doubleValue();
                            dataCart.getProductDetails().get(i).getQty();
                            dataCart.getProductDetails().get(i).getSubTotal().doubleValue();
                        } else {
                            dataCart.getProductDetails().get(i).getTotalAmount().doubleValue();
                        }
                    } catch (Exception e) {
                        // If this second read also throws, the exception reaches the outer catch
                        // and the count and total text are not set.
                        dataCart.getProductDetails().get(i).getTotalAmount().doubleValue();
                        e.printStackTrace();
                    }
                }
                textView_ItemCount.setText(totalQty + " Item in Cart");
                // The total shown is the cart-level subtotal formatted to two decimals, so 450.5
                // becomes "₹ 450.50".
                textView_TotalAmount.setText("₹ " + String.format("%.2f", dataCart.getCartDetails().getSubTotal()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the placeholder is still selected, the toast shows the placeholder text
                // itself as the prompt.
                if (strSelectedPickUpPoint.equals("Select Pickup Point")) {
                    Toast.makeText(context, strSelectedPickUpPoint + "", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the connectivity check guards the request. The time and instruction
                    // fields are sent as they are, and the instruction may be empty.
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.pickUpPointSpinner) {
            // Picking the placeholder again sets the field back to it, which makes continue reject
            // the form once more.
            if (!spinner.getItemAtPosition(position).toString().equals(strSelectedPickUpPoint)) {
                strSelectedPickUpPoint = spinner.getItemAtPosition(position).toString();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends the user id, the selected hour, minute and AM/PM, the instruction text and the pickup
     * point. The loader stays visible until a response or failure arrives. A success value other
     * than 1 hides the loader and shows no message.
     */
    private void updateShipmentAddress() {
        // The loader is shown here and hidden in both callbacks, so it covers the whole request.
        gifImageCallView.setVisibility(View.VISIBLE);
        // The user id comes from the saved login preferences and is 0 when nothing was stored. It
        // is sent unchanged.
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);
        // The endpoint is chosen by the tag query parameter on the base URL, and the arguments
        // follow the order that updateShipmentAddressForTakeAway declares.
        Call<AddDeleteProduct> call = mService.updateShipmentAddressForTakeAway(ApiUtils.BASE_URL + "index.php?tag=updateShipmentAddress", userId, strSelectedHour, strSelectedMinute, strSelectedAmPm, editText_Instruction.getText().toString(), strSelectedPickUpPoint);
        call.enqueue(new Callback<AddDeleteProduct>() {
            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {
                // Hiding the loader before any check makes sure it disappears on every response
                // path, including a null body.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    AddDeleteProduct updateShipmentResponse = response.body();
                    if (updateShipmentResponse != null) {
                        try {
                            int success = updateShipmentResponse.getSuccess();
                            // Only a success value of 1 chains into the payment list request.
                            if (success == 1) {
                                getPaymentList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Covers responses outside the 2xx range. A 2xx response with a null body or
                    // another success value shows nothing.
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

    private void getPaymentList() {
        // The loader is shown again because the first callback hid it before this second request
        // started.
        gifImageCallView.setVisibility(View.VISIBLE);
        Call<GetPaymentList> call = mService.getPaymentList(ApiUtils.BASE_URL + "index.php?tag=getPaymentList");
        call.enqueue(new Callback<GetPaymentList>() {
            @Override
            public void onResponse(@NonNull Call<GetPaymentList> call, @NonNull Response<GetPaymentList> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    GetPaymentList paymentListRsp = response.body();
                    if (paymentListRsp != null) {
                        try {
                            int success = paymentListRsp.getSuccess();
                            if (success == 1) {
                                // Forwards this fragment's own three parcelable arguments plus the
                                // fetched payment methods to the payment mode list screen.
                                Fragment restaurantMakeOrderFragment = new RestaurantPaymentModeListFragment();
                                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager()
                                        .beginTransaction();
                                Bundle args = new Bundle();
                                args.putParcelable("getAddress", getArguments().getParcelable("getAddress"));
                                args.putParcelable("getArea", getArguments().getParcelable("getArea"));
                                args.putParcelable("cartData", getArguments().getParcelable("cartData"));
                                // The raw cast needs getData to return an ArrayList. Any other
                                // list type throws ClassCastException, the catch below absorbs it,
                                // and no navigation happens.
                                args.putParcelableArrayList("paymentList", (ArrayList) paymentListRsp.getData());
                                restaurantMakeOrderFragment.setArguments(args);
                                // Replacing the content of R.id.frame and adding to the back stack
                                // lets the back button return to this form.
                                transaction.replace(R.id.frame, restaurantMakeOrderFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // As in the first request, a non-2xx response gets a toast, while a 2xx
                    // response with a null body or a success value other than 1 leaves the user on
                    // this screen with no message.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetPaymentList> call, @NonNull Throwable t) {
                try {
                    // A network or parsing failure hides the loader and asks the user to retry. No
                    // state needs resetting, because the selections are kept in the fields.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
