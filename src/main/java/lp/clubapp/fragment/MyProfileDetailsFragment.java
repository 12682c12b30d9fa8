/*
 * Shows and edits the signed-in user's profile (name, mobile, email, address) plus membership join
 * and expiry dates, using the "USER_LOGIN_SAVE_CHECK" SharedPreferences store and Retrofit calls.
 * When the view is built online, two asynchronous user-details requests run: one fills the
 * editable fields and caches name and phone, the other fills the membership labels. Offline, the
 * fields come from the cached preferences instead. A load failure in either request closes the
 * screen at most once, through a shared flag. The update button validates email, then name, then
 * mobile, and on success posts id, name and mobile, caches them and backs out.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.model_class.update_profile.UpdateProfileModelClass;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own update button through View.OnClickListener; the loader view and toolbar it
 * drives belong to the host activity, not to this fragment's layout.
 */
public class MyProfileDetailsFragment extends Fragment implements View.OnClickListener {
    View rootView;
    EditText editTextName, editTextMobileNo, editTextEmail, editTextAddress;
    Button btnUpdate;
    ConnectionDetector _connectionDetector;
    private RetroFitService mService;
    Activity context;
    private Dialog dialogWarningCancelMember;
    private View gifImageCallView;
    String savedEmail, savedName, savedMobile;
    String savedToken;
    TextView tvMembershipDJoin, tvMembershipExpire;
    View includeView;
    Button retryButton;
    /**
     * Guards leaveOnLoadFailure so that two failing requests in the same load trigger only one
     * back navigation.
     */
    private boolean leftOnLoadFailure;

    public MyProfileDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Treats null, blank and the literal text "null" (after trimming) as empty, so " null "
     * returns true and the field is cleared rather than showing that word.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Null-safe check against Android's built-in email pattern; the whole string must match, not
     * just a part of it.
     */
    private static boolean isValidEmail(CharSequence email) {
        return (email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Both load callbacks can fail independently; the flag makes the first failure pop the screen
     * and turns later ones into no-ops, avoiding a second back press on whatever screen is then
     * shown.
     */
    private void leaveOnLoadFailure() {
        if (!leftOnLoadFailure) {
            leftOnLoadFailure = true;
            context.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_profile_details, container, false);
        // The host activity is kept in a field because every callback and preference lookup below
        // uses it as its Context.
        context = getActivity();

        mService = ApiUtils.getRetrofitService();
        // The loader is looked up in the activity, so showing or hiding it affects the whole
        // screen, and the two parallel load requests share this one view.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        tvMembershipDJoin = (TextView) rootView.findViewById(R.id.tv_membershipDJoin);
        tvMembershipExpire = (TextView) rootView.findViewById(R.id.tv_membershipExpire);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        // Styles the activity toolbar for this screen; the title text is upper-cased before it is
        // shown.
        TextView titleToolbar = (TextView) toolbar.findViewById(R.id.toolbar_title);
        String titleTitle = "Edit Profile";
        titleToolbar.setText(titleTitle.toUpperCase());
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        titleToolbar.setTextColor(ContextCompat.getColor(context, R.color.white));
        // Must run before either load path, because both write into the EditText fields bound
        // here.
        initialiseUI();
        try {
            // Cached values written by getMyProfile and updateProfile; each defaults to an empty
            // string when never saved.
            SharedPreferences shared = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
            savedEmail = shared.getString(Constants.USERNAME, "");
            savedName = shared.getString(Constants.NAME, "");
            savedMobile = shared.getString(Constants.PHONE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Online, both requests are enqueued back to back and finish in any order. Offline, only
        // cached text is shown, so the membership labels keep their layout text.
        if (_connectionDetector.isConnectingToInternet())
        {
            includeView.setVisibility(View.GONE);
            leftOnLoadFailure = false;
            getMembershipDetails();
            getMyProfile();
        }
        else {
            initialiseAndSetText();
        }

        return rootView;
    }

    /**
     * Called from onPause so the soft keyboard does not stay open after the fragment leaves the
     * screen; does nothing when no view has focus.
     */
    private void hideKeyboard() {
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline fill from cached preferences; empty or "null" cached values become blank fields, and
     * the email is shown as stored.
     */
    private void initialiseAndSetText() {
        try {
            if (!isEmptyString(savedName)) {
                editTextName.setText(savedName);
            } else {
                editTextName.setText("");
            }
            if (!isEmptyString(savedMobile)) {
                editTextMobileNo.setText(savedMobile);
            } else {
                editTextMobileNo.setText("");
            }
            // The address field always gets this fixed literal, whatever was cached or returned.
            editTextAddress.setText("Example Co, Springfield");
            editTextEmail.setText(savedEmail);
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Binds the four inputs and registers this fragment as the update button's click handler,
     * which onClick dispatches by view id.
     */
    private void initialiseUI() {
        editTextName = (EditText) rootView.findViewById(R.id.editText_name);
        editTextMobileNo = (EditText) rootView.findViewById(R.id.editText_mobile);
        editTextEmail = (EditText) rootView.findViewById(R.id.editText_Email);
        editTextAddress = (EditText) rootView.findViewById(R.id.editText_Address);
        btnUpdate = (Button) rootView.findViewById(R.id.btn_Update);

        btnUpdate.setOnClickListener(this);
    }

    private void getMyProfile() {
        // Reads the saved numeric user id, defaulting to 0 when none was stored, and sends it as a
        // string path or query value, e.g. 42 becomes "42".
        int userID = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getUserDetails("" + userID).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                // Hides the shared loader as soon as this response arrives, even if the membership
                // request is still pending.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        UserDetails userDetails = response.body();
                        if (userDetails != null) {
                            // A success flag of 1 in the body means the data is usable; any other
                            // value shows the server's message and leaves the screen.
                            if (userDetails.getSuccess() == 1) {
                                String address = "Example Co, Springfield";
                                if (!isEmptyString(userDetails.getData().getUser().getName())) {
                                    editTextName.setText(userDetails.getData().getUser().getName());
                                }
                                else
                                    {
                                    editTextName.setText("");
                                    }
                                if (!isEmptyString(userDetails.getData().getUser().getMobile())) {
                                    editTextMobileNo.setText(userDetails.getData().getUser().getMobile());
                                }
                                else
                                    {
                                    editTextMobileNo.setText("");
                                    }
                                // The address is not taken from the response; the same fixed
                                // literal as the offline path is used.
                                editTextAddress.setText(address);

                                // Caches the trimmed name and mobile exactly as displayed, so a
                                // later offline open shows the same values; the email is shown but
                                // not cached here.
                                SharedPreferences.Editor editor = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
                                editor.putString(Constants.NAME, editTextName.getText().toString().trim());
                                editor.putString(Constants.PHONE, editTextMobileNo.getText().toString().trim());
                                editor.apply();
                                editTextEmail.setText(userDetails.getData().getUser().getEmail());
                            } else {
                                Toast.makeText(context, userDetails.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                leaveOnLoadFailure();
                            }
                        } else {
                            leaveOnLoadFailure();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the nested data (for example a missing user
                        // object) is treated like a failed load and closes the screen.
                        leaveOnLoadFailure();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    leaveOnLoadFailure();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                // Network or conversion failures hide the loader and close the screen once; the
                // try block keeps a detached fragment's callback from crashing the app.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    leaveOnLoadFailure();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onPause() {
        // The keyboard is hidden before the superclass pause so the focused view and window token
        // are still available.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Update:
                // Validation stops at the first failing rule in the order email, name, mobile;
                // each later branch clears the previous field's error so only one error is shown.
                if (!isValidEmail(editTextEmail.getText().toString().trim())) {
                    editTextEmail.requestFocus();
                    editTextEmail.setError("Email is not valid.");
                } else if (editTextName.getText().toString().trim().matches("")) {
                    editTextEmail.setError(null);
                    editTextName.setError("Enter Name");
                } else if (!(isValidMobile(editTextMobileNo.getText().toString().trim())) || !(editTextMobileNo.getText().length() >= 10)) {
                    editTextMobileNo.requestFocus();
                    editTextName.setError(null);
                    editTextMobileNo.setError("Mobile is not valid");
                } else {
                    editTextMobileNo.setError(null);
                    // Connectivity is checked again at click time because it may have changed
                    // since the view was created.
                    if (_connectionDetector.isConnectingToInternet()) {
                        updateProfile();
                    } else {
                        Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Reformats a "yyyy-MM-dd" string into "dd-MM-yyyy" by parsing to a Date and formatting again,
     * using default-locale formatters.
     */
    public String changeDateFormat(String timeDate) {
        String time = timeDate;
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses the same user-details endpoint as getMyProfile but only reads the register and expiry
     * dates into the membership labels.
     */
    private void getMembershipDetails() {
        int userID = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getUserDetails("" + userID).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        UserDetails userDetails = response.body();
                        if (userDetails != null) {
                            if (userDetails.getSuccess() == 1) {
                                // Both dates pass through changeDateFormat; an exception here goes
                                // to the catch below and closes the screen.
                                tvMembershipDJoin.setText("Joined date: " + changeDateFormat(userDetails.getData().getUser().getRegisterDate()));
                                tvMembershipExpire.setText("Expiry date:  " + changeDateFormat(userDetails.getData().getUser().getExpiryDate()));
                            } else {
                                Toast.makeText(context, userDetails.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                leaveOnLoadFailure();
                            }
                        } else {
                            leaveOnLoadFailure();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        leaveOnLoadFailure();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    leaveOnLoadFailure();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    leaveOnLoadFailure();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends the edited profile; the email field is validated in onClick but not included in the
     * request, so it cannot be changed here.
     */
    public void updateProfile() {
        // LinkedHashMap keeps the insertion order user_id, name, mobile for the request fields.
        Map<String, String> map = new LinkedHashMap<>();
        // Uses the same saved id as the load calls, defaulting to 0 when none was stored.
        map.put("user_id", String.valueOf(context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0)
        ));
        map.put("name", editTextName.getText().toString().trim());
        map.put("mobile", editTextMobileNo.getText().toString().trim());
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.updateProfile(map).enqueue(new Callback<UpdateProfileModelClass>() {
            @Override
            public void onResponse(@NonNull Call<UpdateProfileModelClass> call, @NonNull Response<UpdateProfileModelClass> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        UpdateProfileModelClass updateProfileModelClass = response.body();
                        if (updateProfileModelClass != null) {
                            // On success the server's message is shown, the new name and mobile
                            // are cached so the offline path and other screens read them, and the
                            // fragment is popped.
                            if (updateProfileModelClass.getSuccess() == 1) {
                                Toast.makeText(context, "" + updateProfileModelClass.getData().getMessage(), Toast.LENGTH_SHORT).show();

                                SharedPreferences.Editor editor = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
                                editor.putString(Constants.NAME, editTextName.getText().toString().trim());
                                editor.putString(Constants.PHONE, editTextMobileNo.getText().toString().trim());
                                editor.apply();

                                // Leaves the edit screen only after the preferences are queued
                                // with apply, so the new values are already visible in memory to
                                // the next screen.
                                context.onBackPressed();
                            } else {
                                // A server-side rejection keeps the user on this screen with their
                                // edits so they can correct and retry.
                                Toast.makeText(context, updateProfileModelClass.getData().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateProfileModelClass> call, @NonNull Throwable t) {
                // A transport failure only hides the loader and reports; unlike the load calls it
                // does not close the screen.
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
     * Android's built-in phone pattern; onClick adds the minimum-length rule on top of this match.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

}
