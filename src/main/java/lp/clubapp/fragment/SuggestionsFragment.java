/*
 * Collects a suggestion or complaint, checks it on the device and posts it with one Retrofit call.
 * The send button's handler trims the four inputs into fields, checks them in order and, when the
 * device is online, calls sendRequest. sendRequest reads those same fields and the radio choice,
 * shows the activity's shared loader and hides it again in both callbacks. The form keeps its
 * input on every failure. onPause hides the soft keyboard before the fragment leaves the screen.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.model_class.ChangePasswordModelClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Suggestions & complaints form: name, email and mobile (filled from the saved profile), whether it
 * is a suggestion or a complaint, and the text. It is sent to the server through contactUsAPICall,
 * the message starting with "Suggestion: " or "Complaint: ".
 */
public class SuggestionsFragment extends Fragment {

    private View rootView;
    private Activity context;
    private RetroFitService mService;
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    private EditText nameEditText, emailEditText, mobileEditText, messageEditText;
    private RadioGroup typeRadioGroup;
    /**
     * Filled by the click handler just before sendRequest runs; sendRequest reads them rather than
     * the views, so they must be set first.
     */
    private String name, email, mobile, message;

    public SuggestionsFragment() {
        // Required empty public constructor
    }

    /**
     * A null or empty string fails the platform email pattern, so the email field can never be
     * left blank.
     */
    private static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Treats null, blank and the literal text "null" as empty; for example "  null " and "   "
     * both count as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null) || text.trim().equals("null") || !(text.trim().length() > 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_suggestions, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader view belongs to the activity layout rather than this fragment's, so it
        // overlays the whole screen during the request.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        titleView.setText("Suggestions & Complaints".toUpperCase());

        initialiseAndSetViews();
        return rootView;
    }

    private void initialiseAndSetViews() {
        nameEditText = rootView.findViewById(R.id.editText_Name);
        emailEditText = rootView.findViewById(R.id.editText_Email);
        mobileEditText = rootView.findViewById(R.id.editText_mobile);
        messageEditText = rootView.findViewById(R.id.editText_message);
        typeRadioGroup = rootView.findViewById(R.id.radio_group_suggestion_type);
        Button sendButton = rootView.findViewById(R.id.btn_submit_suggestion);

        // The member's saved name, mobile and email are filled in; they can still be edited.
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // The email comes from a different preferences file than the name and phone.
        SharedPreferences addressPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        setIfNotEmpty(nameEditText, loginPreferences.getString(Constants.NAME, ""));
        setIfNotEmpty(mobileEditText, loginPreferences.getString(Constants.PHONE, ""));
        setIfNotEmpty(emailEditText, addressPreferences.getString(Constants.EMAIL, ""));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here, so the checks below and the sent values never carry surrounding
                // spaces.
                name = nameEditText.getText().toString().trim();
                email = emailEditText.getText().toString().trim();
                mobile = mobileEditText.getText().toString().trim();
                message = messageEditText.getText().toString().trim();

                // Only the first failing field is flagged and focused.
                nameEditText.setError(null);
                emailEditText.setError(null);
                mobileEditText.setError(null);
                messageEditText.setError(null);
                // The order of the checks decides which field is flagged when several are wrong:
                // name, then email, mobile and message.
                if (isEmptyString(name)) {
                    nameEditText.setError("Enter Name");
                    nameEditText.requestFocus();
                } else if (!isValidEmail(email)) {
                    emailEditText.setError("Enter valid Email");
                    emailEditText.requestFocus();
                } else if (isEmptyString(mobile)) {
                    mobileEditText.setError("Enter Mobile No.");
                    mobileEditText.requestFocus();
                } else if (isEmptyString(message)) {
                    // The error wording follows the selected type, so it says "Enter Complaint"
                    // only when the complaint button is checked.
                    messageEditText.setError(isComplaint() ? "Enter Complaint" : "Enter Suggestion");
                    messageEditText.requestFocus();
                } else if (_connectionDetector.isConnectingToInternet()) {
                    sendRequest();
                } else {
                    // Offline: the typed input is kept for another try.
                    Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Leaves the field as the layout defines it when the stored value is empty or "null", so an
     * unsaved profile shows blank fields.
     */
    private void setIfNotEmpty(EditText editText, String value) {
        if (!isEmptyString(value)) {
            editText.setText(value.trim());
        }
    }

    /**
     * Any other checked button, or none checked (id -1), counts as a suggestion.
     */
    private boolean isComplaint() {
        return typeRadioGroup.getCheckedRadioButtonId() == R.id.radio_complaint;
    }

    private void sendRequest() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // The type goes in as a text prefix, for example "Complaint: " followed by "Lights out"
        // gives "Complaint: Lights out".
        String text = (isComplaint() ? "Complaint: " : "Suggestion: ") + message;
        mService.contactUsAPICall(name, email, mobile, text).enqueue(new Callback<ChangePasswordModelClass>() {
            @Override
            public void onResponse(@NonNull Call<ChangePasswordModelClass> call, @NonNull Response<ChangePasswordModelClass> response) {
                // Hidden before any branch, so the loader never stays up after a reply.
                gifImageCallView.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A reply without data makes getData() null, and a missing success makes the
                // unboxing throw; both land in the catch and show the generic error.
                try {
                    ChangePasswordModelClass cpmc = response.body();
                    if (cpmc == null) {
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    } else if (cpmc.getSuccess() == 1) {
                        // Sent: the server's message is shown and the screen closes.
                        Toast.makeText(context, cpmc.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        context.onBackPressed();
                    } else {
                        // Not stored: the form stays for another try.
                        Toast.makeText(context, cpmc.getData().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChangePasswordModelClass> call, @NonNull Throwable t) {
                // Runs on a network or parsing failure; only the loader and a toast change, so the
                // typed input stays.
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
     * Each step is guarded, so nothing happens when the fragment is detached, nothing has focus or
     * the input service is unavailable.
     */
    private void hideKeyboard() {
        try {
            if (getActivity() != null) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Hidden before the fragment pauses, so the keyboard does not stay open over the next
        // screen.
        hideKeyboard();
        super.onPause();
    }
}
