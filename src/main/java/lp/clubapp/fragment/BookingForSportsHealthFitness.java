/*
 * Runs a booking screen for one club product. The product, its plan types and its product types
 * come from the fragment arguments, and they fill the member, package and plan choices; the picked
 * start date then sets an end date according to the package id. When the view is created, three
 * independent requests (profile, payment fee settings, secondary members) start, and their
 * callbacks fill shared fields that the spinners, the price label and the submit calls read later.
 * Pressing Book validates the choices and sends one of four submissions: a multipart coaching
 * enquiry, a direct booking without a slot, a slot list followed by a slot booking, or a plain
 * booking. A successful order then asks for a billing address, updates the order with it and opens
 * a web view carrying the payment parameters.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nononsenseapps.filepicker.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.activity.WebViewActivity;
import lp.clubapp.adapter.SlotsSelectListAdapter;
import lp.clubapp.model_class.booking_details_sports_health.Product;
import lp.clubapp.model_class.booking_slot_daily_products.BookingSlotOfDailyProductsAPI;
import lp.clubapp.model_class.booking_slot_daily_products.Slot;
import lp.clubapp.model_class.club_order.ClubOrderResponse;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.product_plan_type.Data;
import lp.clubapp.model_class.secondary_membership_details.SecondaryMembershipDetails;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;
import lp.clubapp.utils.FontManager;
import lp.clubapp.utils.MultimediaPickerActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the date picker callback and the slot adapter's click callback. Almost all state
 * lives in fields that the asynchronous callbacks share. The host activity must provide the
 * toolbar, bottom_navigation_view and gif_loader views, because the fragment looks them up on the
 * activity and not on its own layout.
 */
public class BookingForSportsHealthFitness extends Fragment implements DatePickerDialog.OnDateSetListener, SlotsSelectListAdapter.ItemClickListener {
    private DatePickerDialog bookingDatePickerDialog;
    /**
     * Pattern used for both date fields. parseDateToyyyyMMdd parses the same "dd-MM-yyyy" pattern
     * before sending dates to the server, so changing it here means changing both methods.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    View rootView;
    EditText bookingDateEditText;
    EditText endingDateEditText, commentEditText;
    EditText mobileEditText, emailEditText, nameEditText;
    /**
     * selectedCatID is the "selectedID" argument and is sent as the category id when slots are
     * requested. memberIdString stays empty until a real member is chosen, and an empty value
     * blocks booking. memberNameStringSelected holds the chosen display name for the couple check.
     */
    String selectedCatID = "", memberNameStringSelected = "", memberIdString = "";
    /**
     * selectedPackage is the plan type id string. It picks the end-date rule in onDateSet and the
     * daily flag. selectedPlan is the product type. Book refuses to proceed while either is empty
     * or the literal text "null".
     */
    String selectedPackage = "", selectedPlan = "";
    Spinner membersSpinner, selectCoupleMemberSpinner, packageSpinner, planSpinner;
    /**
     * The id lists run parallel to the title lists: index i in one belongs to index i in the
     * other, and index 0 holds a prompt with an empty id, so spinner positions map straight onto
     * ids.
     */
    ArrayList<String> packageIDStringArrayList, planIDStringArrayList;
    ArrayList<String> packageStringArrayList, planStringArrayList;
    ArrayList<String> memberStringArrayList, memberIdArrayList;
    int idOfSubMember;
    ArrayAdapter<String> membersStringArrayAdapter;
    RadioGroup memberNonMember;
    Button bookingButton, selectFileButton;
    TextView totalPriceTextView;
    PaymentOptionFeesAPI responseClassPaymentOptionFeesAPI;
    /**
     * orderIdToSend is written by a successful booking response and read later by submitOrderId
     * and paymentPageRedirect, so the address step must not start before a booking succeeds.
     */
    String orderIdToSend, cityForPayment;
    /**
     * Member id sent with every submission. It is empty for the prompt, the user's own id for
     * Self, and a secondary member's id otherwise.
     */
    String orderMemberId = "";
    /**
     * Billing details filled only when the address dialog's Add button passes validation, then
     * sent with the order update and to the payment page.
     */
    String zipForPayment, addressForPayment, stateForPayment, countryPayment;
    /**
     * coupleMemberString and coupleMemberIdString hold the second spinner's choice.
     * selectedPriceForPayment is the amount string sent with the order update and to the payment
     * page. Either the fee callback or the member/non-member radio sets it, whichever ran last.
     */
    String coupleMemberString, coupleMemberIdString, selectedPriceForPayment;
    Data dataOfClubProductPlanTypeAPI;
    lp.clubapp.model_class.club_product_type.Data dataProductTypeCall;
    Product dataFor_details_sports_healthProduct;
    private Activity context;
    /**
     * mService handles normal calls. mServiceForUpload is built with a longer timeout and is used
     * only for the multipart coaching submission.
     */
    private RetroFitService mService, mServiceForUpload;
    UserDetails responseClassUserDetails;
    SecondaryMembershipDetails responseClassSecondaryMembershipDetails;
    ConnectionDetector _connectionDetector;
    /**
     * Shared loader overlay from the host activity. Each request shows it and hides it in both
     * callbacks, so with parallel requests the first to finish hides it.
     */
    private View gifImageCallView;
    /**
     * Computed once in initialiseAndSetUI from selectedPackage. It sets the date picker's upper
     * bound, decides whether Book fetches slots first, and adds the slot extras on the payment
     * page.
     */
    boolean isDailyProductOrNot = false;
    private Dialog dialogSlotBook, dialogAddAddressForBooking, dialogPaymentFee;
    /**
     * Request code that onActivityResult matches to accept the picked file.
     */
    private int FILE_CODE_FOR_UPLOAD_FILES = 13;
    /**
     * Last file picked; submitBookingWithForm uploads it as the coaching form.
     */
    File file;
    EditText selectFileEditText;
    Snackbar snackbar;
    /**
     * Set by submitBookingForDailyProduct to "0" for slotless products or to the chosen slot's id,
     * and passed to the payment page for daily products.
     */
    String slotId = "";

    /**
     * Counts null, whitespace-only and the literal text "null" as empty after trimming: " null "
     * gives true, while " 0 " gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Same as isEmptyString, with a trimmed "0" also counting as empty: " 0 " gives true, but
     * "0.00" gives false because only exact text is compared.
     */
    private static boolean isEmptyOrZero(String text) {
        return (text == null || text.trim().equals("null") || text.trim().equals("0") || text.trim().length() <= 0);
    }

    //For Email Validation
    private static boolean isValidEmail(CharSequence target) {
        // Null gives false; otherwise the text must match the platform's email address pattern in
        // full.
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Fee figures, null until the fee response arrives. The fee callback and the non-member branch
     * set them, and the fee breakdown dialog shows them.
     */
    Float convenience_fee, cgstCharges, sgstCharges, totalAmountToPay, totalAmountToPayForNonMember;
    TextView fareBreakupTextView;
    /**
     * Convenience fee as a two-decimal string. Every submission call sends it, so it must be set
     * by the fee callback before Book is used.
     */
    String totalConvenienceFee;

    @Override
    public void onPause() {
        // Shows the bottom navigation again when the screen leaves, because onCreateView and
        // onResume hide it.
        BottomNavigationView mBottomNavigation = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        mBottomNavigation.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden again on every resume, since the screen may come back after another screen made
        // it visible.
        BottomNavigationView mBottomNavigation = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        mBottomNavigation.setVisibility(View.GONE);

        // After the activity is recreated, the picker dialog survives but its listener does not.
        // It is found by the same tag that setDateTimeField uses and reattached to this fragment.
        DatePickerDialog dpd = (DatePickerDialog) context.getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CODE_FOR_UPLOAD_FILES && resultCode == Activity.RESULT_OK) {
            // Each returned Uri overwrites file, so the last one wins and its name is shown. The
            // picker is opened with multiple selection off.
            List<Uri> files = Utils.getSelectedFilesFromResult(data);
            for (Uri uri : files) {
                file = Utils.getFileForUri(uri);
                selectFileEditText.setText(file.getName());

            }
        }
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + monthOfYear + "/" + year;
        Calendar newDate = Calendar.getInstance();
        Calendar newDate2 = Calendar.getInstance();
        // newDate keeps the current time of day, but only the date part is formatted. The booking
        // date is written first so that the weekday checks below can clear it again.
        newDate.set(year, monthOfYear, dayOfMonth);
        bookingDateEditText.setText(dateFormatter.format(newDate.getTime()));
        // Packages "1" and "2" fall through into the "3", "8", "9" block. Any package id not
        // listed here sets only the booking date and leaves the ending date unchanged.
        switch (selectedPackage) {
            case "1":
            case "2":

            case "3":
            case "8":
            case "9":
                // For these packages the booking covers a single day, so the ending date equals
                // the picked date.
                newDate2.set(year, monthOfYear, dayOfMonth);
                endingDateEditText.setText(dateFormatter.format(newDate2.getTime()));
                // Package "2" accepts only Saturday or Sunday. A weekday clears both fields and
                // shows a toast.
                if (selectedPackage.equals("2")) {
                    if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || newDate.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY || newDate.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ||
                            newDate.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY || newDate.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                        bookingDateEditText.setText("");
                        endingDateEditText.setText("");

                        Toast.makeText(context, "Wrong date selected", Toast.LENGTH_SHORT).show();

                    }
                }
                // Package "1" is the reverse: it accepts Monday to Friday and clears both fields
                // for a weekend day.
                if (selectedPackage.equals("1")) {
                    if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        Toast.makeText(context, "Wrong date selected", Toast.LENGTH_SHORT).show();
                        bookingDateEditText.setText("");
                        endingDateEditText.setText("");

                    }
                }
                break;
            case "4":
                //1 month
                newDate2.set(year, monthOfYear + 1, dayOfMonth - 1);
                endingDateEditText.setText(dateFormatter.format(newDate2.getTime()));

                break;
            case "5":
                //3 months
                newDate2.set(year, monthOfYear + 3, dayOfMonth - 1);
                endingDateEditText.setText(dateFormatter.format(newDate2.getTime()));

                break;
            case "6":
                //6 months
                newDate2.set(year, monthOfYear + 6, dayOfMonth - 1);
                endingDateEditText.setText(dateFormatter.format(newDate2.getTime()));

                break;
            case "7":
                //yearly
                newDate2.set(year + 1, monthOfYear, dayOfMonth - 1);
                endingDateEditText.setText(dateFormatter.format(newDate2.getTime()));

                break;


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_for_sports_karate, container, false);
        // context must be set before any other method runs, because the helpers, dialogs and
        // callbacks all use it.
        context = getActivity();

        mService = ApiUtils.getRetrofitService();
        // Separate client with a longer timeout, used only for the file upload in
        // submitBookingWithForm.
        mServiceForUpload = ApiUtils.getRetrofitServiceWith60secTimeOut();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        BottomNavigationView mBottomNavigation = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        mBottomNavigation.setVisibility(View.GONE);
        _connectionDetector = new ConnectionDetector(context);
        // getArguments must be non-null here. "selectedID" becomes the category id sent with the
        // slot request.
        selectedCatID = getArguments().getString("selectedID");
        // Must run before the requests below, because their callbacks write into the views, lists
        // and adapter it creates.
        initialiseAndSetUI();

        fareBreakupTextView = (TextView) rootView.findViewById(R.id.tv_fare_breakup);
        // Adds the underline flag to the existing paint flags so that the fare breakup text looks
        // like a link.
        fareBreakupTextView.setPaintFlags(fareBreakupTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fareBreakupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogPaymentFee();
            }
        });

        // The three requests run in parallel and may finish in any order. Offline, the screen
        // shows a toast and closes at once.
        if (_connectionDetector.isConnectingToInternet()) {
            getMyProfile();


            getPaymentOptionFeesAPI();
            getSecondaryMembershipDetailsAPI();
        } else {
            Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            context.onBackPressed();
        }
        return rootView;
    }

    private void getSecondaryMembershipDetailsAPI() {
        // The user id comes from the login preferences, with 0 when none is stored.
        final SharedPreferences sharedPreference = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = sharedPreference.getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getSecondaryMembershipDetailsAPI(userId).enqueue(new Callback<SecondaryMembershipDetails>() {
            @Override
            public void onResponse(@NonNull Call<SecondaryMembershipDetails> call, @NonNull Response<SecondaryMembershipDetails> response) {

                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassSecondaryMembershipDetails = response.body();
                        if (responseClassSecondaryMembershipDetails != null) {
                            if (responseClassSecondaryMembershipDetails.getSuccess() == 1) {
                                // Each secondary member is appended after "Select Member" and
                                // "Self", so spinner position p maps to secondary index p minus 2.
                                // Nothing is added when the stored role is "SECONDARY"; the
                                // default is "PRIMARY". The adapter is notified after each
                                // addition.
                                for (int i = 0; i < responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().size(); i++) {
                                    if ((!sharedPreference.getString(Constants.PRIMARY_SECONDARY, "PRIMARY").equals("SECONDARY"))) {
                                        try {
                                            memberStringArrayList.add(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(i).getName());
                                            memberIdArrayList.add(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(i).getId());
                                            membersStringArrayAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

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
                // A failed request closes the screen before the toast shows.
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
     * Builds and shows the booking date picker, with today as the earliest day.
     */
    private void setDateTimeField() {

        Calendar newCalendar1 = Calendar.getInstance();
        // The picker opens on today, and today is also the earliest day allowed.
        bookingDatePickerDialog = DatePickerDialog.newInstance(BookingForSportsHealthFitness.this, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));
        bookingDatePickerDialog.setMinDate(newCalendar1);

        // Daily packages allow today plus six days, seven days in all. Calendar is lenient, so on
        // day 28 the value 34 rolls into the next month; setting month and year back to their
        // current values leaves that rollover intact.
        if (isDailyProductOrNot) {
            Calendar currentDate = Calendar.getInstance();
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH);
            Calendar maxDate = Calendar.getInstance();
            int date = maxDate.get(Calendar.DAY_OF_MONTH);
            maxDate.set(Calendar.DAY_OF_MONTH, date + 6);
            maxDate.set(Calendar.MONTH, currentMonth);
            maxDate.set(Calendar.YEAR, currentYear);
            bookingDatePickerDialog.setMaxDate(maxDate);
        } else {
            // Other packages may start up to two years ahead: tomorrow's day of month, same month,
            // current year plus two. On day 10 the limit is day 11 of the same month two years
            // later.
            Calendar currentDate = Calendar.getInstance();
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH);
            Calendar maxDate = Calendar.getInstance();
            int date = maxDate.get(Calendar.DAY_OF_MONTH);
            maxDate.set(Calendar.DAY_OF_MONTH, date + 1);
            maxDate.set(Calendar.MONTH, currentMonth);
            maxDate.set(Calendar.YEAR, currentYear + 2);
            bookingDatePickerDialog.setMaxDate(maxDate);
        }


        if (isDailyProductOrNot) {
            Calendar currentDate = Calendar.getInstance();
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH);
            Calendar maxDate = Calendar.getInstance();
            int date = maxDate.get(Calendar.DAY_OF_MONTH);
            maxDate.set(Calendar.DAY_OF_MONTH, date + 6);
            maxDate.set(Calendar.MONTH, currentMonth);
            maxDate.set(Calendar.YEAR, currentYear);
            bookingDatePickerDialog.setMaxDate(maxDate);
        } else {
            Calendar currentDate = Calendar.getInstance();
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH);
            Calendar maxDate = Calendar.getInstance();
            int date = maxDate.get(Calendar.DAY_OF_MONTH);
            maxDate.set(Calendar.DAY_OF_MONTH, date + 1);
            maxDate.set(Calendar.MONTH, currentMonth);
            maxDate.set(Calendar.YEAR, currentYear + 2);
            bookingDatePickerDialog.setMaxDate(maxDate);
        }
        // This tag must match the lookup in onResume so that the listener can be reattached after
        // recreation.
        bookingDatePickerDialog.show(context.getFragmentManager(), "Datepickerdialog");
    }

    private void initialiseAndSetUI() {

        try {
            // Reads the product from the arguments. A missing product throws here and is caught,
            // leaving selectedPackage and selectedPlan as their empty defaults.
            dataFor_details_sports_healthProduct = getArguments().getParcelable("dataFor_details_sports_healthProduct");
            selectedPackage = dataFor_details_sports_healthProduct.getProductPlanType();
            selectedPlan = dataFor_details_sports_healthProduct.getProductType();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        toolbarTitle.setSingleLine(true);
        toolbarTitle.setMarqueeRepeatLimit(5);
        toolbarTitle.setSelected(true);
        try {
            // The title is the "title" argument and the product title, both upper-cased and joined
            // by a dash; a missing value is caught and leaves the title unchanged.
            toolbarTitle.setText(getArguments().getString("title").toUpperCase() + "-" + dataFor_details_sports_healthProduct.getTitle().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        selectFileButton = (Button) rootView.findViewById(R.id.btn_select_file);
        selectFileEditText = (EditText) rootView.findViewById(R.id.editText_select_file);
        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the file picker for a single file, with directory creation off, mode value
                // 0, starting at the external storage root; the result returns through
                // onActivityResult.
                Intent i = new Intent(context, MultimediaPickerActivity.class);
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                i.putExtra("nononsense.intent.MODE", 0);
                i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
                startActivityForResult(i, FILE_CODE_FOR_UPLOAD_FILES);
            }
        });


        totalPriceTextView = (TextView) rootView.findViewById(R.id.tv_total_price);
        nameEditText = (EditText) rootView.findViewById(R.id.et_booking_us_name);
        commentEditText = (EditText) rootView.findViewById(R.id.et_booking_us_message);
        emailEditText = (EditText) rootView.findViewById(R.id.et_booking_email);
        mobileEditText = (EditText) rootView.findViewById(R.id.et_booking_us_phone);
        bookingDateEditText = (EditText) rootView.findViewById(R.id.et_booking_us_date_booking);
        endingDateEditText = (EditText) rootView.findViewById(R.id.et_booking_us_date_ending_booking);
        bookingDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A date can be picked only after a package is known, because onDateSet branches
                // on selectedPackage.
                if (isEmptyString(selectedPackage)) {
                    try {
                        snackbar = Snackbar.make(rootView, "Select Package", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (snackbar != null) {
                            snackbar.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If reading the coaching flag throws, opening the picker is tried again from
                    // the catch. The Select Plan snackbar appears only when that second attempt
                    // also throws.
                    try {
                        if (dataFor_details_sports_healthProduct.getIsCoachingProduct() == 1)
                            setDateTimeField();
                        else
                            setDateTimeField();
                    } catch (Exception e) {
                        try {
                            setDateTimeField();
                        } catch (Exception ex) {
                            try {
                                snackbar = Snackbar.make(rootView, "Select Plan", Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            } catch (Exception eq) {
                            }
                        }
                    }
                }

            }
        });
        // Name, email and mobile are read-only and grey. Only the profile or the chosen member
        // fills them, and those values are what the submissions send.
        nameEditText.setFocusable(false);
        nameEditText.setFocusableInTouchMode(false);
        nameEditText.setClickable(false);
        emailEditText.setFocusable(false);
        emailEditText.setFocusableInTouchMode(false);
        emailEditText.setClickable(false);
        mobileEditText.setFocusable(false);
        mobileEditText.setFocusableInTouchMode(false);
        mobileEditText.setClickable(false);
        nameEditText.setBackgroundResource(R.drawable.edit_text_grey_bg);
        emailEditText.setBackgroundResource(R.drawable.edit_text_grey_bg);
        mobileEditText.setBackgroundResource(R.drawable.edit_text_grey_bg);
        membersSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_member_id);

        selectCoupleMemberSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_second_member);


        packageSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_package);
        planSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_plan);
        memberNonMember = (RadioGroup) rootView.findViewById(R.id.radioGroup_memberNonMember);
        bookingButton = (Button) rootView.findViewById(R.id.btn_book_now);

        packageStringArrayList = new ArrayList<>();
        packageIDStringArrayList = new ArrayList<>();

        planStringArrayList = new ArrayList<>();
        planIDStringArrayList = new ArrayList<>();
        memberStringArrayList = new ArrayList<>();
        memberIdArrayList = new ArrayList<>();

        // Prompt entries at index 0 with empty ids keep the title and id lists aligned with
        // spinner positions.
        packageStringArrayList.add("Select Package");
        packageIDStringArrayList.add("");

        planStringArrayList.add("Select Plan");
        planIDStringArrayList.add("");

        // Positions 0 and 1 are fixed: the prompt with an empty id, and "Self" with the logged-in
        // user id, or "-1" when none is stored. Secondary members are appended later by their
        // callback.
        memberStringArrayList.add("Select Member");
        memberStringArrayList.add("Self");
        memberIdArrayList.add("");
        memberIdArrayList.add(String.valueOf(context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, -1)));
        try {
            dataOfClubProductPlanTypeAPI = getArguments().getParcelable("dataOfClubProductPlanTypeAPI");
            if (dataOfClubProductPlanTypeAPI != null) {
                // With more than one plan type the package list is filled. With exactly one, its
                // id replaces selectedPackage and the spinner is hidden. An empty list makes
                // get(0) throw, which is caught and keeps the product's own plan type.
                if (dataOfClubProductPlanTypeAPI.getProductplantype().size() > 1) {
                    for (int i = 0; i < dataOfClubProductPlanTypeAPI.getProductplantype().size(); i++) {
                        packageStringArrayList.add(dataOfClubProductPlanTypeAPI.getProductplantype().get(i).getTitle());
                        packageIDStringArrayList.add(dataOfClubProductPlanTypeAPI.getProductplantype().get(i).getId());
                    }
                } else {
                    selectedPackage = dataOfClubProductPlanTypeAPI.getProductplantype().get(0).getId();
                    packageSpinner.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Product types fill the plan list in order, with their ids kept at matching
            // positions.
            dataProductTypeCall = getArguments().getParcelable("dataProductTypeCall");
            if (dataProductTypeCall != null)
                for (int i = 0; i < dataProductTypeCall.getProducttype().size(); i++) {
                    planStringArrayList.add(dataProductTypeCall.getProducttype().get(i).getTitle());
                    planIDStringArrayList.add(dataProductTypeCall.getProducttype().get(i).getId());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Packages "1", "2", "3", "8" and "9" count as daily. The flag is computed once, after any
        // single plan type override above.
        switch (selectedPackage) {
            case "3":
            case "1":
            case "2":
            case "8":
            case "9":
                isDailyProductOrNot = true;
                break;
            default:
                isDailyProductOrNot = false;
                break;
        }


        membersStringArrayAdapter = new ArrayAdapter<>(context, R.layout.custom_txtview_spinner, memberStringArrayList);
        membersStringArrayAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        membersSpinner.setAdapter(membersStringArrayAdapter);
        // Both spinners share one adapter and list, so secondary members added later appear in
        // both and positions mean the same in each.
        selectCoupleMemberSpinner.setAdapter(membersStringArrayAdapter);
        // The second member spinner is shown only when the product's couple flag is exactly "YES".
        if (dataFor_details_sports_healthProduct.getIsCouple().equals("YES"))
            selectCoupleMemberSpinner.setVisibility(View.VISIBLE);


        final ArrayAdapter<String> packageStringArrayAdapter = new ArrayAdapter<>(context, R.layout.custom_txtview_spinner, packageStringArrayList);
        packageStringArrayAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        packageSpinner.setAdapter(packageStringArrayAdapter);
        final ArrayAdapter<String> planSpinnerStringArrayAdapter = new ArrayAdapter<>(context, R.layout.custom_txtview_spinner, planStringArrayList);
        planSpinnerStringArrayAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        planSpinner.setAdapter(planSpinnerStringArrayAdapter);
        membersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recolours the selected text white after each selection. A missing child view is
                // caught.
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                memberNameStringSelected = "";
                // The prompt clears every member id and ordered_for_whom, so Book fails its member
                // check, and refills the details from the profile if it has loaded.
                if (position == 0) {
                    context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

                    memberIdString = "";
                    ordered_for_whom = "";
                    orderMemberId = "";
                    try {
                        if (responseClassUserDetails != null) {

                            if (!isEmptyString(responseClassUserDetails.getData().getUser().getName())) {
                                nameEditText.setText(responseClassUserDetails.getData().getUser().getName());
                            } else
                                nameEditText.setText("");
                            if (!isEmptyString(responseClassUserDetails.getData().getUser().getMobile())) {
                                mobileEditText.setText(responseClassUserDetails.getData().getUser().getMobile());
                            } else
                                mobileEditText.setText("");
                            if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail())) {
                                emailEditText.setText(responseClassUserDetails.getData().getUser().getEmail());

                            } else
                                emailEditText.setText("");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // For any real choice, memberIdString and orderMemberId take the id at the
                    // same position, and the name is kept for the couple spinner's duplicate
                    // check.
                    memberIdString = memberIdArrayList.get(position);
                    orderMemberId = memberIdArrayList.get(position);
                    memberNameStringSelected = memberStringArrayList.get(position);
                    if (position == 1) {
                        // "SELF" is sent as ordered_for_whom, and the user's own profile supplies
                        // the details; a missing profile is caught and leaves the fields as they
                        // were.
                        ordered_for_whom = "SELF";
                        try {
                            if (!isEmptyString(responseClassUserDetails.getData().getUser().getName())) {
                                nameEditText.setText(responseClassUserDetails.getData().getUser().getName());
                            } else
                                nameEditText.setText("");
                            if (!isEmptyString(responseClassUserDetails.getData().getUser().getMobile())) {
                                mobileEditText.setText(responseClassUserDetails.getData().getUser().getMobile());
                            } else
                                mobileEditText.setText("");
                            if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail())) {
                                emailEditText.setText(responseClassUserDetails.getData().getUser().getEmail());

                            } else
                                emailEditText.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // entries after "Select Member" and "Self" are the secondary members
                        orderMemberId = responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(position - 2).getId();
                        nameEditText.setText(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(position - 2).getName());
                        mobileEditText.setText(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(position - 2).getMobile());
                        emailEditText.setText(responseClassSecondaryMembershipDetails.getData().getSecondaryUserDetails().get(position - 2).getEmail());
                        // Secondary members are sent as "SUB_MEMBER", with their own name, mobile
                        // and email copied into the read-only fields.
                        ordered_for_whom = "SUB_MEMBER";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        selectCoupleMemberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The prompt position clears the second member; other positions take the name and
                // the id at the same index in the shared lists.
                if (position == 0) {
                    coupleMemberString = "";
                    coupleMemberIdString = "";


                } else {
                    coupleMemberString = parent.getItemAtPosition(position).toString();
                    coupleMemberIdString = memberIdArrayList.get(position);

                    // The check compares display names with the main member's name. A match resets
                    // the spinner to the prompt, which fires this listener again with position 0
                    // and leaves both fields empty.
                    if (coupleMemberString.equals(memberNameStringSelected)) {
                        coupleMemberString = "";
                        coupleMemberIdString = "";
                        selectCoupleMemberSpinner.setSelection(0);
                        Toast.makeText(context, "Please select another member", Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        try {
            // Only coaching products show the file picker; if reading the flag throws, both views
            // are hidden.
            if (dataFor_details_sports_healthProduct.getIsCoachingProduct() == 1) {
                selectFileButton.setVisibility(View.VISIBLE);
                selectFileEditText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            selectFileButton.setVisibility(View.GONE);
            selectFileEditText.setVisibility(View.GONE);
        }

        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (member, package, plan, booking date) and the first failure
                // stops. A missing member also opens the member spinner.
                if (isEmptyString(memberIdString)) {
                    membersSpinner.requestFocus();
                    membersSpinner.performClick();

                    Toast.makeText(context, "Please select the Member", Toast.LENGTH_SHORT).show();
                } else if (isEmptyString(selectedPackage)) {
                    Toast.makeText(context, "Select Package", Toast.LENGTH_SHORT).show();
                } else if (isEmptyString(selectedPlan)) {
                    Toast.makeText(context, "Select Plan", Toast.LENGTH_SHORT).show();
                } else if (isEmptyString(bookingDateEditText.getText().toString())) {
                    Toast.makeText(context, "Select booking Date", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        Log.e("isCoachingProduct", "=" + dataFor_details_sports_healthProduct.getIsCoachingProduct());
                        // Coaching products send a multipart enquiry and never reach the payment
                        // steps.
                        if (dataFor_details_sports_healthProduct.getIsCoachingProduct() == 1) {//isCoachingProduct
                            Log.e("isCoachingProduct", "is isCoachingProduct");
                            try {
                                submitBookingWithForm();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e("isCoachingProduct", "not isCoachingProduct");
                            Log.e("isDailyProduct", "=" + isDailyProductOrNot);
                            Log.e("productId", "=" + dataFor_details_sports_healthProduct.getId());
                            Log.e("getCategoryId", "=" + dataFor_details_sports_healthProduct.getCategoryId());

                            // The listed product ids book straight away without a slot list. Any
                            // other product fetches slots first when it is daily, or makes a plain
                            // booking when it is not.
                            String checkId = dataFor_details_sports_healthProduct.getId();
                            switch (checkId) {
                                case "127":
                                case "80":
                                case "81":
                                case "84":
                                case "82":
                                case "90":
                                case "129":
                                case "87":
                                case "123":
                                case "124":
                                case "125":
                                case "131":
                                case "132":
                                case "133":
                                case "134":
                                case "136":
                                case "137":
                                case "170":
                                case "189":
                                case "223":
                                case "224":
                                    submitBookingForDailyProduct();
                                    break;
                                default:
                                    if (isDailyProductOrNot) {
                                        getListOfAvailableSlots();
                                    } else {
                                        submitBooking();
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // If anything in the try throws, the catch runs the same id-based routing
                        // again without the coaching check.
                        e.printStackTrace();
                        Log.e("isCoachingProduct", "not isCoachingProduct");
                        Log.e("productId", "=" + dataFor_details_sports_healthProduct.getId());
                        Log.e("getCategoryId", "=" + dataFor_details_sports_healthProduct.getCategoryId());
                        String checkCategoryId = dataFor_details_sports_healthProduct.getId();
                        switch (checkCategoryId) {
                            case "127":
                            case "80":
                            case "81":
                            case "84":
                            case "82":
                            case "90":
                            case "129":
                            case "87":
                            case "123":
                            case "124":
                            case "125":
                            case "131":
                            case "132":
                            case "133":
                            case "134":
                            case "136":
                            case "137":
                            case "170":
                            case "189":
                            case "223":
                            case "224":
                                submitBookingForDailyProduct();
                                break;
                            default:
                                if (isDailyProductOrNot)
                                    getListOfAvailableSlots();
                                else
                                    submitBooking();
                                break;
                        }


                    }
                }
            }
        });

        memberNonMember.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton_member) {
                    try {
                        // Member mode restores the member spinner, the Book button and the
                        // read-only grey fields. Dismissing the snackbar comes last in the block,
                        // so a null snackbar skips only that step.
                        membersSpinner.setVisibility(View.VISIBLE);
                        bookingButton.setVisibility(View.VISIBLE);
                        nameEditText.setFocusable(false);
                        nameEditText.setFocusableInTouchMode(false);
                        nameEditText.setClickable(false);
                        emailEditText.setFocusable(false);
                        emailEditText.setFocusableInTouchMode(false);
                        emailEditText.setClickable(false);
                        mobileEditText.setFocusable(false);
                        mobileEditText.setFocusableInTouchMode(false);
                        mobileEditText.setClickable(false);
                        nameEditText.setBackgroundResource(R.drawable.edit_text_grey_bg);
                        emailEditText.setBackgroundResource(R.drawable.edit_text_grey_bg);
                        mobileEditText.setBackgroundResource(R.drawable.edit_text_grey_bg);
                        snackbar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Refills the details from the loaded profile; a profile that has not
                        // loaded yet throws here and is caught.
                        if (!isEmptyString(responseClassUserDetails.getData().getUser().getName())) {
                            nameEditText.setText(responseClassUserDetails.getData().getUser().getName());
                        } else
                            nameEditText.setText("");
                        if (!isEmptyString(responseClassUserDetails.getData().getUser().getMobile())) {
                            mobileEditText.setText(responseClassUserDetails.getData().getUser().getMobile());
                        } else
                            mobileEditText.setText("");
                        if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail())) {
                            emailEditText.setText(responseClassUserDetails.getData().getUser().getEmail());

                        } else
                            emailEditText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (dataFor_details_sports_healthProduct != null) {


                            // The label uses totalAmountToPay from the fee callback. The payable
                            // amount switches back to the member total, undoing any non-member
                            // value.
                            totalPriceTextView.setText("Member Price: " + context.getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPay));
                            // isEmptyOrZero treats empty, "null" and "0" alike, so members cannot
                            // book a product with no member price or a price of 0.
                            if (isEmptyOrZero(dataFor_details_sports_healthProduct.getMemberPrice())) {
                                bookingButton.setVisibility(View.GONE);
                            }
                            selectedPriceForPayment = "" + totalAmountToPay;
                    }
                } else if (checkedId == R.id.radioButton_non_member) {
                    try {
                        // Non-member mode always clears the details, hides Book and shows the
                        // not-allowed snackbar. It still computes a label and a payable amount
                        // below.
                        membersSpinner.setVisibility(View.GONE);
                        emailEditText.setText("");
                        mobileEditText.setText("");
                        nameEditText.setText("");
                        bookingButton.setVisibility(View.GONE);
                        snackbar = Snackbar.make(rootView, "Booking not allowed for non member", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        if (dataFor_details_sports_healthProduct != null) {
                            // The non-member price is shown only when the product's flag is
                            // exactly "YES".
                            if (dataFor_details_sports_healthProduct.getIsAllowedNonMember().equals("YES")) {
                                // isEmptyOrZero being true here means there is no guest fee (empty,
                                // "null" or "0"), so only the non-member price is charged. The fee
                                // base is 0, so cgst and sgst are 0 and the total is the bare
                                // price: "300" shows as 300.00.
                                if (isEmptyOrZero(dataFor_details_sports_healthProduct.getGuestFee())) {

                                    Float amtPerTran = Float.valueOf(dataFor_details_sports_healthProduct.getNonMemberPrice()) * Float.valueOf
                                            (responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));
                                    convenience_fee = Float.valueOf(0)/100;
                                    cgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                                    sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                                    cgstCharges = cgstCharges / 100;
                                    sgstCharges = sgstCharges / 100;
                                    totalAmountToPayForNonMember = Float.valueOf(dataFor_details_sports_healthProduct.getNonMemberPrice()) + sgstCharges + cgstCharges + (Float.valueOf(0)/100);
                                    totalConvenienceFee = String.format("%.2f", sgstCharges + cgstCharges + (Float.valueOf(0)/100));

                                    totalPriceTextView.setText("Non Member Price: " + context.getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPayForNonMember));
                                    selectedPriceForPayment = String.format("%.2f", totalAmountToPayForNonMember);
                                } else if (!isEmptyOrZero(dataFor_details_sports_healthProduct.getGuestFee()))
                                {
                                    // Example with a non-member price of "300", a guest fee of
                                    // "100", fee per transaction "2%" and cgst and sgst at "9%".
                                    // The guest part is 100 times 2 = 200, a fee of 2, and taxes
                                    // of 0.18 each, giving 102.36. The same steps on 300 give
                                    // 307.08. The label reads "Non Member Price: ₹ 307.08" with
                                    // "Guest fee(102.36)" below it.
                                    Float convenienceFeeTransaction = Float.valueOf(dataFor_details_sports_healthProduct.getGuestFee()) * Float.valueOf
                                            (responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));

                                    Float convenience_feeFraction = convenienceFeeTransaction / 100;
                                    Float cgstChargesForConvFee = convenience_feeFraction * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                                    Float sgstChargesForConvFee = convenience_feeFraction * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                                    cgstChargesForConvFee = cgstChargesForConvFee / 100;
                                    sgstChargesForConvFee = sgstChargesForConvFee / 100;
                                    Float convenienceFeeAmount;
                                    convenienceFeeAmount = Float.valueOf(dataFor_details_sports_healthProduct.getGuestFee()) + sgstChargesForConvFee + cgstChargesForConvFee + convenienceFeeTransaction / 100;



                                    Float convenienceFeeTransactionNonMember = Float.valueOf(dataFor_details_sports_healthProduct.getNonMemberPrice()) * Float.valueOf
                                            (responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));

                                    Float convenience_feeFractionNonMember = convenienceFeeTransactionNonMember / 100;
                                    Float cgstChargesForConvFeeNonMember = convenience_feeFractionNonMember * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                                    Float sgstChargesForConvFeeNonMember = convenience_feeFractionNonMember * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                                    cgstChargesForConvFeeNonMember = cgstChargesForConvFeeNonMember / 100;
                                    sgstChargesForConvFeeNonMember = sgstChargesForConvFeeNonMember / 100;
                                    Float convenienceFeeAmountNonMember;
                                    convenienceFeeAmountNonMember = Float.valueOf(dataFor_details_sports_healthProduct.getNonMemberPrice()) + sgstChargesForConvFeeNonMember + cgstChargesForConvFeeNonMember + convenienceFeeTransactionNonMember / 100;

                                    totalPriceTextView.setText("Non Member Price: " + context.getString(R.string.rs_symbol) + " " + String.format("%.2f", convenienceFeeAmountNonMember) +
                                            "\n" + "Guest fee(" + String.format("%.2f", convenienceFeeAmount) + ")");

                                    // The payable amount is price plus guest fee with a fee base
                                    // of 0, so in the example above it is 400 plus zero taxes.
                                    // String.valueOf formats it as "400.0", not with two decimals.
                                    Float totalAmountToPayFee = Float.valueOf(dataFor_details_sports_healthProduct.getNonMemberPrice()) + Float.valueOf(dataFor_details_sports_healthProduct.getGuestFee());

                                    Float convenienceFeeTransactionForTotal = totalAmountToPayFee * Float.valueOf(
                                            responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));
                                    convenience_fee = Float.valueOf(0) / 100;
                                    cgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                                    sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                                    cgstCharges = cgstCharges / 100;
                                    sgstCharges = sgstCharges / 100;

                                    totalAmountToPayFee = totalAmountToPayFee + sgstCharges + cgstCharges + Float.valueOf(0)/100;
                                    selectedPriceForPayment = String.valueOf(totalAmountToPayFee);
                                }

                            } else {
                                // A disallowed product shows the notice and sets the payable
                                // amount to "0".
                                totalPriceTextView.setText("Not allowed for Non Member");
                                selectedPriceForPayment = "" + "0";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        });
    }

    private void getPaymentOptionFeesAPI() {
        gifImageCallView.setVisibility(View.VISIBLE);

        // The fee settings must report success 1; any other value shows a toast and closes the
        // screen.
        mService.getPaymentOptionFees(1).enqueue(new Callback<PaymentOptionFeesAPI>() {
            @Override
            public void onResponse(@NonNull Call<PaymentOptionFeesAPI> call, @NonNull Response<PaymentOptionFeesAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        responseClassPaymentOptionFeesAPI = response.body();

                        if (responseClassPaymentOptionFeesAPI.getSuccess() == 1) {
                            try {
                                // The fee base is set to 0, so cgst and sgst are 0 and the total
                                // equals the member price. For "500" the label reads 500.00, the
                                // convenience fee is "0.00" and the payable amount is "500.0". A
                                // non-numeric price throws and is caught, leaving these fields
                                // unset.
                                Float memberPrice = Float.valueOf(dataFor_details_sports_healthProduct.getMemberPrice());
                                Float convenienceFee = memberPrice * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getFeePerTransaction().replace("%", ""));

                                convenience_fee = Float.valueOf(0)/100;
                                cgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getCgst().replace("%", ""));
                                sgstCharges = convenience_fee * Float.valueOf(responseClassPaymentOptionFeesAPI.getData().getPaymentFeeDetails().getSgst().replace("%", ""));
                                cgstCharges = cgstCharges / 100;
                                sgstCharges = sgstCharges / 100;
                                totalAmountToPay = Float.valueOf(dataFor_details_sports_healthProduct.getMemberPrice()) + sgstCharges + cgstCharges + Float.valueOf(0)/100;
                                totalConvenienceFee = String.format("%.2f", sgstCharges + cgstCharges + Float.valueOf(0)/100);
                                totalPriceTextView.setText("Member Price: " + context.getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPay));
                                // Members cannot book when the member price is empty, "null" or
                                // "0", so Book is hidden.
                                if (isEmptyOrZero(dataFor_details_sports_healthProduct.getMemberPrice())) {
                                    bookingButton.setVisibility(View.GONE);
                                }
                                selectedPriceForPayment = "" + totalAmountToPay;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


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


    private void setDialogPaymentFee() {
        // The breakdown dialog cannot be cancelled, so only Close dismisses it. It shows the
        // member price with the current fee fields; the 9% in the labels is fixed text, and only
        // the amounts come from the fields.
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
        TextView textViewamount = (TextView) dialogPaymentFee.findViewById(R.id.tv_amount);
        TextView textViewconvenienceFee = (TextView) dialogPaymentFee.findViewById(R.id.tv_convenience_fee);
        TextView textViewcgstFee = (TextView) dialogPaymentFee.findViewById(R.id.tv_cgst);
        TextView textViewsgstFee = (TextView) dialogPaymentFee.findViewById(R.id.tv_sgst);
        TextView textViewTotalFee = (TextView) dialogPaymentFee.findViewById(R.id.tv_total);


        try {
            textViewamount.setText("Amount: " + getString(R.string.rs_symbol) + " " + dataFor_details_sports_healthProduct.getMemberPrice());
            textViewconvenienceFee.setText("Convenience fee: " + getString(R.string.rs_symbol) + String.format("%.2f", convenience_fee));
            textViewcgstFee.setText("CGST (for conv. fee) @ 9%: " + getString(R.string.rs_symbol) + String.format("%.2f", cgstCharges));
            textViewsgstFee.setText("SGST (for conv. fee) @ 9%: " + getString(R.string.rs_symbol) + String.format("%.2f", sgstCharges));
            textViewTotalFee.setText("Total Payable: " + getString(R.string.rs_symbol) + " " + String.format("%.2f", totalAmountToPay));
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

    /**
     * Converts "dd-MM-yyyy" text to "yyyy-MM-dd". Only ParseException is caught, and on that
     * failure it returns null.
     */
    private String parseDateTyyyymmDDOnly(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        String str = null;

        try {
            date = dateFormat.parse(dateString);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    private void getListOfAvailableSlots() {

        // Requests slots for the chosen category, product and booking date, with "1" as the daily
        // flag, the product's booking limit and time window, and the chosen member's id.
        gifImageCallView.setVisibility(View.VISIBLE);
        Log.e("cat_id", selectedCatID);
        Log.e("product_id", dataFor_details_sports_healthProduct.getId());
        Log.e("booked_for_date", parseDateToyyyyMMdd(bookingDateEditText.getText().toString()));
        Log.e("is_daily", "1");
        Log.e("max_booking_allowed", dataFor_details_sports_healthProduct.getMaxBookingAllowed());
        Log.e("member_id", memberIdString);
        Log.e("start_time", dataFor_details_sports_healthProduct.getStartTime());
        Log.e("end_time", dataFor_details_sports_healthProduct.getEndTime());
        mService.getListOfAvailableSlots(selectedCatID, dataFor_details_sports_healthProduct.getId(),
                parseDateToyyyyMMdd(bookingDateEditText.getText().toString()), "1", dataFor_details_sports_healthProduct.getMaxBookingAllowed()
                , memberIdString, dataFor_details_sports_healthProduct.getStartTime(), dataFor_details_sports_healthProduct.getEndTime()).enqueue(new Callback<BookingSlotOfDailyProductsAPI>() {
            @Override
            public void onResponse(@NonNull Call<BookingSlotOfDailyProductsAPI> call, @NonNull Response<BookingSlotOfDailyProductsAPI> response) {

                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    BookingSlotOfDailyProductsAPI responseClass = response.body();
                    if (responseClass != null) {
                        try {
                            if (responseClass.getSuccess() == 1) {

                                // A copy of the returned slots is marked unselected so that the
                                // dialog opens with no slot chosen. An empty list shows a toast; a
                                // failed status shows the server's message.
                                if (responseClass.getData().getSlots().size() > 0) {

                                    List<Slot> dataForSlotsList = new ArrayList<>();
                                    dataForSlotsList.addAll(responseClass.getData().getSlots());
                                    for (int i = 0; i < dataForSlotsList.size(); i++) {
                                        dataForSlotsList.get(i).setIsSelected(0);
                                    }

                                    dialogForSlotBooking(dataForSlotsList);
                                } else
                                    Toast.makeText(context, "Slots not available", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_LONG).show();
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
            public void onFailure(@NonNull Call<BookingSlotOfDailyProductsAPI> call, @NonNull Throwable t) {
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
     * The slot chosen by the dialog's Select button. submitBookingForDailyProduct reads it unless
     * the product books without a slot.
     */
    Slot selectedSlotFromDialog;

    private void dialogForSlotBooking(final List<Slot> slotsList) {

        // The slot dialog cannot be cancelled from outside; the cancel icon is its only way to
        // close without booking.
        dialogSlotBook = new Dialog(context, R.style.Theme_Dialog);
        dialogSlotBook.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlotBook.setCancelable(false);
        dialogSlotBook.setContentView(R.layout.dialog_slot_layout);

        RecyclerView recyclerViewSlots = (RecyclerView) dialogSlotBook.findViewById(R.id.rv_slots);
        ImageView imageViewCancel = (ImageView) dialogSlotBook.findViewById(R.id.btn_cancel);
        TextView textViewDateSlot = (TextView) dialogSlotBook.findViewById(R.id.tv_date_slot);
        TextView iconNext = (TextView) dialogSlotBook.findViewById(R.id.arrow_icon_next);

        Button buttonProceed = (Button) dialogSlotBook.findViewById(R.id.btn_add_slot);
        buttonProceed.setText("Select");
        // Select starts invisible and is handed to the adapter together with the slot list.
        buttonProceed.setVisibility(View.INVISIBLE);
        View gifImageCallView = dialogSlotBook.findViewById(R.id.gif_loader);
        TextView iconPrevious = (TextView) dialogSlotBook.findViewById(R.id.arrow_icon_previous);
        // The dialog's date header shows the booking date as typed, in "dd-MM-yyyy" form.
        textViewDateSlot.setText("" + bookingDateEditText.getText().toString());


        iconNext.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        iconPrevious.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        // The arrows get the icon font but stay hidden, so the dialog covers only the one picked
        // date.
        iconNext.setVisibility(View.INVISIBLE);
        iconPrevious.setVisibility(View.INVISIBLE);

        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSlotBook.dismiss();
            }
        });
        // Slots are laid out in two columns.
        recyclerViewSlots.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter receives the fragment's loader view (this.gifImageCallView), not the
        // dialog's local loader of the same name.
        SlotsSelectListAdapter adapter = new SlotsSelectListAdapter(context, slotsList, mService, this.gifImageCallView, buttonProceed);
        adapter.setClickListener(BookingForSportsHealthFitness.this);
        recyclerViewSlots.setAdapter(adapter);
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first slot with isSelected equal to 1 is taken. With none selected, a toast
                // shows and the dialog stays open.
                boolean isSelectedOrNot = false;
                for (int i = 0; i < slotsList.size(); i++) {
                    if (slotsList.get(i).getIsSelected() == 1) {
                        isSelectedOrNot = true;
                        selectedSlotFromDialog = slotsList.get(i);
                        break;
                    }
                }
                if (isSelectedOrNot) {
                    dialogSlotBook.dismiss();
                    submitBookingForDailyProduct();
                } else {
                    Toast.makeText(context, "Select your slot", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            dialogSlotBook.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Converts the "dd-MM-yyyy" text of the date fields to "yyyy-MM-dd" for the server. Text that
     * does not parse, such as an ending date never filled, returns null, and that null is what
     * gets sent.
     */
    public String parseDateToyyyyMMdd(String time) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        String output = null;
        try {


            date = dateFormat.parse(time);
            output = outputformat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    private void submitBooking() {

        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreference = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        // The user id is read as an int, with 0 when missing, and sent as a string.
        String userId = sharedPreference.getInt(Constants.USER_ID, 0) + "";
        // Sends the booking with the details from the read-only fields, both converted dates, the
        // comment and the convenience fee string. Success stores the order id and opens the
        // address dialog; failure shows the server message or a generic error.
        mService.submitBooking(userId,
                ordered_for_whom
                , nameEditText.getText().toString().trim()
                , emailEditText.getText().toString().trim()
                , mobileEditText.getText().toString().trim()
                , orderMemberId
                , dataFor_details_sports_healthProduct.getId()
                , parseDateToyyyyMMdd(bookingDateEditText.getText().toString())
                , parseDateToyyyyMMdd(endingDateEditText.getText().toString())
                , commentEditText.getText().toString(),totalConvenienceFee).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {

                        ClubOrderResponse responseClassBooking = response.body();
                        if (responseClassBooking != null) {
                            if (responseClassBooking.getSuccess() == 1) {
                                orderIdToSend = responseClassBooking.getData().getOrder().getOrderId();
                                getUserAddress();
                            } else {
                                Toast.makeText(context, responseClassBooking.getData().getMessage(), Toast.LENGTH_LONG).show();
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

    private void submitBookingForDailyProduct() {
        // these products and categories are booked without a slot
        if (!dataFor_details_sports_healthProduct.getId().equals("127")
                && !dataFor_details_sports_healthProduct.getCategoryId().equals("15")
                && !dataFor_details_sports_healthProduct.getCategoryId().equals("7")
                && !dataFor_details_sports_healthProduct.getId().equals("82")
                && !dataFor_details_sports_healthProduct.getId().equals("84")
                && !dataFor_details_sports_healthProduct.getId().equals("90")
                && !dataFor_details_sports_healthProduct.getId().equals("129")
                && !dataFor_details_sports_healthProduct.getId().equals("189")
                && !dataFor_details_sports_healthProduct.getId().equals("223")
                && !dataFor_details_sports_healthProduct.getId().equals("224")) {
            // For every other product this reads selectedSlotFromDialog, which only the slot
            // dialog's Select button sets, so the slot step must come first.
            slotId = selectedSlotFromDialog.getSlotId();
        } else {
            slotId = "0";
        }

        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreference = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        String userId = sharedPreference.getInt(Constants.USER_ID, 0) + "";

        // Beyond the plain booking fields, it sends the booking limit, "1" as the daily flag,
        // slotId, the product's category id and its booking count.
        mService.bookSlotAPIForSlot(userId,
                ordered_for_whom
                , nameEditText.getText().toString().trim()
                , emailEditText.getText().toString().trim()
                , mobileEditText.getText().toString().trim()
                , orderMemberId
                , dataFor_details_sports_healthProduct.getId()
                , parseDateToyyyyMMdd(bookingDateEditText.getText().toString())
                , parseDateToyyyyMMdd(endingDateEditText.getText().toString())
                , commentEditText.getText().toString()
                , dataFor_details_sports_healthProduct.getMaxBookingAllowed()
                , "1"
                , slotId
                , dataFor_details_sports_healthProduct.getCategoryId()
                , dataFor_details_sports_healthProduct.getBookingCount(),totalConvenienceFee).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {

                        ClubOrderResponse responseClassBooking = response.body();
                        if (responseClassBooking != null) {
                            if (responseClassBooking.getSuccess() == 1) {
                                orderIdToSend = responseClassBooking.getData().getOrder().getOrderId();
                                getUserAddress();
                            } else {
                                try {
                                    // A refused booking shows the server's message followed by a
                                    // generic error toast.
                                    Toast.makeText(context, responseClassBooking.getData().getMessage(), Toast.LENGTH_LONG).show();
                                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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

    private void submitOrderId() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreference = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        String userId = sharedPreference.getInt(Constants.USER_ID, 0) + "";


        // Updates the order with the billing address and selectedPriceForPayment. Success opens
        // the payment page for the same order id.
        mService.clubOrderUpdatePaymentInfoAPI(userId, orderIdToSend
                , nameEditText.getText().toString().trim()
                , addressForPayment
                , emailEditText.getText().toString().trim()
                , cityForPayment
                , zipForPayment
                , stateForPayment
                , countryPayment
                , mobileEditText.getText().toString().trim()
                , selectedPriceForPayment
        ).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ClubOrderResponse responseClassClubOrderResponse = response.body();
                        if (responseClassClubOrderResponse != null) {
                            if (responseClassClubOrderResponse.getSuccess() == 1) {
                                paymentPageRedirect(orderIdToSend);
                            } else {
                                Toast.makeText(context, responseClassClubOrderResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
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


    /**
     * Set by the member spinner to "", "SELF" or "SUB_MEMBER", and sent as the ordered-for value
     * with every submission.
     */
    String ordered_for_whom;

    private void submitBookingWithForm() {

        MultipartBody.Part fileToUpload = null;
        RequestBody filename = null;
        try {
            // The picked file goes in a form part named "coach_form_upload". If building the part
            // throws, the exception is caught and fileToUpload is passed as null.
            filename = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fileToUpload = MultipartBody.Part.createFormData("coach_form_upload", file.getName(), filename);
        } catch (Exception e) {
            e.printStackTrace();
        }


        SharedPreferences sharedPreference = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);

        String userId = sharedPreference.getInt(Constants.USER_ID, 0) + "";


        // Each text field is wrapped as a text/plain part, in the order the upload call takes
        // them.
        RequestBody userIdRequesBody = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody orderedForWhom = RequestBody.create(MediaType.parse("text/plain"), ordered_for_whom);

        RequestBody secondary_user_id = RequestBody.create(MediaType.parse("text/plain"), orderMemberId);
        RequestBody fullName = RequestBody.create(MediaType.parse("text/plain"), nameEditText.getText().toString().trim());
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), emailEditText.getText().toString().trim());
        RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), mobileEditText.getText().toString().trim());
        RequestBody product_id = RequestBody.create(MediaType.parse("text/plain"), dataFor_details_sports_healthProduct.getId());
        RequestBody booking_date = RequestBody.create(MediaType.parse("text/plain"), parseDateToyyyyMMdd(bookingDateEditText.getText().toString()));
        RequestBody ending_date = RequestBody.create(MediaType.parse("text/plain"), parseDateToyyyyMMdd(endingDateEditText.getText().toString()));
        RequestBody text_comment = RequestBody.create(MediaType.parse("text/plain"), commentEditText.getText().toString());
        RequestBody convenienceFee = RequestBody.create(MediaType.parse("text/plain"), totalConvenienceFee);
        gifImageCallView.setVisibility(View.VISIBLE);

        mServiceForUpload.clubOrderAPIWithFile(userIdRequesBody
                , orderedForWhom, fullName
                , email, mobile,
                secondary_user_id, product_id,
                booking_date, ending_date, text_comment,convenienceFee, fileToUpload).enqueue(new Callback<ClubOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderResponse> call, @NonNull Response<ClubOrderResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ClubOrderResponse responseClassClubOrderResponse = response.body();
                        if (responseClassClubOrderResponse != null) {
                            if (responseClassClubOrderResponse.getSuccess() == 1) {
                                // A successful enquiry shows a confirmation whose OK button closes
                                // the screen, so no payment step follows.
                                commonAlertDialog("Enquiry for coaching", "Your enquiry has been submitted successfully. We will get back to you.");
                            } else {
                                Toast.makeText(context, responseClassClubOrderResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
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

    /**
     * Nothing happens here; the slot choice is read from the slot list when Select is pressed.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    private void commonAlertDialog(String heading, String title) {
        // The alert cannot be cancelled, so only OK dismisses it, and OK also closes this screen.
        Dialog dialog_AlertData = new Dialog(context);
        dialog_AlertData.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_AlertData.setCancelable(false);

        dialog_AlertData.setContentView(R.layout.dialog_common_alert);
        try {
            dialog_AlertData.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button buttonOK = (Button) dialog_AlertData.findViewById(R.id.btn_submit);
        TextView textViewTitle = (TextView) dialog_AlertData.findViewById(R.id.tv_message);
        TextView textViewHeading = (TextView) dialog_AlertData.findViewById(R.id.textViewHeading);
        try {
            textViewTitle.setText(title);
            textViewHeading.setText(heading);

        } catch (Exception e) {
            e.printStackTrace();
        }
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog_AlertData.dismiss();
                    context.onBackPressed();

                } catch (Exception e) {
                }
            }
        });

        try {
            dialog_AlertData.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserAddress() {
        // The address dialog cannot be cancelled and its cancel button is hidden, so Add is the
        // only way forward to payment.
        dialogAddAddressForBooking = new Dialog(context);
        dialogAddAddressForBooking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setCancelable(false);
        dialogAddAddressForBooking.setContentView(R.layout.dialog_add_address_for_booking);
        Button addButton = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_add_address);
        Button cancelButton = (Button) dialogAddAddressForBooking.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        EditText editText_AddressForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Address);
        EditText editText_zipForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_zip);
        EditText editText_cityForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_city);
        EditText editText_stateForPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_state);
        EditText editText_CountryPayment = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_country);
        EditText editText_EmailID = (EditText) dialogAddAddressForBooking.findViewById(R.id.editText_Email_Address);
        // Country is fixed to "India" and locked.
        editText_CountryPayment.setFocusable(false);
        editText_CountryPayment.setFocusableInTouchMode(false);
        editText_CountryPayment.setClickable(false);
        editText_CountryPayment.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editText_CountryPayment.setText("India");
        // Addresses are stored in their own preference file, apart from the login preferences.
        SharedPreferences sharedPreference = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        String savedAddressForPayment = sharedPreference.getString("address", "");

        // Email is prefilled from the address preferences and locked when it is not empty.
        editText_EmailID.setText(sharedPreference.getString(Constants.EMAIL, ""));
        if (!editText_EmailID.getText().toString().equalsIgnoreCase("")) {
            editText_EmailID.setEnabled(false);
            editText_EmailID.setFocusable(false);
            editText_EmailID.setFocusableInTouchMode(false);
            editText_EmailID.setClickable(false);
            editText_EmailID.setBackgroundResource(R.drawable.edit_text_grey_bg);
        }

        // A saved address prefills the fields. The payment fields become final only when Add reads
        // them back.
        if (!isEmptyString(savedAddressForPayment)) {

            zipForPayment = sharedPreference.getString("zip_code", "");
            cityForPayment = sharedPreference.getString("city", "");
            stateForPayment = sharedPreference.getString("state", "");
            countryPayment = sharedPreference.getString("country", "");
            editText_AddressForPayment.setText(savedAddressForPayment);
            editText_zipForPayment.setText(zipForPayment);
            editText_cityForPayment.setText(cityForPayment);
            editText_stateForPayment.setText(stateForPayment);
        }
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Checks run in order: email, address, zip (at least 6 characters, so "12345"
                    // fails), city, state, country. Each later branch clears the previous field's
                    // error.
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
                        // Valid input is stored for next time, then the order update starts and
                        // the dialog closes.
                        addressForPayment = editText_AddressForPayment.getText().toString();
                        zipForPayment = editText_zipForPayment.getText().toString();
                        cityForPayment = editText_cityForPayment.getText().toString();
                        stateForPayment = editText_stateForPayment.getText().toString();
                        countryPayment = editText_CountryPayment.getText().toString();
                        SharedPreferences.Editor editor = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE).edit();
                        editor.putString("address", addressForPayment);
                        editor.putString("zip_code", zipForPayment);
                        editor.putString("city", cityForPayment);
                        editor.putString("state", stateForPayment);
                        editor.putString("country", countryPayment);
                        editor.putString(Constants.EMAIL, editText_EmailID.getText().toString());
                        editor.apply();
                        submitOrderId();
                        dialogAddAddressForBooking.dismiss();
                    }
                } catch (Exception e) {
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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


    private void paymentPageRedirect(String order_id) {
        // Builds the payment page request: order id, INR, the payable amount, the billing details,
        // and response and RSA key URLs built from ApiUtils.BASE_URL. Success and cancel share one
        // handler.
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("order_id", String.valueOf(order_id));
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", selectedPriceForPayment);
        intent.putExtra("redirect_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("cancel_url", ApiUtils.BASE_URL + "ccavenue_gateway/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", ApiUtils.BASE_URL + "ccavenue_gateway/GetRSA.php");

        /*
         * Billing Information
         */
        intent.putExtra("billing_name", nameEditText.getText().toString());
        intent.putExtra("billing_address", addressForPayment);
        intent.putExtra("billing_zip", zipForPayment);
        intent.putExtra("billing_city", cityForPayment);
        intent.putExtra("billing_state", stateForPayment);
        intent.putExtra("billing_country", countryPayment);
        intent.putExtra("billing_tel", mobileEditText.getText().toString());
        intent.putExtra("billing_email", emailEditText.getText().toString());
        intent.putExtra("isDailyProductOrNot", isDailyProductOrNot);
        // Daily products also pass the converted booking date and slotId, which is "0" when no
        // slot was picked.
        if (isDailyProductOrNot) {
            intent.putExtra("selectedSlotDate", parseDateToyyyyMMdd(bookingDateEditText.getText().toString()));
            intent.putExtra("selectedSlotTitle", slotId);

        }

        context.startActivity(intent);
    }

    private void getMyProfile() {
        // Loads the user's profile, fills the read-only fields and stores name, phone and email in
        // the login preferences. Any failure, including a success value other than 1, closes the
        // screen.
        final SharedPreferences sharedPreference = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = sharedPreference.getInt(Constants.USER_ID, 0);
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

                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getName())) {
                                    nameEditText.setText(responseClassUserDetails.getData().getUser().getName());
                                } else
                                    nameEditText.setText("");
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getMobile())) {
                                    mobileEditText.setText(responseClassUserDetails.getData().getUser().getMobile());
                                } else
                                    mobileEditText.setText("");
                                if (!isEmptyString(responseClassUserDetails.getData().getUser().getEmail())) {
                                    emailEditText.setText(responseClassUserDetails.getData().getUser().getEmail());

                                } else
                                    emailEditText.setText("");
                                SharedPreferences.Editor editor = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();

                                // The trimmed field values are saved, so an empty or "null"
                                // profile value is stored as an empty string.
                                editor.putString(Constants.NAME, nameEditText.getText().toString().trim());
                                editor.putString(Constants.PHONE, mobileEditText.getText().toString().trim());
                                editor.putString(Constants.EMAIL, emailEditText.getText().toString().trim());
                                editor.apply();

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

}
