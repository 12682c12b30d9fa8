/*
 * Shows one pending maintenance due, works out the amount to pay, and starts its payment. On
 * creation the screen reads the due passed as a Parcelable argument and asks the server for
 * payment option fees; that reply fills the total, credit and payable fields and the on-screen
 * labels. The pay button then opens an address dialog, stores the address in shared preferences,
 * and records the payment on the server. Only after that server call reports success does it open
 * the payment activity. The order id built from the due's id and a millisecond stamp must be the
 * same in the server record and the payment intent, so both read the one shared field.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import lp.clubapp.R;
import lp.clubapp.activity.PendingDuesPaymentActivity;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.pending_dues.MaintenanceDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONObject;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingDuesDetailsFragment extends Fragment {
    private RetroFitService mService;
    /**
     * Host activity, cached in onCreateView and used for every dialog, toast, preference lookup
     * and launch in this class.
     */
    private Activity context;
    View rootView,includeView;
    private Dialog dialogPaymentFee,dialogAddAddressForBooking;
    /**
     * Loading indicator owned by the host activity rather than this layout; each network call
     * shows it and both of that call's callbacks hide it.
     */
    private View gifImageCallView;
    Button retryButton;
    private ConnectionDetector _connectionDetector;

    //textViews and button declaration
    TextView forYearTextView,amountTextView,fareBreakupTextView,creditAmountTextView,paybleAmountTextView,statusTextView;
    Button payButton;

    //Getting values from response class
    Float totalAmountToPay,sgstCharges,cgstCharges,convenience_fee,creditAmountToPay,paybleAmountToPay;
    MaintenanceDetails maintenanceDetails;
    PaymentOptionFeesAPI responseClassPaymentOptionFeesAPI;
    Article aboutUsArticle;

    //User Review Address Details
    String addressForPayment,zipForPayment,cityForPayment,stateForPayment,countryPayment,emailIdForPayment,
            savedMobile,savedName,totalConvFee,currentTimeInMS;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
         rootView =  inflater.inflate(R.layout.fragment_pending_dues, container, false);

        // The toolbar and its title view are looked up in the host activity, so the activity must
        // provide R.id.toolbar.
        context = getActivity();
        Toolbar toolbar=(Toolbar)context.findViewById(R.id.toolbar);
        TextView tvTitle= (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText("Pending Dues".toUpperCase());
        // The caller must pass a "pendingDetails" Parcelable in the arguments; every amount and id
        // below comes from it.
        maintenanceDetails = getArguments().getParcelable("pendingDetails");

        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);


        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        forYearTextView = (TextView) rootView.findViewById(R.id.tv_for_year);
        amountTextView = (TextView) rootView.findViewById(R.id.tv_amount);
        creditAmountTextView = (TextView) rootView.findViewById(R.id.tv_amountCredit);
        paybleAmountTextView = (TextView) rootView.findViewById(R.id.tv_amountPayble);
        statusTextView = (TextView) rootView.findViewById(R.id.tv_payment_status);
        fareBreakupTextView = (TextView) rootView.findViewById(R.id.tv_fare_breakup);
        // Adds the underline flag while keeping any paint flags already set, so the breakdown link
        // looks clickable.
        fareBreakupTextView.setPaintFlags(fareBreakupTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Starts the fee request at once, so the payable amount is ready by the time the user taps
        // pay.
        getPaymentOptionFeesAPI();

        fareBreakupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDialogPaymentFee();
            }
        });

        payButton = (Button) rootView.findViewById(R.id.btn_pay);

        // Returning true consumes every touch on the root, so touches on empty areas of this
        // layout stop here instead of falling through to views underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Still null means the fee reply has not arrived or failed, so the request is sent
                // again instead of paying an unknown amount.
                if (paybleAmountToPay == null) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    getPaymentOptionFeesAPI();
                    return;
                }
                // Zero or less means the credit covers the whole total, for example 1000 due with
                // 1000 credit, so nothing is sent for payment.
                if (paybleAmountToPay <= 0) {
                    Toast.makeText(context, "No amount payable", Toast.LENGTH_SHORT).show();
                    return;
                }
                getUserAddress();

            }
        });


        return rootView;
    }

    /**
     * Treats null, blank text and the literal word "null" (after trimming, so "  null " counts) as
     * empty, which covers values that were stored from a null.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }
    //Get latest address of user
    private void getUserAddress() {

        dialogAddAddressForBooking = new Dialog(context);
        dialogAddAddressForBooking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setCancelable(true);

        Button btn_cancel, btn_add;

        dialogAddAddressForBooking.setContentView(R.layout.dialog_add_address_for_booking);
        btn_add = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_add_address);
        btn_cancel = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_cancel);
        // With cancel hidden, the only button left in the dialog is the one that validates and
        // continues.
        btn_cancel.setVisibility(View.GONE);
        EditText editText_AddressForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Address);
        EditText editText_zipForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_zip);
        EditText editText_cityForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_city);
        EditText editText_stateForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_state);
        EditText editText_CountryPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_country);
        EditText editText_EmailID = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Email_Address);
        // Country is fixed to India and cannot be edited, so the country check in the validation
        // chain never fails.
        editText_CountryPayment.setFocusable(false);
        editText_CountryPayment.setFocusableInTouchMode(false);
        editText_CountryPayment.setClickable(false);
        editText_CountryPayment.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editText_CountryPayment.setText("India");

        SharedPreferences sp = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        String savedAddress =  sp.getString("address", "");
        // An email saved earlier is prefilled and then locked, so a returning user cannot change
        // it here.
        editText_EmailID.setText(sp.getString(Constants.EMAIL, ""));

        if (!editText_EmailID.getText().toString().equalsIgnoreCase("")) {
            editText_EmailID.setEnabled(false);
            editText_EmailID.setFocusable(false);
            editText_EmailID.setFocusableInTouchMode(false);
            editText_EmailID.setClickable(false);
            editText_EmailID.setBackgroundResource(R.drawable.edit_text_grey_bg);
        }


        // Saved fields are restored only when a street address was stored; otherwise the form
        // starts blank apart from country and email.
        if (!isEmptyString(savedAddress)) {

            zipForPayment = sp.getString("zip_code", "");
            cityForPayment = sp.getString("city", "");
            stateForPayment = sp.getString("state", "");
            countryPayment = sp.getString("country", "");

            editText_AddressForPayment.setText(savedAddress);
            editText_zipForPayment.setText(zipForPayment);
            editText_cityForPayment.setText(cityForPayment);
            editText_stateForPayment.setText(stateForPayment);


        }

        // Checks fields in order and stops at the first problem, clearing the error on the field
        // checked just before it so one error shows at a time.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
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

                        // Saves the confirmed address and email so the next dialog can prefill
                        // them; apply writes asynchronously but updates the in-memory values at
                        // once.
                        SharedPreferences.Editor editor = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE).edit();
                        editor.putString("address", addressForPayment);
                        editor.putString("zip_code", zipForPayment);
                        editor.putString("city", cityForPayment);
                        editor.putString("state", stateForPayment);
                        editor.putString("country", countryPayment);
                        editor.putString(Constants.EMAIL, emailIdForPayment);
                        editor.apply();
                        // The stamp is taken before payPendingDues runs because that call and
                        // paymentPageRedirect both build the order id from it.
                        currentTimeInMS = System.currentTimeMillis() + "";
                        dialogAddAddressForBooking.dismiss();


                        //Call payment portal
                        payPendingDues();
                    }
                } catch (Exception e) {


                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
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
    /**
     * Records the payment on the server, and only a reply with success equal to 1 moves on to the
     * payment activity.
     */
    private void payPendingDues() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // Email is read back from preferences; this sees the value just saved by the dialog
        // because apply updates the in-memory copy immediately.
        emailIdForPayment = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE).getString(Constants.EMAIL, "");
        SharedPreferences sp = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // The member id is stored as an int; if none was saved, the default 0 becomes "0".
        String mem_id = String.valueOf(sp.getInt(Constants.USER_ID, 0));
        savedName=sp.getString(Constants.NAME,"");
        savedMobile=sp.getString(Constants.PHONE,"");
        // The second argument is the order id, for example due id 42 gives "42-" followed by the
        // millisecond stamp; totalAmountToPay and totalConvFee come from the fee reply.
        Call<Object> call = mService.clubMaintenanceFeeUpdatePaymentInfoAPI(mem_id, maintenanceDetails.getMemMaintenanceId() + "-" + currentTimeInMS,
                savedName , addressForPayment, emailIdForPayment, cityForPayment, zipForPayment, stateForPayment, countryPayment, savedMobile, String.valueOf(totalAmountToPay), totalConvFee, maintenanceDetails.getMemMaintenanceId());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // The body is typed as Object, so it is converted back to JSON text to
                        // read its "success" flag and "data" fields with JSONObject.
                        JSONObject jsonObjData = new JSONObject(new Gson().toJson(response.body()));
                        if (jsonObjData.getInt("success") == 1) {
                            paymentPageRedirect();
                        } else {
                            //If Payment Not Successful
                            JSONObject jsonObjError = jsonObjData.getJSONObject("data");
                            Toast.makeText(context, jsonObjError.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP status gets the same generic toast as a failed parse.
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
     * Fetches fee rules for payment option 1 and derives every amount shown on screen and sent for
     * payment.
     */
    private void getPaymentOptionFeesAPI(){
        gifImageCallView.setVisibility(View.VISIBLE);
        Call<PaymentOptionFeesAPI> call = mService.getPaymentOptionFees(Integer.valueOf("1"));
        call.enqueue(new Callback<PaymentOptionFeesAPI>() {
            @Override
            public void onResponse(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Response<PaymentOptionFeesAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassPaymentOptionFeesAPI = response.body();
                        // Any failure below, such as a null body or a value that does not parse,
                        // throws inside the try and ends in the generic toast, leaving
                        // paybleAmountToPay null.
                        if (responseClassPaymentOptionFeesAPI.getSuccess() == 1) {
                            float convenienceFee=Float.valueOf(maintenanceDetails.getAmount())*Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%",""));
                            // The convenience fee is currently set to zero
                            convenienceFee=Float.valueOf(0);
                                convenience_fee = Float.valueOf(0)/100;
                            // Tax is a percentage of the convenience fee, and the fee is zero, so
                            // with any CGST or SGST rate both charges stay 0.
                            cgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%",""));
                            sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%",""));
                            cgstCharges = cgstCharges / 100;
                            sgstCharges = sgstCharges / 100;

                            Log.e("totalConvFee", "=" + (sgstCharges + cgstCharges + (convenienceFee / 100)));
                            // Worked example: amount 1000 with a zero fee gives cgst 0, sgst 0 and
                            // totalAmountToPay 1000.0, and totalConvFee is "0.00".
                            totalAmountToPay = Float.valueOf(maintenanceDetails.getAmount()) + sgstCharges + cgstCharges + (convenienceFee / 100);
                            totalConvFee = String.valueOf(String.format("%.2f", (sgstCharges + cgstCharges + (convenienceFee / 100))));
                            Log.e("totalConvFee", "=" + maintenanceDetails.getAmount());
                            Log.e("totalConvFee", "=" + totalConvFee);

                             //Set Data in Text View
                            forYearTextView.setText(": "+maintenanceDetails.getForYear());
                            amountTextView.setText(": "+getString(R.string.rs_symbol)+" "+String.format("%.2f",totalAmountToPay));
                            Log.e("amountTextView", ""+totalAmountToPay);
                            creditAmountTextView.setText(maintenanceDetails.getCredit());
                            // Credit is parsed separately from the text shown above it, so a value
                            // that does not parse throws after the label is already set.
                            creditAmountToPay=Float.valueOf(maintenanceDetails.getCredit());
                            Log.e("creditAmountToPay", ""+creditAmountToPay);

                            // Payable is total minus credit: 1000 total with 200 credit gives 800,
                            // shown as "800.00"; credit larger than the total gives a negative
                            // value, which the pay button rejects.
                            paybleAmountToPay=totalAmountToPay-creditAmountToPay;
                            Log.e("paybleAmountToPay", ""+paybleAmountToPay);
                            paybleAmountTextView.setText(": "+getString(R.string.rs_symbol)+" "+String.format("%.2f",paybleAmountToPay));
                            Log.e("paybleAmountTextView", ""+paybleAmountTextView);
                            statusTextView.setText(": "+maintenanceDetails.getPaymentStatus());



                        } else {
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
    /**
     * Launches the payment activity with the order, amount, server callback URLs and billing
     * details gathered by the address dialog.
     */
    private void paymentPageRedirect(){
        Intent i = new Intent(context, PendingDuesPaymentActivity.class);
        i.putExtra("access_code", "YOUR_ACCESS_CODE");
        i.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        // Rebuilt from the same due id and stamp used in payPendingDues, so the payment matches
        // the record already sent to the server.
        i.putExtra("order_id", maintenanceDetails.getMemMaintenanceId() + "-" + currentTimeInMS);
        i.putExtra("currency", "INR");
        // This sends the two-decimal form shown on screen, such as "1300.00".
        String amountToPayString =String.format(Locale.US, "%.2f", paybleAmountToPay);
        i.putExtra("amount", amountToPayString);
        // Both the success and cancel redirects point at the same server handler, which receives
        // the outcome either way.
        i.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        i.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        i.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");
        i.putExtra("billing_name", savedName);
        i.putExtra("billing_address", addressForPayment);
        i.putExtra("billing_zip", zipForPayment);
        i.putExtra("billing_city", cityForPayment);
        i.putExtra("billing_state", stateForPayment);
        i.putExtra("billing_country", countryPayment);
        i.putExtra("billing_tel", savedMobile);
        i.putExtra("billing_email", emailIdForPayment);
        context.startActivity(i);
    }
    /**
     * Shows the fee breakdown from the fields set by the fee reply; it reads no network data of
     * its own.
     */
    private void setDialogPaymentFee() {

        dialogPaymentFee = new Dialog(context);
        dialogPaymentFee.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so only its close button dismisses it.
        dialogPaymentFee.setCancelable(false);
        dialogPaymentFee.setContentView(R.layout.dialog_convenience_fee);

        try {
            dialogPaymentFee.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button btn_cancel;
        TextView tv_amount, tv_con;
        tv_amount = (TextView) dialogPaymentFee.findViewById(R.id.tv_amount);
        tv_con = (TextView) dialogPaymentFee.findViewById(R.id.tv_convenience_fee);
        TextView tv_cgst = (TextView) dialogPaymentFee.findViewById(R.id.tv_cgst);
        TextView tv_sgst = (TextView) dialogPaymentFee.findViewById(R.id.tv_sgst);
        TextView tv_total = (TextView) dialogPaymentFee.findViewById(R.id.tv_total);
        TextView tv_totalCredit = (TextView) dialogPaymentFee.findViewById(R.id.tv_totalCredit);
        TextView tv_total_payble = (TextView) dialogPaymentFee.findViewById(R.id.tv_total_payble);

        // Formatting is wrapped in a try so a problem with these values still leaves the dialog
        // able to open.
        try {
            tv_amount.setText("Amount :- " + getString(R.string.rs_symbol) + " " + maintenanceDetails.getAmount());
            tv_con.setText("Convenience fee :- " + getString(R.string.rs_symbol) + String.format("%.2f", convenience_fee));
            tv_cgst.setText("CGST (for conv. fee) @ 9% :-  " + getString(R.string.rs_symbol) + String.format("%.2f", cgstCharges));
            tv_sgst.setText("SGST (for conv. fee) @ 9% :-  " + getString(R.string.rs_symbol) + String.format("%.2f", cgstCharges));
            tv_total.setText("Amount (Incl. of all taxes) :- " + getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPay));
            tv_totalCredit.setText("Credit Balance :- "+getString(R.string.rs_symbol) + " "+ String.format("%.2f",creditAmountToPay));
            tv_total_payble.setText("Total Payable :- " + getString(R.string.rs_symbol) + " " + String.format("%.2f",paybleAmountToPay));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The close button is the only way out, because back and outside taps are ignored.
        btn_cancel = (Button) dialogPaymentFee.findViewById(R.id.btn_close);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogPaymentFee.dismiss();
            }
        });
        // Showing is guarded so a failure to attach the window is logged instead of crashing the
        // screen.
        try {
            dialogPaymentFee.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
