/*
 * Runs a paid event booking screen. It loads the logged-in user and their secondary members into a
 * checkable list, takes a typed count of non-members, and keeps a running total from per-head base
 * and GST prices passed in the fragment arguments. On creation two requests start in parallel: the
 * profile request, which then chains to the secondary-members request, and the payment fee
 * settings request. Whichever finishes second sees the other's results through shared fields.
 * Pressing book creates the order, then a non-cancelable address dialog collects billing details,
 * saves them to preferences and posts them against the returned order id. Only after that update
 * succeeds does it open WebViewActivity with the order, amount and billing fields.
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
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.MemberListAdapterForBooking;
import lp.clubapp.model_class.MemberDetailsForBooking;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.club_products_by_id_facilities.Product;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.secondary_membership_details.SecondaryMembershipDetails;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every input arrives through getArguments(), which onCreateView and initialiseAndSetUI read under
 * the keys "selectedID", "pricing" and "title", so the arguments bundle must be set before the
 * view is created.
 */
public class BookingForEventsWithPayment extends Fragment {
    /**
     * Fee parts from the last price calculation, already divided by 100 from percentage form; the
     * fare breakup dialog reads them but never recomputes them.
     */
    Float sgstCharges;
    Float cgstCharges;
    Float convenience_fee;
    private Activity context;
    private RetroFitService mService;
    private RetroFitService mServiceForUpload;
    private View gifImageCallView;
    View rootView;
    ConnectionDetector _connectionDetector;
    TextView totalPriceTextView;
    RecyclerView membersRecyclerView;
    EditText nonMembersEditText;
    EditText commentEditText;
    Button bookingButton;
    /**
     * Fee settings stored by getPaymentOptionFeesAPI. This stays null until that call succeeds,
     * and until then updatePrice throws inside its try block and leaves every total as it was.
     */
    PaymentOptionFeesAPI responseClassPaymentOptionFeesAPI;
    SecondaryMembershipDetails responseClassSecondaryMembershipDetails;
    /**
     * Parallel lists of member ids and names that must stay index-aligned. Index 0 is the
     * logged-in user added by getMyProfile, followed by any secondary members.
     */
    ArrayList<String> memberIdArrayList;
    ArrayList<String> memberStringArrayList;
    UserDetails responseClassUserDetails;
    /**
     * Checkable rows built from the two lists above. This stays null until the secondary-members
     * call returns, and the fee callback tests that null to tell whether the member list exists
     * yet.
     */
    ArrayList<MemberDetailsForBooking> memberDetailsForBookingArrayList;
    String selectedCatID = "";
    Product pricingOfProduct;
    /**
     * Per-head base prices and GST amounts parsed from the pricing Product. Each person costs
     * price plus tax, for example 100 + 18 = 118 per member.
     */
    float memberPrice;
    float nonMemberPrice;
    float memberTax;
    float nonMemberTax;
    /**
     * Passed to the payment screen. Only this declaration assigns it, so from this screen it is
     * always false.
     */
    boolean isDailyProductOrNot = false;
    /**
     * Head counts. Members are recounted from checked rows in updatePrice, and non-members come
     * from the edit text watcher.
     */
    int totalMemberCount = 0;
    int totalNonMemberCount = 0;
    Float totalAmountToPay;
    /**
     * String form of totalAmountToPay built by concatenation, so it keeps Float.toString digits
     * such as "413.0" rather than the two-decimal display text. The book button refuses to proceed
     * while it is empty.
     */
    String selectedPriceForPayment;
    /**
     * Two-decimal text of the convenience fee plus its GST, sent with the booking.
     */
    String totalConvenienceFee;
    private Dialog dialogPaymentFee;
    private Dialog dialogAddAddressForBooking;
    /**
     * Order id returned by submitBooking and reused by submitOrderId and paymentPageRedirect.
     */
    String orderIdToSend;

    /**
     * Billing details copied from the address dialog, assigned together only after every field
     * passes validation.
     */
    String addressForPayment;
    String zipForPayment;
    String cityForPayment;
    String stateForPayment;
    String countryPayment;
    String emailIdForPayment;
    Float totalAmountToPayForNonMember;
    TextView fareBreakupTextView;
    public BookingForEventsWithPayment() {
        // Required empty public constructor
    }

    /**
     * Reads the arguments, parses the prices, wires the views and starts the loads. The non-member
     * watcher is attached last, after initialiseAndSetUI has bound the field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /* inflate the layout for this fragment*/
        rootView = inflater.inflate(R.layout.fragment_booking_for_event, container, false);
        // The host activity owns the loader, bottom navigation and toolbar views, so they are
        // looked up on it rather than on rootView. The bottom navigation is hidden while this
        // screen shows.
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        mServiceForUpload = ApiUtils.getRetrofitServiceWith60secTimeOut();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        BottomNavigationView bottomNav = context.findViewById(R.id.bottom_navigation_view);
        bottomNav.setVisibility(View.GONE);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        /*initialize object of ConnectionDetector class*/
        _connectionDetector = new ConnectionDetector(context);
        context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // The "pricing" Product must give numeric strings from all four price getters, because
        // Float.valueOf throws on anything else and nothing here catches it.
        selectedCatID = getArguments().getString("selectedID");
        pricingOfProduct = getArguments().getParcelable("pricing");
        memberPrice = Float.valueOf(pricingOfProduct.getBaseMemberPrice());
        nonMemberPrice = Float.valueOf(pricingOfProduct.getBaseNonMemberPrice());
        memberTax = Float.valueOf(pricingOfProduct.getMemberGstPrice());
        nonMemberTax = Float.valueOf(pricingOfProduct.getNonMemberGstPrice());
        // Must run before the listeners below, since it assigns nonMembersEditText and
        // totalPriceTextView.
        initialiseAndSetUI();
        fareBreakupTextView = rootView.findViewById(R.id.tv_fare_breakup);
        // OR-ing keeps the existing paint flags and adds only the underline.
        fareBreakupTextView.setPaintFlags(fareBreakupTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fareBreakupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogPaymentFee();
            }
        });
        /*checking for Internet is available or not*/
        if (_connectionDetector.isConnectingToInternet()) {
            getMyProfile();
            getPaymentOptionFeesAPI();
        } else {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            // Without a connection the screen closes right after it is created.
            context.onBackPressed();
        }

        // adding textWatcher Listener to edit text
        nonMembersEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text counts as zero non-members. Any other text must be digits that fit an
                // int, since Integer.valueOf throws otherwise and this listener has no catch.
                if (charSequence.length() > 0) {
                    totalNonMemberCount = Integer.valueOf(charSequence.toString());
                } else {
                    totalNonMemberCount = 0;
                }
                // Totals are recomputed on every change to the non-member field.
                updatePrice();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        return rootView;
    }

    /**
     * Recounts checked members and rebuilds every total field. It is public, so it can be invoked
     * from outside this class. While the member list is null, the previous totalMemberCount is
     * kept, such as the 1 set by the fee callback.
     */
    public void updatePrice(){
        if (memberDetailsForBookingArrayList != null) {
            totalMemberCount=0;
            for (int i=0;i<memberDetailsForBookingArrayList.size();i++){
                Log.e("getIsChecked","="+memberDetailsForBookingArrayList.get(i).getIsChecked());
                if (memberDetailsForBookingArrayList.get(i).getIsChecked()){
                    totalMemberCount = totalMemberCount+1;
                }
            }
        }
        Log.e("totalMemberCount","="+totalMemberCount);
        Log.e("totalNonMemberCount","="+totalNonMemberCount);
        try {
            // Worked example: 2 checked members at 100 + 18 and 1 non-member at 150 + 27 give a
            // base total of 118*2 + 177*1 = 413.
            Float totalPriceWithoutConv = (((memberPrice+memberTax) * totalMemberCount)
                    +((nonMemberPrice+nonMemberTax) * totalNonMemberCount));
            Log.e("totalPriceWithoutConv","="+totalPriceWithoutConv);
            // The fee text has '%' removed and must parse as a float, or the catch skips the whole
            // update. The next line then sets the fee used to 0.
            Float convenienceFee = Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%",""))*totalPriceWithoutConv;
            convenienceFee = Float.valueOf("0");
            // Fees are percentages, so each product is divided by 100. With the fee at 0,
            // convenience_fee, cgstCharges and sgstCharges are all 0, so the 413 example totals
            // 413.00.
            convenience_fee = (convenienceFee/100f);
            cgstCharges  = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%",""));
            sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%",""));
            cgstCharges = cgstCharges/100f;
            sgstCharges = sgstCharges/100f;
            totalAmountToPay = (totalPriceWithoutConv+sgstCharges+cgstCharges+convenienceFee/100f);
            Float gst_on_cf = sgstCharges+cgstCharges+convenienceFee/100f;
            // Two decimals, formatted with the default locale, as are the displayed totals.
            totalConvenienceFee = String.format("%.2f",gst_on_cf);
            totalPriceTextView.setText("Total Price: " + context.getString(R.string.rs_symbol)+" "+String.format("%.2f",totalAmountToPay));
            selectedPriceForPayment=""+totalAmountToPay;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a breakdown dialog from the fields left by the last price calculation; the
     * only arithmetic here is the per-category products. It is not cancelable, so the close button
     * is the only way to dismiss it.
     */
    private void setDialogPaymentFee() {
        dialogPaymentFee = new Dialog(context);
        dialogPaymentFee.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaymentFee.setCancelable(false);
        dialogPaymentFee.setContentView(R.layout.dialog_convenience_fee);
        try {
            // Clears the default window background; any failure here is only logged.
            dialogPaymentFee.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e){
            e.printStackTrace();
        }
        Button closeButton = dialogPaymentFee.findViewById(R.id.btn_close);
        TextView priceTextView = dialogPaymentFee.findViewById(R.id.tv_amount);
        TextView convenienceFeeAmountTextView = dialogPaymentFee.findViewById(R.id.tv_convenience_fee);
        TextView cgstAmountTextView = dialogPaymentFee.findViewById(R.id.tv_cgst);
        TextView sgstAmountTextView = dialogPaymentFee.findViewById(R.id.tv_sgst);
        // This local has the same name as the field, so the lines below set the dialog's total
        // text, not the screen's.
        TextView totalPriceTextView = dialogPaymentFee.findViewById(R.id.tv_total);

        try {
            String finalPrice="";
            // Member lines appear only when members are counted. For example, 2 members at 100 and
            // 18 show "Member Total" 200.00 and "Member GST Total" 36.00.
            if (totalMemberCount>0){
                finalPrice=finalPrice+"Member Total: "+ getString(R.string.rs_symbol) + " " +String.format("%.2f",memberPrice*totalMemberCount);
                finalPrice=finalPrice+"\nMember GST Total: "+ getString(R.string.rs_symbol) + " " +String.format("%.2f",memberTax*totalMemberCount);
            }
            if (totalNonMemberCount>0){
                // A separator is added only when member lines already precede the non-member
                // lines.
                if (!isEmptyString(finalPrice)){
                    finalPrice=finalPrice+"\n";
                }
                finalPrice=finalPrice+"Non Member Total: "+ getString(R.string.rs_symbol) + " " +String.format("%.2f",nonMemberPrice*totalNonMemberCount);
                finalPrice=finalPrice+"\nNon Member GST Total: "+ getString(R.string.rs_symbol) + " " +String.format("%.2f",nonMemberTax*totalNonMemberCount);
            }
            priceTextView.setText(finalPrice);

            convenienceFeeAmountTextView.setText("Convenience fee: "+getString(R.string.rs_symbol)+String.format("%.2f",convenience_fee));
            cgstAmountTextView.setText("CGST (for conv. fee) @ 9%: "+getString(R.string.rs_symbol)+String.format("%.2f",cgstCharges));
            sgstAmountTextView.setText("SGST (for conv. fee) @ 9%: "+getString(R.string.rs_symbol)+String.format("%.2f",sgstCharges));
            totalPriceTextView.setText("Total Payable: "+ getString(R.string.rs_symbol) + " " +String.format("%.2f",totalAmountToPay));
        }catch (Exception e){
            e.printStackTrace();
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPaymentFee.dismiss();
            }
        });
        // Any exception from show() is only logged.
        try {
            dialogPaymentFee.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Styles the activity's toolbar, binds this screen's views and sets up the book button. The
     * title argument is upper-cased, and a missing title only logs the exception.
     */
    @SuppressLint("SetTextI18n")
    private void initialiseAndSetUI() {
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitle.setSingleLine(true);
        mTitle.setMarqueeRepeatLimit(5);
        mTitle.setSelected(true);
        try {
            mTitle.setText(getArguments().getString("title").toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalPriceTextView = rootView.findViewById(R.id.tv_total_price);
        nonMembersEditText = rootView.findViewById(R.id.et_members);
        commentEditText = rootView.findViewById(R.id.et_booking_us_message);
        membersRecyclerView = rootView.findViewById(R.id.rv_select_members);
        // A one-column grid, which lays rows out like a vertical list.
        membersRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        bookingButton = rootView.findViewById(R.id.btn_book_now);
        memberStringArrayList= new ArrayList<>();
        memberIdArrayList = new ArrayList<>();
        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only with a computed price and at least one person, member or
                // non-member. The price string stays empty until a fee response has been
                // processed.
                if (!isEmptyString(selectedPriceForPayment) && totalMemberCount + totalNonMemberCount > 0) {
                    submitBooking();
                } else {
                    Toast.makeText(context, "Select members", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Creates the order on the server. On success it stores the order id and opens the address
     * dialog. The user id comes from preferences and defaults to 0 when none is saved.
     */
    private void submitBooking() {
        /*Getting user id from session*/
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences sharedPref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int loginUserId = sharedPref.getInt(Constants.USER_ID, 0);
        String userId = String.valueOf(loginUserId);
        // Counts, comment and amounts are sent as they stand when the button is tapped, so later
        // edits do not change this order.
        mService.submitClubBookingEvent(userId, selectedCatID, commentEditText.getText().toString().trim(), totalConvenienceFee, selectedPriceForPayment,totalMemberCount,totalNonMemberCount).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                // The loader is hidden before any branch, so every response clears it.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ClubOrderResponse response_article = response.body();
                        if (response_article != null) {
                            if (response_article.getSuccess() == 1) {
                                // Kept in a field because the address dialog's button later
                                // triggers submitOrderId, which needs it.
                                orderIdToSend = response_article.getData().getOrder().getOrderId();
                                getUserAddress();

                            } else {
                                // On a success value other than 1, the server message is shown and
                                // no order id is kept.
                                Toast.makeText(context, response_article.getData().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body, such as a null data object, shows
                        // the generic error.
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

    /**
     * Loads the user's profile, puts the user at index 0 of the member lists and saves a non-empty
     * email for the address dialog, then starts the secondary-members request. Every failure path
     * closes the screen.
     */
    private void getMyProfile() {
        SharedPreferences sharedPref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int loginUserId = sharedPref.getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        String userId = "" + loginUserId;
        mService.getUserDetails(userId).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // Kept in a field because submitOrderId and paymentPageRedirect later read
                        // the name and mobile from it.
                        responseClassUserDetails = response.body();
                        if (responseClassUserDetails != null) {
                            if (responseClassUserDetails.getSuccess() == 1) {
                                memberIdArrayList.add(responseClassUserDetails.getData().getUser().getUserId());
                                memberStringArrayList.add(responseClassUserDetails.getData().getUser().getName());
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail())) {
                                    SharedPreferences sharedPref = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putString(Constants.EMAIL, responseClassUserDetails.getData().getUser().getEmail());
                                    editor.apply();
                                }
                                // Chained here so the user is already at index 0 before secondary
                                // members are appended.
                                getSecondaryMembershipDetailsAPI();
                            } else {
                                Toast.makeText(context, responseClassUserDetails.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                // The server refused the profile, so the screen closes because
                                // there is no user to book for.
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
     * True for null, for blank text, or for the literal text "null" after trimming. For example, "
     * null " counts as empty, while "0" does not.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Fetches the fee settings and stores them for updatePrice. If the member list already exists
     * it simply calls updatePrice. Otherwise it prices a single member, which matches the
     * logged-in user who is pre-checked once the list is built.
     */
    private void getPaymentOptionFeesAPI() {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getPaymentOptionFees(1).enqueue(new Callback<PaymentOptionFeesAPI>() {
            @Override
            public void onResponse(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Response<PaymentOptionFeesAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                         responseClassPaymentOptionFeesAPI = response.body();
                        // A null body throws here and falls to the outer catch, which shows the
                        // generic error.
                        if (responseClassPaymentOptionFeesAPI.getSuccess() == 1) {
                            try {
                                // The member list is already loaded, so the normal recount covers
                                // everything.
                                if (memberDetailsForBookingArrayList != null) {
                                    updatePrice();
                                    return;
                                }
                                // The list is not built yet, so only the logged-in user is
                                // counted; that user becomes the checked first row.
                                totalMemberCount=1;
                                // Same arithmetic as updatePrice, inlined for a count of one. For
                                // example, a member at 100 + 18 with no non-members gives 118.
                                Float totalPriceWithoutConv = ((memberPrice+memberTax) * totalMemberCount )
                                        +((nonMemberPrice+nonMemberTax) * totalNonMemberCount);
                                Float convenienceFee = Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%","")) * totalPriceWithoutConv;
                                convenienceFee = Float.valueOf("0");
                                convenience_fee = (convenienceFee/100f);
                                cgstCharges  = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%",""));
                                sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%",""));
                                cgstCharges = cgstCharges/100f;
                                sgstCharges = sgstCharges/100f;
                                totalAmountToPay = (totalPriceWithoutConv+sgstCharges+cgstCharges+convenienceFee/100f);
                                Float gst_on_cf = sgstCharges+cgstCharges+convenienceFee/100f;
                                totalConvenienceFee = String.format("%.2f",gst_on_cf);
                                totalPriceTextView.setText("Total Price: " + context.getString(R.string.rs_symbol)+" "+String.format("%.2f",totalAmountToPay));
                                selectedPriceForPayment=""+totalAmountToPay;
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                            // A reply whose success is not 1 closes the screen, while an HTTP
                            // error below only shows a toast.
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
     * Appends secondary members after the user, then builds the checkable rows and binds the
     * adapter. Rows are built even when success is not 1, leaving just the user. An HTTP error or
     * a null body leaves the list null with no message.
     */
    private void getSecondaryMembershipDetailsAPI() {
        SharedPreferences sharedPref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int loginUserId = sharedPref.getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getSecondaryMembershipDetailsAPI(loginUserId).enqueue(new Callback<SecondaryMembershipDetails>() {
            @Override
            public void onResponse(@NonNull Call<SecondaryMembershipDetails> call, @NonNull Response<SecondaryMembershipDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassSecondaryMembershipDetails = response.body();
                        if (responseClassSecondaryMembershipDetails != null) {
                            if (responseClassSecondaryMembershipDetails.getSuccess() == 1) {
                                // Each entry is read inside its own try, so one failing entry does
                                // not stop the loop.
                                for (int i=0;i<responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().size();i++){
                                    try {
                                        memberStringArrayList.add(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(i).getName());
                                        memberIdArrayList.add(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(i).getId());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // Rebuilt from scratch from both index-aligned lists.
                            memberDetailsForBookingArrayList = new ArrayList<>();
                            for (int i=0;i<memberIdArrayList.size();i++){
                                // Only the first row, the logged-in user, starts checked, which
                                // matches the count of one used by the fee callback.
                                if (i==0){
                                    MemberDetailsForBooking memberDetailsForBooking = new MemberDetailsForBooking(memberIdArrayList.get(i),memberStringArrayList.get(i),true);
                                    memberDetailsForBookingArrayList.add(memberDetailsForBooking);
                                }else {
                                    MemberDetailsForBooking memberDetailsForBooking = new MemberDetailsForBooking(memberIdArrayList.get(i),memberStringArrayList.get(i),false);
                                    memberDetailsForBookingArrayList.add(memberDetailsForBooking);
                                }
                            }

                            Log.e("memberForBookingArray","="+memberDetailsForBookingArrayList.size());
                            MemberListAdapterForBooking memberListAdapterForBooking = new MemberListAdapterForBooking(context,memberDetailsForBookingArrayList,BookingForEventsWithPayment.this);
                            membersRecyclerView.setAdapter(memberListAdapterForBooking);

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
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the billing dialog. It is not cancelable and its cancel button is hidden, so a valid
     * submit is the only way out. It prefills the email saved by getMyProfile and any address
     * saved by an earlier booking.
     */
    private void getUserAddress() {
        dialogAddAddressForBooking = new Dialog(context);
        dialogAddAddressForBooking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setContentView(R.layout.dialog_add_address_for_booking);
        Button btn_add = dialogAddAddressForBooking.findViewById(R.id.btn_add_address);
        Button btn_cancel = dialogAddAddressForBooking.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);
        final EditText editText_AddressForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_Address);
        final EditText editText_zipForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_zip);
        final EditText editText_cityForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_city);
        final EditText editText_stateForPayment = dialogAddAddressForBooking.findViewById(R.id.editText_state);
        final EditText editText_CountryPayment = dialogAddAddressForBooking.findViewById(R.id.editText_country);
        final EditText editText_EmailID = dialogAddAddressForBooking.findViewById(R.id.editText_Email_Address);


        // Country is fixed to India and cannot take focus, so its emptiness check below always
        // passes.
        editText_CountryPayment.setFocusable(false);
        editText_CountryPayment.setFocusableInTouchMode(false);
        editText_CountryPayment.setClickable(false);
        editText_CountryPayment.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editText_CountryPayment.setText("India");
        SharedPreferences sharedPref = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        String address = sharedPref.getString("address", "");
        String email = sharedPref.getString(Constants.EMAIL, "");
        editText_EmailID.setText(email);
        // A non-empty saved email locks the field; an empty one leaves it editable.
        if (!editText_EmailID.getText().toString().equalsIgnoreCase("")) {
            editText_EmailID.setEnabled(false);
            editText_EmailID.setFocusable(false);
            editText_EmailID.setFocusableInTouchMode(false);
            editText_EmailID.setClickable(false);
            editText_EmailID.setBackgroundResource(R.drawable.edit_text_grey_bg);
        }
        // Saved details are restored only when a saved address exists. The country field shows
        // India whatever was saved.
        if (!isEmptyString(address)) {
            zipForPayment = sharedPref.getString("zip_code", "");
            cityForPayment = sharedPref.getString("city", "");
            stateForPayment = sharedPref.getString("state", "");
            countryPayment = sharedPref.getString("country", "");
            editText_AddressForPayment.setText(address);
            editText_zipForPayment.setText(zipForPayment);
            editText_cityForPayment.setText(cityForPayment);
            editText_stateForPayment.setText(stateForPayment);
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Fields are checked in the order email, address, zip, city, state, country.
                    // The first failure gets an error, and each branch clears the error on the
                    // field checked just before it.
                    if (editText_EmailID.getText().toString().equals("")) {
                        editText_EmailID.setError(null);
                        editText_EmailID.setError("Enter EMAIL ID");
                    }else if (isEmptyString(editText_AddressForPayment.getText().toString())) {
                        editText_AddressForPayment.setError("Enter Address");
                    } else if (editText_zipForPayment.getText().toString().equals("")) {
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
                        // Stored in fields before the request because submitOrderId reads them
                        // from there, and saved to preferences so the next booking can prefill
                        // them.
                        addressForPayment = editText_AddressForPayment.getText().toString();
                        zipForPayment = editText_zipForPayment.getText().toString();
                        cityForPayment = editText_cityForPayment.getText().toString();
                        stateForPayment = editText_stateForPayment.getText().toString();
                        countryPayment = editText_CountryPayment.getText().toString();
                        emailIdForPayment = editText_EmailID.getText().toString();
                        SharedPreferences sharedPref = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("address", addressForPayment);
                        editor.putString("zip_code", zipForPayment);
                        editor.putString("city", cityForPayment);
                        editor.putString("state", stateForPayment);
                        editor.putString("country", countryPayment);
                        editor.putString(Constants.EMAIL, emailIdForPayment);
                        editor.apply();
                        // The dialog closes as soon as the request is queued; its outcome arrives
                        // in submitOrderId's callback.
                        submitOrderId();
                        dialogAddAddressForBooking.dismiss();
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
     * Posts the billing details and amount for the stored order id. Only a success of 1 continues
     * to the payment page; anything else shows a toast and leaves the user here.
     */
    private void submitOrderId() {
        /*Getting user id from session*/
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences sharedPref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int loginUserId = sharedPref.getInt(Constants.USER_ID, 0);
        String userID = String.valueOf(loginUserId);
        // Reads the name and mobile from the profile response, so it relies on getMyProfile having
        // succeeded earlier.
        mService.clubOrderUpdatePaymentInfoAPI(userID, orderIdToSend, responseClassUserDetails.getData().getUser().getName(), addressForPayment,emailIdForPayment,cityForPayment, zipForPayment, stateForPayment, countryPayment,responseClassUserDetails.getData().getUser().getMobile(), selectedPriceForPayment).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ClubOrderResponse response_article = response.body();
                        if (response_article != null) {
                            if (response_article.getSuccess() == 1) {
                                paymentPageRedirect(orderIdToSend);
                            } else {
                                Toast.makeText(context, response_article.getData().getMessage(), Toast.LENGTH_SHORT).show();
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*this method will redirect to Payment Page*/
    private void paymentPageRedirect(String orderId) {
        // Passes the order, amount and billing details to WebViewActivity. The amount is the
        // unformatted selectedPriceForPayment, for example "413.0".
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", String.valueOf(orderId));
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", selectedPriceForPayment);

        // Redirect and cancel both point to the same handler path on the API base URL.
        intent.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");
        intent.putExtra("billing_name", responseClassUserDetails.getData().getUser().getName());
        intent.putExtra("billing_address", addressForPayment);
        intent.putExtra("billing_zip", zipForPayment);
        intent.putExtra("billing_city", cityForPayment);
        intent.putExtra("billing_state", stateForPayment);
        intent.putExtra("billing_country", countryPayment);
        intent.putExtra("billing_tel", responseClassUserDetails.getData().getUser().getMobile());
        intent.putExtra("billing_email", emailIdForPayment);
        // Always false from this screen, since only its declaration assigns it.
        intent.putExtra("isDailyProductOrNot", isDailyProductOrNot);
        context.startActivity(intent);

    }
}
