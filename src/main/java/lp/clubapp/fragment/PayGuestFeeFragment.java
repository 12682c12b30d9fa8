/*
 * Lets a member book guests for a chosen date and time and pay the guest fee for them. On creation
 * it loads the user's profile and the payment fee percentages, and the fee response then triggers
 * loading the per-guest prices for the first-half and second-half day slots. Picking a time
 * selects one of those prices and, while no order id is held, asks the server to create a guest
 * order; later date or time changes update that order instead. Each added guest is registered
 * against the order and the total is recomputed. Paying collects a billing address, updates the
 * order, posts payment info and finally opens the web-view payment page.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.PayGuestFeeAdapter;
import lp.clubapp.model_class.PayGuestFeeModelClass;
import lp.clubapp.model_class.PayGuestFee_modelClass.SetectGuestDate;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click listener so it can register itself on every PayGuestFeeAdapter it
 * builds; most state lives in fields shared between click handlers and network callbacks.
 */
public class PayGuestFeeFragment extends Fragment implements PayGuestFeeAdapter.ItemClickListener {

    View rootView;

    Button addGuestButton;
    Button bookingButton;
    /**
     * The date field shows dd-MM-yyyy for display only, while the time field's HH:mm text is sent
     * to the server exactly as shown.
     */
    EditText dateEditText, timeEditText;
    /**
     * The host activity, used to find views outside this fragment's layout (toolbar, loader), to
     * read SharedPreferences and to leave the screen on errors via onBackPressed.
     */
    private Activity context;

    /**
     * Retrofit service behind every request in this fragment; it is also handed to each
     * PayGuestFeeAdapter.
     */
    private RetroFitService mService;

    private RetroFitService mServiceForUpload;


    /**
     * Set when the fee options load; its transaction fee, CGST and SGST percentage strings are
     * parsed in every total calculation, so it must be loaded before any total is computed.
     */
    PaymentOptionFeesAPI responseClassPaymentOptionFeesAPI;
    private Dialog dialogMemberAdd;
    TextView totalAmountTextView;

    /**
     * Booking date in yyyy-MM-dd form for the API; stays empty until a date is picked.
     */
    String selectedDate = "";

  UserDetails responseClassUserDetails;

    /**
     * Taken from the profile response, or the empty string when the profile value is blank; later
     * sent as billing name and phone.
     */
    String savedName , savedMobile;

    /**
     * mYear, mMonth and mDay are refreshed to today each time the date picker opens and become its
     * starting selection.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Guest count multiplied by selectedAmount, kept as an integer.
     */
    int totalAmount = 0;

    ArrayList<String> timingFromArrayList;
    ArrayList<String> timingToArrayList;
    ArrayList<String> feeArrayList;
    /**
     * Rebuilt only when the first guest is added and then hold just that guest; payGuestArrayList
     * is the list that grows afterwards.
     */
    ArrayList<Integer> guestIdArrayList;
    ArrayList<String> namesArrayList;

    RecyclerView recyclerView;
    /**
     * Loader view from the host activity, shown when a request starts and hidden in both its
     * success and failure callbacks.
     */
    private View gifImageCallView;
    ConnectionDetector _connectionDetector;
    /**
     * Replaced with a new adapter instance every time a guest is added.
     */
    PayGuestFeeAdapter adapter;

    /**
     * The guest list whose size drives every amount; the same list is passed to each adapter.
     */
    ArrayList<PayGuestFeeModelClass> payGuestArrayList;

    /**
     * Per-guest fee for the chosen time slot; 0 until a valid time is picked.
     */
    int selectedAmount = 0;

    /**
     * Filled from the package list in getPaymentDetails; both stay 0 until that response arrives,
     * so a time picked earlier prices every guest at 0.
     */
    int firstHalfPrice = 0;
    int secondHalfPrice = 0;

    TextView fareBreakupTextView;

    private Dialog dialogPaymentFee;

    /**
     * Null until a total is first computed after adding a guest or updating the order.
     */
    Float convenience_fee, cgstCharges, sgstCharges, totalAmountToPay;

/**
 * Null until selectGuestDateTimeAPI succeeds; whether it is set decides if a time pick creates the
 * order or updates it, and every later order call sends it.
 */
String generatedOrderId;

    /**
     * Billing details sent to the payment-info API and to the payment page; the email is prefilled
     * from saved preferences and the profile.
     */
    String addressForPayment,zipForPayment ,cityForPayment,stateForPayment ,countryPayment,emailIdForPayment;

    private Dialog dialogAddAddressForBooking;

    /**
     * Sent to the server as a two-decimal string, so the initial 0.0 goes out as "0.00"; only
     * addGuestAPICall reassigns it.
     */
    Float convenience_feeToSend = 0.0f;

    /**
     * Treats null, whitespace-only text and the literal word null (after trimming) as empty; for
     * example " null " gives true, while "0" gives false.
     */
    private static boolean isEmptyString(String str) {
        return str == null || str.trim().equals("null") || str.trim().length() <= 0;
    }

    /**
     * Builds the view, restyles the shared toolbar, wires the date, time, add-guest, breakup and
     * booking handlers, then starts the profile and fee requests, or leaves the screen when
     * offline.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView=inflater.inflate(R.layout.fragment_pay_guest_fee, container, false);
        // Must be set before anything below, since every lookup and preference read goes through
        // it.
        context=getActivity();

        mService = ApiUtils.getRetrofitService();
        // This preference file holds the address and email saved from an earlier payment; the
        // email seeds billing and getMyProfile may replace it with the profile email.
        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);

        emailIdForPayment = addressSavedSharedPreferences.getString(Constants.EMAIL, "");

        mServiceForUpload = ApiUtils.getRetrofitServiceWith60secTimeOut();
        // The loader lives in the activity's layout, not in rootView, so it is looked up through
        // the activity.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        _connectionDetector=new ConnectionDetector(context);
        dateEditText=rootView.findViewById(R.id.et_booking_us_date_booking);
        timeEditText=rootView.findViewById(R.id.et_booking_us_time_booking);

        Toolbar toolbarTop = context.findViewById(R.id.toolbar);
        toolbarTop.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        TextView toolbar_title = toolbarTop.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Pay Guest Charges".toUpperCase());
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.white));

        bookingButton=rootView.findViewById(R.id.btn_pay_guest_fee);
        totalAmountTextView=rootView.findViewById(R.id.txt_total_amount);

        recyclerView=rootView.findViewById(R.id.person_names);
        fareBreakupTextView=rootView.findViewById(R.id.tv_fare_breakup);

        // OR-ing the flag adds the underline while keeping the text's existing paint flags.
        fareBreakupTextView.setPaintFlags(fareBreakupTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        fareBreakupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the breakup dialog with whatever totals are currently stored; before any
                // guest is added those totals are still null.
                setDialogPaymentFee();

            }
        });


        // A grid with a span count of 1 lays the guests out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context,1)); // set LayoutManager to RecyclerView


        addGuestButton=rootView.findViewById(R.id.btn_add_new_guest);


        // Checks run in order date, time, then at least one guest, and only the first failing one
        // is reported; passing all of them opens the address dialog, which starts the payment
        // chain.
        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validates the visible text fields, not selectedDate.
                if (isEmptyString(dateEditText.getText().toString())) {

                    Toast.makeText(context, "Please select booking date", Toast.LENGTH_SHORT).show();

                }
                else if (isEmptyString(timeEditText.getText().toString())) {
                    Toast.makeText(context, "Please select booking time", Toast.LENGTH_SHORT).show();

                }

                else if (payGuestArrayList.size()==0)
                {
                    Toast.makeText(context, "Please add Guest", Toast.LENGTH_SHORT).show();

                }

                else {

                    // Starts getUserAddress, then paymentUpdateGuestTimingDate,
                    // clubGuestFeeUpdatePayment and paymentPageRedirect, each step running only
                    // after the previous one succeeds.
                    getUserAddress();



                }}
        });

        timeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the current time; the false argument shows it in 12-hour
                // mode, but the value kept is built in 24-hour HH:mm form.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        SimpleDateFormat f24Hours = new SimpleDateFormat(
                                "HH:mm"
                        );

                        // Zero-padding keeps the HH:mm shape that checktimings parses, e.g. hour 9
                        // and minute 5 become "09:05".
                        String timeIntake = String.format("%02d",
                                selectedHour) + ":" + String.format("%02d",
                                selectedMinute);
                        // Rejects anything earlier than 06:00: "05:59" is before it and is
                        // refused, while "06:00" itself passes.
                        if (checktimings(timeIntake,"06:00")) {
                            Toast.makeText(context, "Please select time between 06:00AM-11.00PM",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Rejects anything later than 23:00: "23:00" passes but "23:01" is
                            // refused.
                            if (checktimingsAfter(timeIntake,"23:00")) {
                                Toast.makeText(context, "Please select time between 06:00AM-11.00PM",
                                        Toast.LENGTH_SHORT).show();
                            }
                            else {

                                timeEditText.setText( String.format("%02d",
                                        selectedHour) + ":" + String.format("%02d",
                                        selectedMinute));

                                // Times before 15:00 use the first-half fee
                                if (checktimings(timeIntake,"15:00")) {
                                    selectedAmount = firstHalfPrice;
                                }
                                else {

                                    selectedAmount = secondHalfPrice;
                                }



                               // With no order yet the pick creates one; otherwise the existing
                               // order is updated with the new time and the slot price now held in
                               // selectedAmount, e.g. moving from "14:30" to "15:00" switches to
                               // secondHalfPrice.
                               if (isEmptyString(generatedOrderId)) {


                                   selectGuestDateTimeAPI();

                               }
                               else {


                                   updateGuestTimingDate();
                               }

                            }
                        }

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        // Lists are created here, after the handlers are attached but before any handler or
        // callback can run, since those only fire later.
        feeArrayList=new ArrayList<>();
        timingFromArrayList=new ArrayList<>();
        timingToArrayList=new ArrayList<>();
        guestIdArrayList=new ArrayList<>();
        namesArrayList=new ArrayList<>();
        payGuestArrayList=new ArrayList<>();

        // Both requests run concurrently; the slot prices load only after getPaymentOptionFeesAPI
        // succeeds, because that callback starts getPaymentDetails.
        if (_connectionDetector.isConnectingToInternet()) {

            getMyProfile();
            getPaymentOptionFeesAPI();

        }
        else {

            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            // Offline on entry means the screen closes at once.
            context.onBackPressed();
        }


        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // c is final so the inner listener can reuse it: c.set applies the picked date
                // before it is formatted for selectedDate.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The API value is yyyy-MM-dd and the field shows dd-MM-yyyy;
                                // monthOfYear is zero-based, so c.set takes it directly while the
                                // display adds 1.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                c.set(year, monthOfYear, dayOfMonth);
                                selectedDate = simpleDateFormat.format(c.getTime());
                                dateEditText.setText(String.format("%02d",
                                        dayOfMonth) + "-" + String.format("%02d",
                                        monthOfYear + 1) + "-" + year);

                                   // Before an order exists the new date is only stored; it
                                   // reaches the server when a time pick creates the order, since
                                   // selectGuestDateTimeAPI sends selectedDate.
                                   if (!isEmptyString(generatedOrderId)) {


                                    updateGuestTimingDate();
                                }

                            }
                        }, mYear, mMonth, mDay);

                // Setting the minimum one second before now keeps today selectable while disabling
                // earlier days.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() -1 * 1000);
                datePickerDialog.show();
            }
        });



        // Adding a guest requires both date and time text to be filled, so a time has already been
        // picked and the slot price chosen.
        addGuestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isEmptyString(dateEditText.getText().toString())) {

                    Toast.makeText(context, "Please select booking date", Toast.LENGTH_SHORT).show();

                }
                 else if (isEmptyString(timeEditText.getText().toString())) {
                    Toast.makeText(context, "Please select booking time", Toast.LENGTH_SHORT).show();

                }
                else {


                    dialogMemberAddMethod();


                }
            }
        });
        return  rootView;
    }


    /**
     * Parses both HH:mm strings onto the same base day and returns true only when Start is
     * strictly earlier, e.g. ("14:59","15:00") gives true and ("15:00","15:00") gives false; an
     * unparsable value prints the trace and yields false.
     */
    private boolean checktimings(String Start, String End) {
        // Specifying the time format using SimpleDateFormat() method
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date1;
        Date date2;
        try {
            date1 = simpleDateFormat.parse(Start);
            date2 = simpleDateFormat.parse(End);
            if (date1.before(date2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirror of checktimings: true only when Start is strictly later than End, e.g.
     * ("23:01","23:00") gives true and ("23:00","23:00") gives false; a parse failure yields
     * false.
     */
    private boolean checktimingsAfter(String Start, String End) {
        // Specifying the time format using SimpleDateFormat() method
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date1;
        Date date2;
        try {
            date1 = simpleDateFormat.parse(Start);
            date2 = simpleDateFormat.parse(End);
            if (date1.after(date2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Builds a fresh, non-cancelable breakup dialog on each call; its close button is the way it
     * is dismissed.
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

        Button btnClose = dialogPaymentFee.findViewById(R.id.btn_close);


        // The local TextView named convenience_fee shadows the Float field of the same name, which
        // is why the field is read below through this.
        TextView amount,convenience_fee,cgst_amount,sgst_amount,total_amount;

        amount=dialogPaymentFee.findViewById(R.id.tv_amount);
        convenience_fee=dialogPaymentFee.findViewById(R.id.tv_convenience_fee);
        cgst_amount=dialogPaymentFee.findViewById(R.id.tv_cgst);
        sgst_amount=dialogPaymentFee.findViewById(R.id.tv_sgst);
        total_amount=dialogPaymentFee.findViewById(R.id.tv_total);
        // Formatting happens inside a try so that an exception here is printed and the dialog
        // still opens.
        try {



            // totalAmount is an integer and is printed without decimals, while the other amounts
            // use two decimals.
            amount.setText("Amount: " + getString(R.string.rs_symbol) + " " + totalAmount);
            convenience_fee.setText("Convenience fee: " + getString(R.string.rs_symbol) + String.format("%.2f",this.convenience_fee));
            cgst_amount.setText("CGST (for conv. fee) @ 9%: " + getString(R.string.rs_symbol) + String.format("%.2f",this.cgstCharges));
            sgst_amount.setText("SGST (for conv. fee) @ 9%: " +  getString(R.string.rs_symbol) + String.format("%.2f",this.sgstCharges));
            total_amount.setText("Total Payable: " + getString(R.string.rs_symbol) + " " + String.format("%.2f",this.totalAmountToPay));


        } catch (Exception e) {
            e.printStackTrace();
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Loads the fee percentages; on success == 1 it stores them and chains getPaymentDetails,
     * otherwise it shows an error and leaves the screen.
     */
    private void getPaymentOptionFeesAPI() {

        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getPaymentOptionFees(1).enqueue(new Callback<PaymentOptionFeesAPI>() {
            @Override
            public void onResponse(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Response<PaymentOptionFeesAPI> response) {

                gifImageCallView.setVisibility(View.GONE);
                if(response.isSuccessful()) {

                    try {


                        responseClassPaymentOptionFeesAPI = response.body();


                        // A null body throws here and is caught below, showing a toast while
                        // staying on the screen.
                        if (responseClassPaymentOptionFeesAPI.getSuccess() == 1) {



                            getPaymentDetails();

                        }
                        else
                        {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                            context.onBackPressed();
                        }


                    }
                    catch (Exception e) {

                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();


                    }

                }
                else
                {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);

                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }



    /**
     * Creates the guest order for the chosen date and time; the user id is the int stored at
     * login, read as 0 when absent and sent as a string. On any failure generatedOrderId stays
     * null, so the next time pick tries again.
     */
    private void selectGuestDateTimeAPI() {
        gifImageCallView.setVisibility(View.VISIBLE);

        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        String userId = String.valueOf(addressSavedSharedPreferences.getInt(Constants.USER_ID, 0));

        mService.selectGuestDateTimeAPICall(userId, selectedDate,timeEditText.getText().toString()).enqueue(new Callback<SetectGuestDate>() {
            @Override
            public void onResponse(@NonNull Call<SetectGuestDate> call, @NonNull Response<SetectGuestDate> response) {

                gifImageCallView.setVisibility(View.GONE);
                if(response.isSuccessful()) {

                    try {


                        SetectGuestDate responseClassSetectGuestDate = response.body();


                        if (responseClassSetectGuestDate != null) {



                                if (responseClassSetectGuestDate.getSuccess() == 1) {



                                    // Storing this id switches later time picks to
                                    // updateGuestTimingDate and is sent by every guest and payment
                                    // call.
                                    generatedOrderId=responseClassSetectGuestDate.getData().getOrderDetails().getGuestOrderId();


                                }
                            else {
                                // On a non-success response the server's own message is shown and
                                // no order id is kept.
                                Toast.makeText(context, responseClassSetectGuestDate.getData().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }

                        else
                        {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();


                        }


                    }
                    catch (Exception e) {

                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();


                    }


                }
                else
                {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<SetectGuestDate> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);

                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }




    /**
     * A cancelable dialog asking for one guest name; a non-empty name starts addGuestAPICall and
     * closes the dialog right away, before the server answers.
     */
    private void dialogMemberAddMethod() {
        dialogMemberAdd = new Dialog(context);
        dialogMemberAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMemberAdd.setCancelable(true);
        dialogMemberAdd.setContentView(R.layout.dialog_add_new_member);



        final Button submitButton = dialogMemberAdd.findViewById(R.id.btn_Submit);


        final EditText editText_name = dialogMemberAdd.findViewById(R.id.editText_name);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // isEmptyString also refuses a name typed as the word null.
                    if (!isEmptyString(editText_name.getText().toString())) {

                        addGuestAPICall(editText_name.getText().toString());
                        dialogMemberAdd.dismiss();

                    }
                  else {
                        editText_name.setError("Enter Guest Name");

                    }
                } catch (Exception e) {

                }




            }
        });



        try {
            dialogMemberAdd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the per-guest prices for the day slots; the body comes back as a generic Object, so it
     * is turned into JSON text with Gson and read with org.json to reach data.package_list.
     */
    private void getPaymentDetails() {

        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        String userId = String.valueOf(addressSavedSharedPreferences.getInt(Constants.USER_ID, 0));
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getGuestFeeChargesAPI().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);
                if(response.isSuccessful()) {

                    try {



                        // getInt below accepts a numeric value written as 500.0 as well as 500 and
                        // returns 500 for both.
                        String responseClassStr = new Gson().toJson(response.body());
                        JSONObject jsonObject = new JSONObject(responseClassStr);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray packageList = data.getJSONArray("package_list");

                        timingFromArrayList = new ArrayList<>();
                        timingToArrayList = new ArrayList<>();
                        feeArrayList = new ArrayList<>();

                        // Only firstHalfPrice and secondHalfPrice are taken from this loop.
                        for (int i = 0; i < packageList.length(); i++) {
                            JSONObject responseObject = packageList.getJSONObject(i);
                            // Only the first entry can set firstHalfPrice, and only if its
                            // day_slot contains "First" (case-sensitive); each later entry whose
                            // slot contains "Second" sets secondHalfPrice, so the last such entry
                            // wins, e.g. [First 400, Second 600] gives 400 and 600.
                            if (i==0)
                            {
                                String slot=responseObject.getString("day_slot");
                                if (slot.contains("First"))
                                {
                                    firstHalfPrice=responseObject.getInt("fee_charge");
                                }
                            }
                            else
                            {

                                String slot=responseObject.getString("day_slot");
                                if (slot.contains("Second"))
                                {
                                    secondHalfPrice=responseObject.getInt("fee_charge");
                                }

                            }

                        }



                    }
                    catch (Exception e) {

                        // Any parse error here leaves the screen, because without slot prices
                        // guests cannot be priced.
                        context.onBackPressed();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();


                    }

                }
                else
                {
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    context.onBackPressed();

                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }


    /**
     * Loads the user's profile to fill billing name, phone and email, and writes them into the
     * login preferences; any failure or success != 1 leaves the screen.
     */
    private void getMyProfile() {


        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        int userId = addressSavedSharedPreferences.getInt(Constants.USER_ID, 0);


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


                                // A null data or user object throws inside this try and is handled
                                // by the catch below, which leaves the screen.
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getName())) {
                                    savedName =responseClassUserDetails.getData().getUser().getName();
                                }
                                else
                                {
                                    savedName ="";

                                }
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getMobile())) {
                                    savedMobile =responseClassUserDetails.getData().getUser().getMobile();
                                }
                                else
                                {
                                    savedMobile ="";

                                }

                                // The profile email replaces the saved one only when it is
                                // non-empty; otherwise the value read in onCreateView is kept and
                                // written back.
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail())) {
                                    emailIdForPayment =responseClassUserDetails.getData().getUser().getEmail();
                                }

                                SharedPreferences myPreferences
                                        = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK",
                                        Context.MODE_PRIVATE);


                                SharedPreferences.Editor myEditor = myPreferences.edit();

                                myEditor.putString(Constants.NAME, savedName);
                                myEditor.putString(Constants.PHONE, savedMobile);
                                myEditor.putString(Constants.EMAIL, emailIdForPayment);


                                // apply writes the preferences in the background without blocking
                                // the callback.
                                myEditor.apply();

                            } else {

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
     * Registers one guest against generatedOrderId and appends it to the list; the guest id comes
     * from data.guest_id, and if that key is absent a JSONException is caught below with a toast
     * and no guest is added.
     */
    private void addGuestAPICall(final String personName) {

        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        int userId = addressSavedSharedPreferences.getInt(Constants.USER_ID, 0);

        gifImageCallView.setVisibility(View.VISIBLE);
        mService.selectAddGuest(userId + "",generatedOrderId,personName).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);
                if(response.isSuccessful()) {

                    try {



                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));


                        // With guests already listed the new one is appended; otherwise the lists
                        // start fresh with this single guest.
                        if (payGuestArrayList.size() > 0)
                        {


                            JSONObject data = jsonObject.getJSONObject("data");

                            int guestId=data.getInt("guest_id");

                            PayGuestFeeModelClass payGuestFeeModelClass=new PayGuestFeeModelClass(guestId,personName);

                            payGuestArrayList.add(payGuestFeeModelClass);
                            // A new adapter is built over the same list each time, and this
                            // fragment is registered as its click listener.
                            adapter = new PayGuestFeeAdapter(context, payGuestArrayList,gifImageCallView,mService,PayGuestFeeFragment.this);
                            adapter.setClickListener(PayGuestFeeFragment.this);
                            recyclerView.setAdapter(adapter);
                        }
                        else
                        {

                            // First guest: the id and name lists are recreated holding only this
                            // guest, then payGuestArrayList is rebuilt from them.
                            guestIdArrayList = new ArrayList<>();
                            namesArrayList = new ArrayList<>();
                            JSONObject data = jsonObject.getJSONObject("data");

                            int guestId=data.getInt("guest_id");
                            guestIdArrayList.add(guestId);
                            namesArrayList.add(personName);



                            payGuestArrayList=new ArrayList<>();

                            // The lists hold one entry here, so this loop runs once and sets the
                            // adapter once.
                            for (int i = 0; i < namesArrayList.size(); i++) {
                                PayGuestFeeModelClass payGuestFeeModelClass=new PayGuestFeeModelClass(guestIdArrayList.get(i),namesArrayList.get(i));

                                payGuestArrayList.add(payGuestFeeModelClass);



                                adapter = new PayGuestFeeAdapter(context, payGuestArrayList,gifImageCallView,mService,PayGuestFeeFragment.this);
                                adapter.setClickListener(PayGuestFeeFragment.this);
                                recyclerView.setAdapter(adapter);

                            }
                        }
                        // Total is guest count times the slot price, e.g. 3 guests at 500 give
                        // 1500, and the breakup link shows only when that is above 0.
                        totalAmount=payGuestArrayList.size()*selectedAmount;

                        if (totalAmount>0) {

                            fareBreakupTextView.setText("Amount breakup");
                        }
                        else {
                            fareBreakupTextView.setText("");
                        }

                        // Percentage strings are parsed with the % sign removed, e.g. "2%" becomes
                        // 2.0; text that still fails to parse throws NumberFormatException into
                        // the catch below.
                        Float taxCharges = totalAmount * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));
                        // mGSTCharges0 is 0, so convenience_fee, cgstCharges and sgstCharges all
                        // come out 0 and totalAmountToPay equals totalAmount, e.g. 1500 shows as
                        // 1500.00.
                        Float mGSTCharges0=Float.valueOf("0");
                        convenience_fee=mGSTCharges0/100;
                        cgstCharges= convenience_fee* Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                        sgstCharges=convenience_fee*Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                        cgstCharges = cgstCharges /100;
                        sgstCharges = sgstCharges /100;
                        totalAmountToPay=totalAmount + sgstCharges + cgstCharges + (mGSTCharges0/100);
                        // Kept for the order update calls, which send it as a two-decimal string.
                        convenience_feeToSend= sgstCharges + cgstCharges + (mGSTCharges0/100);
                        totalAmountTextView.setText("Total Amount: " + getString(R.string.rs_symbol) + " " + String.format("%.2f",totalAmountToPay));




                    }
                    catch (Exception e) {

                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();


                    }

                }
                else
                {

                    // An HTTP error on adding a guest leaves the screen.
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);

                    context.onBackPressed();

                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }



    /**
     * Public recomputation of the totals and labels from the current guest count and slot price;
     * it has no try block, so a parse exception from the percentages reaches its caller, and it
     * leaves convenience_feeToSend unchanged.
     */
    public void UpdateAmount() {
        totalAmount=payGuestArrayList.size()*selectedAmount;


        Float taxCharges = totalAmount * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));

        Float mGSTCharges0=Float.valueOf("0");
        convenience_fee=mGSTCharges0/100;
        cgstCharges= convenience_fee* Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
        sgstCharges=convenience_fee*Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
        // The lines above store the raw products in these same fields; dividing by 100 turns the
        // percent rate into a share, e.g. 10 × 9 / 100 = 0.9.
        this.cgstCharges = cgstCharges /100;
        this.sgstCharges = sgstCharges /100;
        totalAmountToPay=totalAmount + this.sgstCharges + this.cgstCharges + (mGSTCharges0/100);

        if (totalAmount>0) {

            fareBreakupTextView.setText("Amount breakup");
        }
        else {
            fareBreakupTextView.setText("");
        }
        totalAmountTextView.setText("Total Amount: " + getString(R.string.rs_symbol) + " " + String.format("%.2f",totalAmountToPay));

    }


    /**
     * Required by the adapter's click listener interface; item clicks do nothing on this screen.
     */
    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * Sends the current date, time, guest count, amount and convenience fee for the existing
     * order, and on success == 1 recomputes the totals from the same values.
     */
    private void updateGuestTimingDate() {


        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        int userId = addressSavedSharedPreferences.getInt(Constants.USER_ID, 0);


        gifImageCallView.setVisibility(View.VISIBLE);
        // Amount and fee go out as strings, e.g. 2 guests at 300 send "600" and a fee of 0.0 sends
        // "0.00".
        mService.updateGuestDateTimeAmountAPI(userId + "", selectedDate,timeEditText.getText().toString(),generatedOrderId,payGuestArrayList.size(),String.valueOf(selectedAmount*payGuestArrayList.size()),String.format("%.2f",convenience_feeToSend)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);
                if(response.isSuccessful()) {

                    try {



                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        int success=jsonObject.getInt("success");


                        // Any other success value leaves the totals untouched without a message.
                        if (success==1)
                        {
                            totalAmount=payGuestArrayList.size()*selectedAmount;

                            if (totalAmount>0) {

                                fareBreakupTextView.setText("Amount breakup");
                            }
                            else {
                                fareBreakupTextView.setText("");
                            }

                            Float taxCharges = totalAmount * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));
                            Float mGSTCharges0=Float.valueOf("0");
                            convenience_fee=mGSTCharges0/100;
                            cgstCharges= convenience_fee* Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                            sgstCharges=convenience_fee*Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                            cgstCharges = cgstCharges /100;
                            sgstCharges = sgstCharges /100;
                            totalAmountToPay=totalAmount + sgstCharges + cgstCharges + (mGSTCharges0/100);
                            totalAmountTextView.setText("Total Amount: " + getString(R.string.rs_symbol) + " " + String.format("%.2f",totalAmountToPay));

                        }




                    }
                    catch (Exception e) {

                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();


                    }

                }
                else
                {

                    // An HTTP error leaves the screen, as does a network failure below.
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);

                    context.onBackPressed();

                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Same order update as updateGuestTimingDate, but on success it goes on to post the payment
     * info, so the server holds the current date, time and guest count before payment starts.
     */
    private void paymentUpdateGuestTimingDate() {


        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        int userId = addressSavedSharedPreferences.getInt(Constants.USER_ID, 0);


        gifImageCallView.setVisibility(View.VISIBLE);
        mService.updateGuestDateTimeAmountAPI(userId + "", selectedDate,timeEditText.getText().toString(),generatedOrderId,payGuestArrayList.size(),String.valueOf(selectedAmount*payGuestArrayList.size()),String.format("%.2f",convenience_feeToSend)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);
                if(response.isSuccessful()) {

                    try {



                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        int success=jsonObject.getInt("success");


                        if (success==1)
                        {
                            totalAmount=payGuestArrayList.size()*selectedAmount;

                            if (totalAmount>0) {

                                fareBreakupTextView.setText("Amount breakup");
                            }
                            else {
                                fareBreakupTextView.setText("");
                            }

                            Float taxCharges = totalAmount * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));
                            Float mGSTCharges0=Float.valueOf("0");
                            convenience_fee=mGSTCharges0/100;
                            cgstCharges= convenience_fee* Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                            sgstCharges=convenience_fee*Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                            cgstCharges = cgstCharges /100;
                            sgstCharges = sgstCharges /100;
                            totalAmountToPay=totalAmount + sgstCharges + cgstCharges + (mGSTCharges0/100);
                            totalAmountTextView.setText("Total Amount: " + getString(R.string.rs_symbol) + " " + String.format("%.2f",totalAmountToPay));


                            // Next step of the booking chain; reached only when the update reports
                            // success == 1.
                            clubGuestFeeUpdatePayment();

                        }



                    }
                    catch (Exception e) {

                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();


                    }

                }
                else
                {

                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);

                    context.onBackPressed();

                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();


                }
                catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Opens WebViewActivity with the order id, amount, billing details and gateway URLs built on
     * ApiUtils.BASE_URL.
     */
    private void paymentPageRedirect() {
        Intent paymentIntent = new Intent(context,WebViewActivity.class);
        //Need to set Parameters to load CC Avenue Pre Defined Payment Page
        paymentIntent.putExtra("access_code", "YOUR_ACCESS_CODE");
        paymentIntent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        paymentIntent.putExtra("order_id", generatedOrderId);
        paymentIntent.putExtra("currency", "INR");
        // String.valueOf on a Float prints e.g. 1500.0, not a two-decimal amount.
        paymentIntent.putExtra("amount", String.valueOf(totalAmountToPay));
        // The same handler URL serves both the redirect and the cancel case.
        paymentIntent.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        paymentIntent.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        paymentIntent.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");
        paymentIntent.putExtra("billing_name", savedName);
        paymentIntent.putExtra("billing_address", addressForPayment);
        paymentIntent.putExtra("billing_zip", zipForPayment);
        paymentIntent.putExtra("billing_city", cityForPayment);
        paymentIntent.putExtra("billing_state", stateForPayment);
        paymentIntent.putExtra("billing_country", countryPayment);
        paymentIntent.putExtra("billing_tel", savedMobile);
        paymentIntent.putExtra("billing_email", emailIdForPayment);
        // Boolean extra marking that the payment page was opened from this guest-fee screen.
        paymentIntent.putExtra("isFromPayGuestFee",true);


        context.startActivity(paymentIntent);
    }


    /**
     * Posts the billing details and total for the order; success == 1 opens the payment page,
     * otherwise the server's data.message is shown.
     */
    private void clubGuestFeeUpdatePayment() {

        gifImageCallView.setVisibility(View.VISIBLE);

        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        String userId = String.valueOf(addressSavedSharedPreferences.getInt(Constants.USER_ID, 0));

        // The total is sent via String.valueOf, e.g. 1500.0, matching the amount later passed to
        // the payment page.
        mService.clubGuestFeeUpdatePaymentInfo(userId,generatedOrderId,savedName,addressForPayment,emailIdForPayment,cityForPayment,zipForPayment,stateForPayment,countryPayment,savedMobile,String.valueOf(totalAmountToPay)).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                        int success = jsonObject.getInt("success");

                        if (success==1)
                        {

                            paymentPageRedirect();
                        }
                        else
                        {

                            JSONObject dataObject  = jsonObject.getJSONObject("data");
                            String messageError=dataObject.getString("message");
                            Toast.makeText(context, messageError, Toast.LENGTH_SHORT).show();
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


    /**
     * Shows the billing-address dialog, prefilled from saved preferences, and on a valid submit
     * saves the address and starts paymentUpdateGuestTimingDate.
     */
    private void getUserAddress() {
        dialogAddAddressForBooking = new Dialog(context);
        dialogAddAddressForBooking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setContentView(R.layout.dialog_add_address_for_booking);
        Button btnAddAddress = dialogAddAddressForBooking.findViewById(R.id.btn_add_address);
        Button btnCancel = dialogAddAddressForBooking.findViewById(R.id.btn_cancel);

        // With the cancel button hidden and the dialog non-cancelable, the submit handler below is
        // the only place that dismisses it.
        btnCancel.setVisibility(View.GONE);
        final EditText editText_AddressForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_Address);
        final EditText editText_zipForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_zip);
        final EditText editText_cityForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_city);
        final EditText editText_stateForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_state);
        final EditText editText_CountryPayment = dialogAddAddressForBooking.findViewById(R.id.editText_country);
        final EditText editText_EmailID = dialogAddAddressForBooking.findViewById(R.id.editText_Email_Address);

        // Country cannot be edited: it is fixed to India and greyed out.
        editText_CountryPayment.setFocusable(false);
        editText_CountryPayment.setFocusableInTouchMode(false);
        editText_CountryPayment.setClickable(false);
        editText_CountryPayment.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editText_CountryPayment.setText("India");

        SharedPreferences addressSavedSharedPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);

        String address = addressSavedSharedPreferences.getString("address", "");
        // A known email is prefilled and then locked; an empty one stays editable.
        editText_EmailID.setText(emailIdForPayment);

        if (!editText_EmailID.getText().toString().equalsIgnoreCase(""))
        {
            editText_EmailID.setEnabled(false);
            editText_EmailID.setFocusable(false);
            editText_EmailID.setFocusableInTouchMode(false);
            editText_EmailID.setClickable(false);

          editText_EmailID.setBackgroundResource(R.drawable.edit_text_grey_bg);
        }

        // Saved zip, city, state and country are read only when an address was saved;
        // countryPayment is updated but the country field keeps India, and addressForPayment
        // itself is taken from the field at submit.
        if (!isEmptyString(address)) {

            zipForPayment = addressSavedSharedPreferences.getString("zip_code", "");

            cityForPayment = addressSavedSharedPreferences.getString("city", "");

            stateForPayment = addressSavedSharedPreferences.getString("state", "");

            countryPayment = addressSavedSharedPreferences.getString("country", "");


            editText_AddressForPayment.setText(address);
            editText_zipForPayment.setText(zipForPayment);
            editText_cityForPayment.setText(cityForPayment);
            editText_stateForPayment.setText(stateForPayment);


        }


        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Checks run in order email, address, zip, city, state, country; the zip must
                    // have at least 6 characters, so "56001" is refused and "560001" passes.
                    if (editText_EmailID.getText().toString().equals("")) {
                        editText_EmailID.setError(null);

                        editText_EmailID.setError("Enter EMAIL ID");

                    } else if (isEmptyString(editText_AddressForPayment.getText().toString())) {
                        editText_AddressForPayment.setError("Enter Address");


                    } else if (editText_zipForPayment.getText().toString().equals("") || editText_zipForPayment.getText().length() < 6) {
                        // Each later check clears the error left on the field checked before it.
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
                        // Copies the accepted values into the fields the payment-info call and
                        // payment page read.
                        addressForPayment= editText_AddressForPayment.getText().toString();
                        zipForPayment=editText_zipForPayment.getText().toString();
                        cityForPayment=editText_cityForPayment.getText().toString();
                        stateForPayment=editText_stateForPayment.getText().toString();
                        countryPayment=editText_CountryPayment.getText().toString();
                        emailIdForPayment=editText_EmailID.getText().toString();

                        // Saving here prefills the dialog next time; the email goes under
                        // Constants.EMAIL in the same file onCreateView reads it from.
                        SharedPreferences myPreferences
                                = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE",
                                Context.MODE_PRIVATE);

                        SharedPreferences.Editor myEditor = myPreferences.edit();
                        myEditor.putString("address", addressForPayment);
                        myEditor.putString("zip_code", zipForPayment);
                        myEditor.putString("city", cityForPayment);
                        myEditor.putString("state", stateForPayment);
                        myEditor.putString("country", countryPayment);
                        myEditor.putString(Constants.EMAIL, emailIdForPayment);

                        myEditor.apply();

                        // The dialog closes before the order update starts, so any error from that
                        // point appears as a toast.
                        dialogAddAddressForBooking.dismiss();

                        paymentUpdateGuestTimingDate();



                    }
                } catch (Exception e) {

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    dialogAddAddressForBooking.dismiss();
                } catch (Exception e) {

                }
            }
        });



        // show is wrapped so an exception while showing the dialog is printed instead of
        // propagating.
        try {
            dialogAddAddressForBooking.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
