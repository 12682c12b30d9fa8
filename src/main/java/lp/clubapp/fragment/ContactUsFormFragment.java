/*
 * Shows club contact details taken from a Parcelable argument, above a contact form. onCreateView
 * inflates the layout, calls initialisAndSetViews to wire the send button, then looks up the form
 * fields again and fills the contact text views. On a click, the fields are validated in order and
 * connectivity is checked. sendRequest then posts the four values through Retrofit, showing the
 * activity's shared loader while it waits. On success the user sees a toast and the screen is
 * popped with a back press. The soft keyboard is hidden whenever the fragment pauses.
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
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.model_class.ChangePasswordModelClass;
import lp.clubapp.model_class.contact_info_modelclass.ClubInfo;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFormFragment extends Fragment {


    /**
     * Hold the values from the most recent send click. sendRequest reads these fields rather than
     * the views.
     */
    String mobile, email, message;
    String name;
    View rootView;
    TextView heading;
    private EditText nameEditText, emailEditText, phoneEditText, messageEditText;
    Button sendButton;
    private RetroFitService mService;
    private Activity context;
    private View gifImageCallView;
    int savedUserId;
    private ConnectionDetector _connectionDetector;
    private View includeView;
    private Button retryButton;
    TextView txt_address, txt_mobile, txt_email, txt_fax;
    private ClubInfo customarticle;
    /**
     * Null-safe. The empty string fails the EMAIL_ADDRESS pattern, so an empty email also triggers
     * the email error.
     */
    private static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Same blank-or-"null" rule as the article fragment. For example, "null" and "  " count as
     * empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null) || text.trim().equals("null") || !(text.trim().length() > 0);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_details_and_form, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader belongs to the activity layout and is shared with other screens.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));



        // Must run after rootView is inflated and context is set, because it uses both.
        initialisAndSetViews();

        // These lookups replace the ones in initialisAndSetViews. The click listener reads the
        // fields when it runs, so it sees these views, including phoneEditText from editText_phone
        // rather than editText_mobile.
        nameEditText = rootView.findViewById(R.id.editText_Name);
        emailEditText = rootView.findViewById(R.id.editText_Email);
        phoneEditText = rootView.findViewById(R.id.editText_phone);
        txt_address = rootView.findViewById(R.id.club_address);
        txt_mobile = rootView.findViewById(R.id.txtview_club_phone);
        txt_email = rootView.findViewById(R.id.txtview_club_email);
        messageEditText = rootView.findViewById(R.id.editText_message);
        sendButton = rootView.findViewById(R.id.btn_submit_contact_form);
        // The "customarticle" Parcelable must be present, and its address, phone and email must be
        // non-null, or the trim calls below throw.
        customarticle = getArguments().getParcelable("customarticle");
        txt_address.setText(customarticle.getAddress().trim());
        txt_mobile.setText(customarticle.getPhone().trim());
        txt_email.setText(customarticle.getEmail().trim());


        return rootView;
    }
    private void hideKeyboard() {
        // getActivity() can be null once the fragment is detached, and the current focus can be
        // null when no view holds it.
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
        // Hidden before the pause so the keyboard does not stay open over the next screen.
        hideKeyboard();
        super.onPause();
    }

    private void initialisAndSetViews() {
        SharedPreferences spBodyMeasuresType = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // Returns -1 when no user id has been saved.
        savedUserId = spBodyMeasuresType.getInt(Constants.USER_ID, -1);

        nameEditText = rootView.findViewById(R.id.editText_Name);
        emailEditText = rootView.findViewById(R.id.editText_Email);
        phoneEditText = rootView.findViewById(R.id.editText_mobile);
        messageEditText = rootView.findViewById(R.id.editText_message);
        sendButton = rootView.findViewById(R.id.btn_submit_contact_form);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = nameEditText.getText().toString();
                email = emailEditText.getText().toString();
                mobile = phoneEditText.getText().toString();
                message = messageEditText.getText().toString();

                // Only the first failing field gets an error and focus. Each later branch clears
                // only the error of the field before it, since reaching that branch means the
                // earlier field passed. For example, with a name set and an invalid email, the
                // email shows an error and the name error is cleared.
                if (isEmptyString(name)) {
                    nameEditText.setError("Enter Name");
                    nameEditText.requestFocus();
                } else if (!isValidEmail(email)) {
                    emailEditText.setError("Enter valid Email");
                    nameEditText.setError(null);
                    emailEditText.requestFocus();
                } else if (isEmptyString(mobile)) {
                    phoneEditText.setError("Enter Suggestions");
                    emailEditText.setError(null);
                    phoneEditText.requestFocus();
                } else if (isEmptyString(message)) {
                    messageEditText.setError("Enter Comment");
                    phoneEditText.setError(null);
                    messageEditText.requestFocus();
                } else {
                    // Connectivity is checked at send time, and only after every field has passed
                    // validation.
                    if (_connectionDetector.isConnectingToInternet()) {
                        messageEditText.setError(null);
                        sendRequest();
                    } else {
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    private void sendRequest() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // Uses the field values captured by the last click.
        mService.contactUsAPICall(name, email, mobile, message).enqueue(new Callback<ChangePasswordModelClass>() {
            @Override
            public void onResponse(@NonNull Call<ChangePasswordModelClass> call, @NonNull Response<ChangePasswordModelClass> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ChangePasswordModelClass cpmc = response.body();
                        if (cpmc != null) {
                            // A success flag of 1 shows the server message and calls
                            // onBackPressed, which closes this form. Any other flag shows the
                            // message and keeps the form open.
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
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChangePasswordModelClass> call, @NonNull Throwable t) {
                // Network or conversion failure: the loader is hidden and a generic message is
                // shown.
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
