/*
 * Shows a venue booking form whose title, hall label and hall choices come from the fragment
 * arguments, and sends the filled form to the server through Retrofit. The date field opens a date
 * picker, and the two spinners store their current choice in fields through selection listeners.
 * Tapping Book Now reads and checks the fields in a fixed order and stops at the first bad one.
 * When every check passes and the device is online, sendRequest reformats the date and enqueues
 * the call, with the activity's shared loader shown until a reply or a failure arrives.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.model_class.ChangePasswordModelClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class BookingFragment extends Fragment implements View.OnClickListener {

    Spinner spinnerHall;
    Spinner spinnerMemberType;
    View rootView;
    View includeView;
    AssetManager assetManager;
    Button bookNow;
    // Variable Strings
    String username;
    String email;
    String phone;
    String date;
    String message;
    String member_type;
    private DatePickerDialog bookingDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    //getValues from spinner
    String selected_spinner_value;
    EditText editText_name;
    EditText editText_email;
    EditText editText_phone;
    EditText editText_date;
    EditText editText_message;
    private ConnectionDetector _connectionDetector;
    /**
     * The member-type spinner always offers these two fixed choices; member_type receives
     * whichever one is selected.
     */
    ArrayList<String> memberStringArrayList = new ArrayList<>(Arrays.asList("Member", "Non Member"));
    Activity context;
    ArrayList<String> hallStringArrayList;
    private View gifImageCallView;
    private RetroFitService mService;

    public BookingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        Toolbar toolbar_about = (Toolbar) context.findViewById(R.id.toolbar);
        TextView header_layout = (TextView) toolbar_about.findViewById(R.id.toolbar_title);
        toolbar_about.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        header_layout.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The arguments must hold "titleToDisplay", "spinnerTitle" and "hallLists"; without an
        // arguments Bundle this line throws before the form is built.
        header_layout.setText(getArguments().getString("titleToDisplay").toUpperCase());
        // Display format for the date field: picking 19 May 2015 shows "19-05-2015", which
        // changeDateFormat later turns into "2015-05-19" for the server.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        mService = ApiUtils.getRetrofitService();
        // The loader view belongs to the host activity, not this layout, so it lives in the
        // activity and is only shown and hidden from here.
        gifImageCallView = (context).findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        rootView = inflater.inflate(R.layout.fragment_booking, container, false);
        // Panel shown when Book Now is tapped offline; it is hidden again once a request is sent.
        includeView = rootView.findViewById(R.id.include_internet_check);
        assetManager = context.getAssets();
        initialisAndSetViews();
        return rootView;
    }

    /**
     * Function to hide Keyboard
     */
    private void hideKeyboard() {
        try {
            // Hiding the keyboard needs the window token of whichever view has focus; with no
            // focused view there is no keyboard to dismiss.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so the keyboard is closed while the activity is still
        // reachable through getActivity.
        hideKeyboard();
        super.onPause();
    }

    private void setDateTimeField() {
        final Calendar newCalendar = Calendar.getInstance();
        // The dialog is built once here and reused by every tap on the date field, opening on
        // today's date.
        bookingDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, so monthOfYear 4 stands for May; the formatter
                // turns that into "05".
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_date.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The earliest date allowed is one second before now, so today stays selectable and any
        // earlier day is blocked.
        bookingDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    //change the date format
    public String changeDateFormat(String s1) {
        //temp parameter date = "19-05-2015" ...
        SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");

        // Turns "19-05-2015" into "2015-05-19"; text that does not parse as dd-MM-yyyy gives null,
        // and that null replaces the date sent to the server.
        try {
            Date date = sdfSource.parse(s1);
            return sdfDestination.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initialisAndSetViews() {
        editText_name = (EditText) rootView.findViewById(R.id.et_booking_us_name);
        editText_email = (EditText) rootView.findViewById(R.id.et_booking_us_email);
        editText_phone = (EditText) rootView.findViewById(R.id.et_booking_us_phone);
        editText_date = (EditText) rootView.findViewById(R.id.et_booking_us_date);
        // The picker must exist before the click listener below can show it.
        setDateTimeField();
        editText_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingDatePickerDialog.show();
            }
        });
        editText_message = (EditText) rootView.findViewById(R.id.et_booking_us_message);
        spinnerHall = (Spinner) rootView.findViewById(R.id.spinner_booking_us_hall);
        TextView textView = (TextView) rootView.findViewById(R.id.txt_spinner_booking_hall);
        // The caller passes in the label above the hall spinner, so the same form can serve
        // different kinds of venue.
        textView.setText(getArguments().getString("spinnerTitle"));
        hallStringArrayList = new ArrayList<>();
        hallStringArrayList = getArguments().getStringArrayList("hallLists");
        spinnerMemberType = (Spinner) rootView.findViewById(R.id.spinner_booking_us_member_type);
        ((Button) rootView.findViewById(R.id.btn_book_now)).setOnClickListener(this);
        spinnerHall.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    //CHANGE COLOR
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stored hall name is sent as-is in the booking request.
                selected_spinner_value = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerMemberType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    //CHANGE COLOR
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent unchanged as the member-type value of the request.
                member_type = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //creating adapter for spinner
        ArrayAdapter<String> adapterHall = new ArrayAdapter<>(context,
                R.layout.custom_txtview_spinner,
                hallStringArrayList);
        adapterHall.setDropDownViewResource(R.layout.custom_txtview_spinner);
        ArrayAdapter<String> memberTypeAdapter = new ArrayAdapter<>(context,
                R.layout.custom_txtview_spinner,
                memberStringArrayList);
        memberTypeAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        // Attaching the adapters fills both spinners; the hall list is shown in the order the
        // caller passed it.
        spinnerHall.setAdapter(adapterHall);
        spinnerMemberType.setAdapter(memberTypeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_book_now:
                username = editText_name.getText().toString().trim();
                email = editText_email.getText().toString().trim();
                phone = editText_phone.getText().toString().trim();
                date = editText_date.getText().toString().trim();
                message = editText_message.getText().toString().trim();

                // After trimming, a name made only of spaces also counts as empty.
                if (username.matches("")) {
                    editText_name.setError("Please enter your name");
                } else if (!isValidEmail(email)) {
                    // Each later branch clears the error of the field checked just before it, so
                    // only the field that failed last keeps its mark.
                    editText_name.setError(null);
                    editText_email.setError("Please enter Email-ID");
                } else if (!phone.equals("")) {
                    // The length is taken from the trimmed value, which is also what gets sent.
                    if (!(phone.length() >= 10)) {
                        editText_email.setError(null);
                        editText_phone.setError("Please enter Phone No");
                    } else if (date.matches("")) {
                        editText_phone.setError(null);
                        editText_date.setError("Please enter Date");
                    } else {
                        // Nothing is sent offline; the panel is shown, and the user has to tap
                        // Book Now again once connected.
                        if (_connectionDetector.isConnectingToInternet()) {
                            editText_message.setError(null);
                            editText_date.setError(null);
                            sendRequest();
                            includeView.setVisibility(View.GONE);
                        } else {
                            includeView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    editText_email.setError(null);
                    editText_phone.setError("Please enter Phone No");
                }
                break;
            default:
                break;
        }
    }

    private static boolean isEmptyString(String text) {
        // Counts null, blank text and the literal word "null" (spaces allowed) as empty, so "
        // null " returns true.
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }

    private static boolean isValidEmail(CharSequence target) {
        return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * send data to server using retrofit *
     */
    private void sendRequest() {
        // The loader is hidden again in both onResponse and onFailure.
        gifImageCallView.setVisibility(View.VISIBLE);
        // Overwrites the field, so the date field keeps "dd-MM-yyyy" while this field now holds
        // "yyyy-MM-dd".
        date = changeDateFormat(date);
        if (isEmptyString(message))
            message = "null";

        mService.banquetHallBooking(username, email, phone, member_type, selected_spinner_value, date, message).enqueue(new Callback<ChangePasswordModelClass>() {
            @Override
            public void onResponse(@NonNull Call<ChangePasswordModelClass> call, @NonNull Response<ChangePasswordModelClass> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ChangePasswordModelClass cpmc = response.body();
                        if (cpmc != null) {
                            // A success flag of 1 shows the server's message and then triggers the
                            // activity's back handling to leave the form; any other value shows
                            // the message and keeps the form filled in.
                            if (cpmc.getSuccess() == 1) {
                                Toast.makeText(context, cpmc.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                context.onBackPressed();
                            } else {
                                Toast.makeText(context, cpmc.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Also catches a reply whose data part is missing, which would otherwise
                        // throw while its message is being read.
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChangePasswordModelClass> call, @NonNull Throwable t) {
                // The callback can arrive after the screen has changed, so errors from touching
                // views here are caught.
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
