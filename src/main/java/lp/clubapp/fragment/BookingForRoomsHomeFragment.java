/*
 * Runs a room-booking screen. On creation it starts four separate requests, for the user profile,
 * the payment fee rates, the sub-member list and the room price, and lets the user pick a member,
 * a date range and a room count. Book Now checks those inputs and asks the server for slot
 * availability, which opens a slot dialog whose adapter calls back into updateRoomFee to price the
 * selection. Adding slots opens a billing-address dialog. submitBooking then creates the order,
 * clubOrderUpdatePaymentInfo attaches the billing details, and paymentPageRedirect opens the
 * payment web view. Each step leaves its results in fields that later steps read, so the steps
 * must run in this order.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.SlotsSelectListAdapterForRoom;
import lp.clubapp.model_class.SlotListModelClassForRoomBooking;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.club_products_by_id_facilities.ClubProductByIdAPI;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.secondary_membership_details.SecondaryMembershipDetails;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener only for the Book Now button, which initialisAndSetViews registers
 * with this fragment; every other view gets its own anonymous listener.
 */
public class BookingForRoomsHomeFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private ConnectionDetector _connectionDetector;
    /**
     * One Retrofit service is shared by every request here. Each call is enqueued, so its callback
     * runs later, after the calling method has already returned.
     */
    private RetroFitService mService;

    EditText bookingFromEditText, bookingToEditText, commentEditText;
    private DatePickerDialog bookingDatePickerDialog;
    private DatePickerDialog bookingToDatePickerDialog;

    private SimpleDateFormat dateFormatter;
    TextView tv_total_price;
    TextView fareBreakupTextView;
    /**
     * Calendars behind the two date fields. The date listeners set or clear each Calendar together
     * with its EditText text, so non-empty text implies a non-null Calendar. The field click
     * handlers and the 30-day check in onClick rely on this.
     */
    Calendar selectedFromDate;
    Calendar selectedToDate;

    /**
     * Holds "SELF" for spinner position 1, "SUB_MEMBER" for any later position, and an empty
     * string for the placeholder. It is sent as-is to bookClubRooms.
     */
    String ordered_for_whom;
    String orderMemberId = "";

    /**
     * Spinner holding the member choice, and spinner holding the room count.
     */
    Spinner membersSpinner, no_ofRoom;
    /**
     * memberStringArrayList and memberIdArrayList are parallel lists: the display name at index i
     * belongs to the id at index i. They must always be appended together, or a spinner position
     * will map to the wrong id.
     */
    ArrayList<String> memberStringArrayList;
    ArrayList<String> memberIdArrayList;
    ArrayAdapter<String> membersStringArrayAdapter;

    Button bookNow;

    private View gifImageCallView;
    Activity context;
    /**
     * singleRoomPrice comes from getRoomPricing and is handed to the slot adapter. The totals
     * below are written by updateRoomFee and read by the fare dialog, the booking request and the
     * payment steps.
     */
    Float totalAmountToPay,singleRoomPrice;
    Float totalAmountToPayWithoutService;
    Float convenience_fee, cgstCharges, sgstCharges;
    /**
     * The convenience fee plus both taxes, formatted to two decimals. It is sent with the booking
     * request.
     */
    String totalConvenienceFee;
    /**
     * Billing details for the payment page. The email is loaded from preferences at creation and
     * may be replaced by the profile response. The remaining fields are filled from saved
     * preferences or by the address dialog.
     */
    String addressForPayment, cityForPayment, stateForPayment, countryPayment, zipForPayment, emailIdForPayment;
    private Dialog dialogSlotBook;
    private Dialog dialogAddAddressForBooking;
    private Dialog dialogPaymentFee;
    AssetManager assetManager;
    /**
     * The chosen room count as text, one of "1" to "6". It is sent with both the availability
     * request and the booking request.
     */
    String selected_spinner_value;
    String totalPriceForRoom = "0";
    String dateFrom;
    String dateTo;
    ArrayList<String> roomsNumberStringArrayList;
    SecondaryMembershipDetails responseClassSecondaryMembershipDetails;
    ClubProductByIdAPI clubProductByIdAPIResponse;
    PaymentOptionFeesAPI responseClassPaymentOptionFeesAPI;
    UserDetails responseClassUserDetails;
    /**
     * The first list holds every slot built in dialogForSlotBooking. The second holds the subset
     * marked selected when Add is pressed, and submitBooking reads only that subset.
     */
    ArrayList<SlotListModelClassForRoomBooking> slotListModelClassArrayList;
    ArrayList<SlotListModelClassForRoomBooking> slotListModelClassArrayListSelected;


    /**
     * memberIdString is only tested for emptiness by Book Now. savedName and savedMobile come from
     * getMyProfile and are used as the billing name and phone.
     */
    String memberIdString = "", savedName, savedMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity is captured once. Every callback, dialog and preferences lookup below uses
        // it.
        context = getActivity();

        // Pre-fills the payment email from the saved address preferences. getMyProfile may
        // overwrite it later if the profile carries an email.
        SharedPreferences userAddressPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        emailIdForPayment = userAddressPreferences.getString(Constants.EMAIL, "");

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_mTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar_mTitle.setText("Book a Room".toUpperCase());
        // This display pattern must match the "dd-MM-yyyy" input pattern in changeDateFormat,
        // because the date text written here is parsed back there.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        mService = ApiUtils.getRetrofitService();
        // The loader view belongs to the activity and is shared by all requests. Each request
        // shows it before starting and hides it on return, so with four parallel calls it
        // disappears as soon as the first one finishes.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        // The layout must be inflated before initialisAndSetViews, which looks up every view
        // inside rootView.
        rootView = inflater.inflate(R.layout.fragment_room_booking_home, container, false);
        assetManager = context.getAssets();
        initialisAndSetViews();

        // When offline, a toast is shown and the screen is left immediately; none of the four
        // loads run.
        if (_connectionDetector.isConnectingToInternet()) {
            getMyProfile();
            getPaymentOptionFeesAPI();
            getSecondaryMembershipDetailsAPI();
            getRoomPricing();
        } else {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            context.onBackPressed();
        }
        return rootView;
    }

    private void getRoomPricing() {
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = loginPreferences.getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        // Loads product 91. The same product id is sent as text by roomsSlotsAvailability, so the
        // two must stay aligned.
        mService.getClubProductById(91).enqueue(new Callback<ClubProductByIdAPI>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductByIdAPI> call, @NonNull Response<ClubProductByIdAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        clubProductByIdAPIResponse = response.body();
                        if (clubProductByIdAPIResponse != null) {
                            // The member price of the first product becomes the price of one room.
                            // An empty product list or a non-numeric price throws, and the catch
                            // below leaves the screen.
                            singleRoomPrice = Float.valueOf(clubProductByIdAPIResponse.getData().getProducts().get(0).getMemberPrice());
                        }
                        else
                        {
                            // A missing body leaves the screen, because slot pricing and
                            // submitBooking both read clubProductByIdAPIResponse later.
                            context.onBackPressed();
                        }
                    } catch (Exception e) {
                        context.onBackPressed();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProductByIdAPI> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // A network failure also leaves the screen, since no price could be loaded.
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            // getCurrentFocus returns null when no view has focus, in which case there is no
            // keyboard window to close.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before pausing so it does not stay open over whatever screen
        // comes next.
        hideKeyboard();
        super.onPause();
    }


    /**
     * Builds the two date pickers once. Both open on today's date and are reused on every tap of a
     * date field.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        bookingDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, monthOfYear, dayOfMonth);
                // A from-date strictly before the stored to-date keeps the range. Any other choice
                // clears the to-date so the user must pick it again. This keeps from-date before
                // to-date whenever both are set.
                if (selectedToDate != null && selectedDate.getTimeInMillis() < selectedToDate.getTimeInMillis()) {
                    selectedFromDate = selectedDate;
                    bookingFromEditText.setText(dateFormatter.format(selectedDate.getTime()));
                } else {
                    selectedFromDate = selectedDate;
                    bookingFromEditText.setText(dateFormatter.format(selectedDate.getTime()));
                    selectedToDate = null;
                    bookingToEditText.setText("");
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Blocks past days; the minimum is set to one second before the current time.
        bookingDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        bookingToDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, monthOfYear, dayOfMonth);
                // Mirrors the from-picker. A to-date strictly after the stored from-date keeps the
                // range; otherwise the from-date and its text are cleared.
                if (selectedFromDate != null && selectedDate.getTimeInMillis() > selectedFromDate.getTimeInMillis()) {
                    selectedToDate = selectedDate;
                    bookingToEditText.setText(dateFormatter.format(selectedDate.getTime()));
                } else {
                    selectedToDate = selectedDate;
                    bookingToEditText.setText(dateFormatter.format(selectedDate.getTime()));
                    selectedFromDate = null;
                    bookingFromEditText.setText("");
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        bookingToDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Gives whole days between two instants, using integer division that drops any partial day.
     * For example, a gap of 2,592,000,000 ms divided by 86,400,000 gives 30, and 30.5 days also
     * gives 30. The result is negative when end is before start.
     */
    public long printDifference(long start, long end) {
        long different = end - start;
        long daysInMilli = 1000 * 60 * 60 * 24;
        return different / daysInMilli;
    }

    /**
     * Rewrites "dd-MM-yyyy" text as "yyyy-MM-dd" for the availability request. Unparseable text
     * prints a stack trace and returns null.
     */
    public String changeDateFormat(String dateInCurrentFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateInTargetFormat = null;
        try {
            Date date = inputFormat.parse(dateInCurrentFormat);
            dateInTargetFormat = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateInTargetFormat;
    }

    private void initialisAndSetViews() {

        bookingFromEditText = (EditText) rootView.findViewById(R.id.et_booking_us_date_from);
        bookingToEditText = (EditText) rootView.findViewById(R.id.et_booking_us_date_to);
        commentEditText = (EditText) rootView.findViewById(R.id.et_booking_us_message);

        membersSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_member_id);
        // Index 0 is a placeholder paired with an empty id, so choosing it leaves memberIdString
        // empty and Book Now refuses. Index 1, "Self", is paired with the logged-in user id, which
        // is "-1" when none is stored.
        memberStringArrayList = new ArrayList<>();
        memberIdArrayList = new ArrayList<>();
        memberStringArrayList.add("Select Member");
        memberStringArrayList.add("Self");
        memberIdArrayList.add("");
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = loginPreferences.getInt(Constants.USER_ID, -1);
        memberIdArrayList.add(String.valueOf(userId));
        membersStringArrayAdapter = new ArrayAdapter<>(context, R.layout.custom_txtview_spinner, memberStringArrayList);
        membersStringArrayAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        membersSpinner.setAdapter(membersStringArrayAdapter);
        // Copies the id at the chosen position into both memberIdString and orderMemberId, and
        // sets ordered_for_whom based on that position.
        membersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Recolours the selected item's view white. If that child is missing or is not a
                // TextView, the exception is logged and ignored.
                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Choosing the placeholder clears all three values, so Book Now blocks again until
                // a real member is picked.
                if (position == 0) {
                    SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
                    memberIdString = "";
                    ordered_for_whom = "";
                    orderMemberId = "";
                } else {
                    memberIdString = memberIdArrayList.get(position);
                    orderMemberId = memberIdArrayList.get(position);
                    if (position == 1) {
                        ordered_for_whom = "SELF";
                    } else {
                        ordered_for_whom = "SUB_MEMBER";
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The pickers must exist before the field click listeners below, which show them.
        setDateTimeField();
        bookingFromEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // When a to-date is set, the from-picker is capped at it. selectedToDate is
                // non-null here because the to-date text and its Calendar are always set and
                // cleared together.
                if (!isEmptyString(bookingToEditText.getText().toString().trim())) {
                    bookingDatePickerDialog.getDatePicker().setMaxDate(selectedToDate.getTimeInMillis());
                }
                bookingDatePickerDialog.show();
            }
        });
        bookingToEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When a from-date is set, the to-picker cannot go below it.
                if (!isEmptyString(bookingFromEditText.getText().toString().trim())) {
                    bookingToDatePickerDialog.getDatePicker().setMinDate(selectedFromDate.getTimeInMillis());
                }
                bookingToDatePickerDialog.show();
            }
        });
        no_ofRoom = (Spinner) rootView.findViewById(R.id.spinner_no_of_rooms);
        ((Button) rootView.findViewById(R.id.btn_book_now)).setOnClickListener(this);
        no_ofRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    ((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored as text because both the availability request and the booking request
                // take the room count as a string.
                selected_spinner_value = arg0.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Room counts 1 to 6. The adapter is attached after the selection listener is registered.
        roomsNumberStringArrayList = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6"));
        ArrayAdapter<String> no_ofRoomStringsAdapter = new ArrayAdapter<>(context, R.layout.custom_txtview_spinner, roomsNumberStringArrayList);
        no_ofRoomStringsAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        no_ofRoom.setAdapter(no_ofRoomStringsAdapter);

    }

    /**
     * Only Book Now is registered with this listener, so the switch has a single case.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_book_now:
                dateFrom = bookingFromEditText.getText().toString().trim();
                dateTo = bookingToEditText.getText().toString().trim();
                // Checks run in this order: member, from-date, to-date, span, then connectivity.
                // The first check that fails reports its error and stops the chain.
                if (isEmptyString(memberIdString)) {
                    membersSpinner.requestFocus();
                    membersSpinner.performClick();
                    Toast.makeText(context, "Please select the Member", Toast.LENGTH_SHORT).show();
                } else if (dateFrom.matches("")) {
                    bookingFromEditText.setError("Please enter from date");
                } else if (dateTo.matches("")) {
                    bookingFromEditText.setError(null);
                    bookingToEditText.setError("Please enter to date");
                } else if (printDifference(selectedFromDate.getTimeInMillis(), selectedToDate.getTimeInMillis()) > 30) {
                    selectedToDate = null;
                    bookingToEditText.setText("");
                    Toast.makeText(context, "You can only book for 30 days", Toast.LENGTH_SHORT).show();
                } else if (_connectionDetector.isConnectingToInternet()) {
                    bookingToEditText.setError(null);
                    // The to-field error is cleared only once every check has passed. The
                    // availability request reads the dateFrom and dateTo fields captured above.
                    roomsSlotsAvailability();

                } else
                    Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private static boolean isEmptyString(String string) {
        // Treats null, whitespace-only text, and the literal word "null" (with or without
        // surrounding spaces) as empty.
        return string == null || string.trim().equals("null") || string.trim().length() <= 0;
    }

    private static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void roomsSlotsAvailability() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // The response is typed as Object, so Gson gives back generic maps and lists. It is
        // serialised to JSON text and re-parsed with org.json to reach "data" and "slots".
        mService.getBookingRooms("91", changeDateFormat(dateFrom), changeDateFormat(dateTo), selected_spinner_value).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // A missing "data" falls to the outer catch and shows the generic error. A
                        // missing or non-object "slots" falls to the inner catch and shows the
                        // not-available message.
                        JSONObject roomSlotsJsonObject = jsonObject.getJSONObject("data");
                        try {
                            JSONObject object = roomSlotsJsonObject.getJSONObject("slots");
                            dialogForSlotBooking(object);
                        } catch (Exception e) {
                            Toast.makeText(context, "Booking not available for selected date.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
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
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void dialogForSlotBooking(JSONObject roomSlotsObject) {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<JSONObject> objectList = new ArrayList<>();
        // Collects the keys of the slots object in iteration order, each with its matching object,
        // so keyList[j] pairs with objectList[j] in the loop below.
        for (Iterator<String> iter = roomSlotsObject.keys(); iter.hasNext(); ) {
            String key = iter.next();
            keyList.add(key);
            try {
                objectList.add(roomSlotsObject.getJSONObject(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The dialog is cancelable; dismissing it just drops the current selection.
        dialogSlotBook = new Dialog(context, R.style.Theme_Dialog);
        dialogSlotBook.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlotBook.setCancelable(true);
        dialogSlotBook.setContentView(R.layout.dialog_slot_booking_room);
        RecyclerView slotsRecyclerView = (RecyclerView) dialogSlotBook.findViewById(R.id.rv_slots);
        ImageView cancelButton = (ImageView) dialogSlotBook.findViewById(R.id.btn_cancel);
        Button add_slot_button = (Button) dialogSlotBook.findViewById(R.id.btn_add_slot);
        dialogSlotBook.findViewById(R.id.gif_loader);

        // The total and the fare-breakup link stay hidden until updateRoomFee reveals them for a
        // positive subtotal. The Add button also starts hidden and is handed to the adapter.
        tv_total_price = (TextView) dialogSlotBook.findViewById(R.id.tv_total_price);
        fareBreakupTextView = (TextView) dialogSlotBook.findViewById(R.id.tv_fare_breakup);
        tv_total_price.setVisibility(View.INVISIBLE);
        fareBreakupTextView.setVisibility(View.INVISIBLE);
        fareBreakupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogPaymentFee();
            }
        });
        add_slot_button.setVisibility(View.INVISIBLE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSlotBook.dismiss();
            }
        });
        slotsRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        slotListModelClassArrayList = new ArrayList<>();
        for (int j = 0; j < keyList.size(); j++) {
            try {

                // Each slot starts unselected (the fifth argument is 0), and its key in the slots
                // object is passed as the last argument. A slot whose fields are missing, or whose
                // integer fields are not ints, is logged and skipped.
                slotListModelClassArrayList.add(new SlotListModelClassForRoomBooking(objectList.get(j).getString("slot_id"), objectList.get(j).getString("slot_title"), objectList.get(j).getInt("total_booking_done"), objectList.get(j).getInt("booking_allowed"), 0, objectList.get(j).getInt("already_booked"), objectList.get(j).getInt("in_process"), objectList.get(j).getInt("remaining_booking"), keyList.get(j)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter receives this fragment so it can call updateRoomFee, along with the room
        // count and singleRoomPrice loaded by getRoomPricing.
        SlotsSelectListAdapterForRoom adapter = new SlotsSelectListAdapterForRoom(context, slotListModelClassArrayList, mService, gifImageCallView, add_slot_button, selected_spinner_value,singleRoomPrice,BookingForRoomsHomeFragment.this);
        slotsRecyclerView.setAdapter(adapter);
        adapter.setClickListener(new SlotsSelectListAdapterForRoom.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // Rebuilds the selection from the slots whose isSelected is 1 on every press. With none
        // selected, a toast is shown and the dialog stays open.
        add_slot_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slotListModelClassArrayListSelected = new ArrayList<>();
                boolean isSelected = false;
                for (int i = 0; i < slotListModelClassArrayList.size(); i++) {
                    if (slotListModelClassArrayList.get(i).getIsSelected() == 1) {
                        slotListModelClassArrayListSelected.add(slotListModelClassArrayList.get(i));
                        isSelected = true;
                    }
                }
                if (isSelected) {
                    dialogSlotBook.dismiss();
                    getUserAddress();
                } else
                    Toast.makeText(context, "Select your slot", Toast.LENGTH_SHORT).show();
            }
        });
        // Any exception from showing the dialog is caught and logged instead of propagating.
        try {
            dialogSlotBook.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-cancelable dialog that only the Close button dismisses. It shows the breakdown last
     * computed by updateRoomFee.
     */
    private void setDialogPaymentFee() {
        dialogPaymentFee = new Dialog(context);
        dialogPaymentFee.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaymentFee.setCancelable(false);
        dialogPaymentFee.setContentView(R.layout.dialog_convenience_fee);
        try {
            dialogPaymentFee.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button closeButton = (Button) dialogPaymentFee.findViewById(R.id.btn_close);
        TextView amount = (TextView) dialogPaymentFee.findViewById(R.id.tv_amount);
        TextView conv_fee = (TextView) dialogPaymentFee.findViewById(R.id.tv_convenience_fee);
        TextView cgst = (TextView) dialogPaymentFee.findViewById(R.id.tv_cgst);
        TextView sgst = (TextView) dialogPaymentFee.findViewById(R.id.tv_sgst);
        TextView total = (TextView) dialogPaymentFee.findViewById(R.id.tv_total);

        try {
            // Every amount is formatted to two decimals. The tax rates in the labels are fixed
            // text, not the rates read from the fee response.
            amount.setText("Amount: " + getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPayWithoutService));
            conv_fee.setText("Convenience fee: " + getString(R.string.rs_symbol) + String.format("%.2f", convenience_fee));
            cgst.setText("CGST (for conv. fee) @ " + 9 + "%: " + getString(R.string.rs_symbol) + String.format("%.2f", cgstCharges));
            sgst.setText("SGST (for conv. fee) @ " + 9 + "%: " + getString(R.string.rs_symbol) + String.format("%.2f", sgstCharges));
            total.setText("Total Payable: " + getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPay));
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPaymentFee.dismiss();
            }
        });

        try {
            dialogPaymentFee.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSecondaryMembershipDetailsAPI() {
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = loginPreferences.getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getSecondaryMembershipDetailsAPI(userId).enqueue(new Callback<SecondaryMembershipDetails>() {
            @Override
            public void onResponse(@NonNull Call<SecondaryMembershipDetails> call, @NonNull Response<SecondaryMembershipDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassSecondaryMembershipDetails = response.body();
                        // The member list grows only when the body is present and success equals
                        // 1.
                        if (responseClassSecondaryMembershipDetails != null && responseClassSecondaryMembershipDetails.getSuccess() == 1) {
                            for (int i = 0; i < responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().size(); i++) {
                                SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
                                String primaryOrSecondary = loginPreferences.getString(Constants.PRIMARY_SECONDARY, "PRIMARY");
                                // Sub-members are appended only when the logged-in user is not
                                // SECONDARY. A missing preference counts as PRIMARY.
                                if (!primaryOrSecondary.equals("SECONDARY")) {
                                    try {
                                        memberStringArrayList.add(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(i).getName());
                                        // Name and id are appended together to keep the two
                                        // parallel lists aligned, and the spinner is then
                                        // refreshed.
                                        memberIdArrayList.add(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(i).getId());
                                        membersStringArrayAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SecondaryMembershipDetails> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // A network failure leaves the screen.
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called back with the slot subtotal. It needs the slot dialog to exist. Without a payment fee
     * response the total stays hidden and an error is shown.
     */
    public void updateRoomFee(Float totalAmountToPayWithoutService) {
        if (responseClassPaymentOptionFeesAPI == null) {
            tv_total_price.setVisibility(View.INVISIBLE);
            fareBreakupTextView.setVisibility(View.INVISIBLE);
            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        // A positive subtotal reveals the total and the fare-breakup link; zero or a negative
        // value hides them again.
        if (totalAmountToPayWithoutService > 0) {
            tv_total_price.setVisibility(View.VISIBLE);
            fareBreakupTextView.setVisibility(View.VISIBLE);
        } else {
            tv_total_price.setVisibility(View.INVISIBLE);
            fareBreakupTextView.setVisibility(View.INVISIBLE);
        }
        // Stored for the fare-breakup dialog, which shows it as the base amount.
        this.totalAmountToPayWithoutService = totalAmountToPayWithoutService;
        // Rate strings are parsed after stripping "%", so "9%" becomes 9.0. Non-numeric text
        // throws NumberFormatException out of this method, since nothing here catches it.
        Float Feepercent = Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));
        Float feeCal = totalAmountToPayWithoutService * Feepercent;

        Float feeCharges = Float.valueOf("0");
        // The convenience fee is feeCharges divided by 100. Both taxes are then charged on that
        // fee, not on the subtotal.
        convenience_fee = feeCharges / 100;
        // Each tax is the fee times its rate divided by 100. For example, a fee of 20.00 at "9%"
        // gives 20 × 9 = 180, and 180 / 100 = 1.80.
        cgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
        sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
        cgstCharges = cgstCharges / 100;
        sgstCharges = sgstCharges / 100;
        // The fee plus both taxes, rounded to two decimals as text. It is sent as the convenience
        // fee in bookClubRooms.
        totalConvenienceFee = String.format("%.2f", (feeCharges / 100) + cgstCharges + sgstCharges);
        // The payable total is the subtotal plus the fee plus both taxes. The fare dialog, the
        // booking request, the payment-info update and the payment page all read it.
        totalAmountToPay = totalAmountToPayWithoutService + (feeCharges / 100) + cgstCharges + sgstCharges;
        tv_total_price.setText("Total: " + getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPay));
    }

    private void getPaymentOptionFeesAPI() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // Loads the fee rates for payment option 1. updateRoomFee depends on this response being
        // present.
        mService.getPaymentOptionFees(1).enqueue(new Callback<PaymentOptionFeesAPI>() {
            @Override
            public void onResponse(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Response<PaymentOptionFeesAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassPaymentOptionFeesAPI = response.body();
                        // A success value other than 1 leaves the screen. A null body throws here
                        // and lands in the catch, which only shows a toast.
                        if (responseClassPaymentOptionFeesAPI.getSuccess() != 1) {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                            context.onBackPressed();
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
            public void onFailure(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void paymentPageRedirect(String orderIdToSend) {
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // Passes the gateway parameters and the billing details to WebViewActivity as string
        // extras.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", orderIdToSend);
        intent.putExtra("currency", "INR");
        // The amount is String.valueOf of the Float total, so 1500.0 becomes "1500.0".
        intent.putExtra("amount", String.valueOf(totalAmountToPay));
        // Redirect and cancel both point at the same server-side handler under the API base URL.
        intent.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");
        intent.putExtra("billing_name", savedName);
        intent.putExtra("billing_address", addressForPayment);
        intent.putExtra("billing_zip", zipForPayment);
        intent.putExtra("billing_city", cityForPayment);
        intent.putExtra("billing_state", stateForPayment);
        intent.putExtra("billing_country", countryPayment);
        intent.putExtra("billing_tel", savedMobile);
        intent.putExtra("billing_email", emailIdForPayment);
        intent.putExtra("isDailyProductOrNot", false);
        context.startActivity(intent);
    }

    private void getUserAddress() {
        dialogAddAddressForBooking = new Dialog(context);
        dialogAddAddressForBooking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is non-cancelable and its cancel button is hidden, so it closes only after a
        // successful submit.
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setContentView(R.layout.dialog_add_address_for_booking);

        Button add_address = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_add_address);
        Button cancel = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_cancel);
        cancel.setVisibility(View.GONE);
        final EditText editText_AddressForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Address);
        final EditText editText_zipForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_zip);
        final EditText editText_cityForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_city);
        final EditText editText_stateForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_state);
        final EditText editText_CountryPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_country);

        final EditText editText_EmailID = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Email_Address);
        // The country field is fixed to "India" and made non-editable.
        editText_CountryPayment.setFocusable(false);
        editText_CountryPayment.setFocusableInTouchMode(false);
        editText_CountryPayment.setClickable(false);
        editText_CountryPayment.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editText_CountryPayment.setText("India");

        String savedAddress;
        SharedPreferences userAddressPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        savedAddress = userAddressPreferences.getString("address", "");
        editText_EmailID.setText(emailIdForPayment);
        // A known email is shown and locked; an empty one stays editable.
        if (!editText_EmailID.getText().toString().equalsIgnoreCase("")) {
            editText_EmailID.setEnabled(false);
            editText_EmailID.setFocusable(false);
            editText_EmailID.setFocusableInTouchMode(false);
            editText_EmailID.setClickable(false);
            editText_EmailID.setBackgroundResource(R.drawable.edit_text_grey_bg);
        }
        // A saved address fills the form and the zip, city, state and country fields.
        // addressForPayment itself is set only on submit.
        if (!isEmptyString(savedAddress)) {
            zipForPayment = userAddressPreferences.getString("zip_code", "");
            cityForPayment = userAddressPreferences.getString("city", "");
            stateForPayment = userAddressPreferences.getString("state", "");
            countryPayment = userAddressPreferences.getString("country", "");
            editText_AddressForPayment.setText(savedAddress);
            editText_zipForPayment.setText(zipForPayment);
            editText_cityForPayment.setText(cityForPayment);
            editText_stateForPayment.setText(stateForPayment);
        }
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Fields are checked in order, and each step clears the error of the field
                    // before it. The email is only checked for being non-empty, and the zip must
                    // have at least 6 characters.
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
                        addressForPayment = editText_AddressForPayment.getText().toString();
                        zipForPayment = editText_zipForPayment.getText().toString();
                        cityForPayment = editText_cityForPayment.getText().toString();
                        stateForPayment = editText_stateForPayment.getText().toString();
                        countryPayment = editText_CountryPayment.getText().toString();
                        emailIdForPayment = editText_EmailID.getText().toString();
                        // The address is saved to preferences so the next booking pre-fills it.
                        // apply writes in the background.
                        SharedPreferences.Editor tempEditor = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE).edit();
                        tempEditor.putString("address", addressForPayment);
                        tempEditor.putString("zip_code", zipForPayment);
                        tempEditor.putString("city", cityForPayment);
                        tempEditor.putString("state", stateForPayment);
                        tempEditor.putString("country", countryPayment);
                        tempEditor.putString(Constants.EMAIL, emailIdForPayment);
                        tempEditor.apply();
                        // The booking request is started before the dialog is dismissed. The
                        // dialog closes whatever the outcome of that request.
                        submitBooking();
                        dialogAddAddressForBooking.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogAddAddressForBooking.dismiss();

                } catch (Exception e) {

                }
            }
        });
        try {
            dialogAddAddressForBooking.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitBooking() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // The user id is sent as "0" when none is stored.
        String userId = String.valueOf(loginPreferences.getInt(Constants.USER_ID, 0));
        JSONArray jsonArray = new JSONArray();
        // Each selected slot becomes "selectedDate~slotId" text, for example "d1~4", using the
        // model's getSelectedDate and getSlotId.
        for (int i = 0; i < slotListModelClassArrayListSelected.size(); i++) {
            jsonArray.put(slotListModelClassArrayListSelected.get(i).getSelectedDate() + "~" + slotListModelClassArrayListSelected.get(i).getSlotId());
        }
        // JSONArray text such as ["d1~4","d2~7"] becomes d1~4,d2~7 once the brackets and quotes
        // are stripped. Any brackets or quotes inside the values are removed as well.
        String slotsString = jsonArray + "";
        // The product id, maximum bookings and category come from the first product loaded by
        // getRoomPricing. The dates are reformatted from the field text, and the total and
        // convenience fee come from updateRoomFee.
        mService.bookClubRooms(userId, ordered_for_whom, orderMemberId, clubProductByIdAPIResponse.getData().getProducts().get(0).getId(), parseDateToyyyyMMdd(bookingFromEditText.getText().toString()), parseDateToyyyyMMdd(bookingToEditText.getText().toString()), commentEditText.getText().toString(), slotsString.replace("[", "").replace("]", "").replaceAll("\"", ""), clubProductByIdAPIResponse.getData().getProducts().get(0).getMaxBookingAllowed(), selected_spinner_value, clubProductByIdAPIResponse.getData().getProducts().get(0).getCategoryId(), String.valueOf(totalAmountToPay), totalConvenienceFee).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // The order id is read from data.order.order_id. A missing level at any
                        // point shows the generic error and stops the flow.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        JSONObject JsonObjectOrderInfo = jsonObjectData.getJSONObject("order");
                        String jsonObjectOrderIdString = JsonObjectOrderInfo.getString("order_id");
                        clubOrderUpdatePaymentInfo(jsonObjectOrderIdString);
                    } catch (Exception e) {
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null when the text cannot be parsed.
     */
    public String parseDateToyyyyMMdd(String time) {
        String inputPattern = "dd-mm-yyyy";
        String outputPattern = "yyyy-mm-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private void getMyProfile() {
        // The profile is requested for user 0 when no id is stored.
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = loginPreferences.getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getUserDetails(userId + "").enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassUserDetails = response.body();
                        if (responseClassUserDetails != null) {
                            if (responseClassUserDetails.getSuccess() == 1) {
                                // Name and mobile fall back to empty strings. The email is
                                // replaced only when the profile has one, so the value from the
                                // address preferences survives otherwise.
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getName())) {
                                    savedName = responseClassUserDetails.getData().getUser().getName();
                                } else {
                                    savedName = "";
                                }
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getMobile())) {
                                    savedMobile = responseClassUserDetails.getData().getUser().getMobile();
                                } else {
                                    savedMobile = "";
                                }
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail()))
                                    emailIdForPayment = responseClassUserDetails.getData().getUser().getEmail();
                                // Caches the profile name, phone and email in the login
                                // preferences.
                                SharedPreferences.Editor editor = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
                                editor.putString(Constants.NAME, savedName);
                                editor.putString(Constants.PHONE, savedMobile);
                                editor.putString(Constants.EMAIL, emailIdForPayment);
                                editor.apply();
                            } else {
                                // A success value other than 1 shows the server's message and
                                // leaves the screen.
                                Toast.makeText(context, responseClassUserDetails.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                context.onBackPressed();
                            }
                        } else {
                            context.onBackPressed();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        context.onBackPressed();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the billing details from the address dialog and the profile, together with the payable
     * total, for the new order.
     */
    private void clubOrderUpdatePaymentInfo(final String orderIdToSend) {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        String userId = String.valueOf(loginPreferences.getInt(Constants.USER_ID, 0));
        mService.clubOrderUpdatePaymentInfoAPI(userId, orderIdToSend, savedName, addressForPayment, emailIdForPayment, cityForPayment, zipForPayment, stateForPayment, countryPayment, savedMobile, String.valueOf(totalAmountToPay)).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ClubOrderResponse clubOrderResponse = response.body();
                        if (clubOrderResponse != null) {
                            if (clubOrderResponse.getSuccess() == 1) {
                                // A success value of 1 opens the payment page with the same order
                                // id; any other value shows the server's message.
                                paymentPageRedirect(orderIdToSend);

                            } else
                                Toast.makeText(context, clubOrderResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
