/*
 * Shows a secondary member's record, passed in the fragment arguments, as a form and registers
 * that member with the server. onCreateView reads the record, restyles the host activity's toolbar
 * and calls initialiseAndSetButtons, which fills name, email and mobile and wires the sign-up
 * button. On tap the button checks the fields, the network and the record's valid-till date, then
 * calls callRegisterAPI. That method checks the two password fields and sends an asynchronous
 * Retrofit request. The loader view belongs to the activity; it is shown before the request and
 * hidden in both callbacks.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.adapter.AboutUsGridAdapter;
import lp.clubapp.model_class.register.Register;
import lp.clubapp.model_class.secondary_membership_details.SecondaryUserDetail;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondaryMembershipDetailsFragment extends Fragment {
    View rootView, includeView;
    Button retryButton;
    private ConnectionDetector _connectionDetector;
    AboutUsGridAdapter adapter;
    RecyclerView recyclerView;
    private Activity context;
    private RetroFitService mService;
    /**
     * Looked up in the activity's view hierarchy rather than rootView, so the loader sits outside
     * this fragment's layout.
     */
    private View gifImageCallView;
    String categoryId;
    /**
     * Member record taken from the arguments; the field setup, the expiry check and the request
     * parameters all read from it.
     */
    SecondaryUserDetail responseClass;

    Snackbar snackbar;
    private EditText editTextEmail, editTextName, editTextMobile, editTextotp, editTextMemberId,editTextPassword,editTextPasswordConfirm;


    public SecondaryMembershipDetailsFragment() {

    }

    /**
     * Treats null, whitespace-only text and the literal word "null" as empty after trimming, so "
     * null " returns true and a server value serialised as "null" counts as missing.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.secondary_membership_details, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();

        // Arguments must have been set with this key before the fragment is shown, because every
        // later step reads this record.
        responseClass = getArguments().getParcelable("SecondaryDetailToDisplay");

        gifImageCallView = context.findViewById(R.id.gif_loader);


        // The toolbar belongs to the activity, so this colour and title stay after the fragment
        // leaves unless another screen sets them again.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mToolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        mToolbarTitle.setText("Secondary Member Details".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Consuming every touch on the root keeps taps from reaching views that lie beneath this
        // fragment in the same container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        initialiseAndSetButtons();

        return rootView;
    }


    /**
     * Must run after rootView is inflated and responseClass is set, since it reads both.
     */
    private void initialiseAndSetButtons() {
        Button buttonSignUp = (Button) rootView.findViewById(R.id.btn_SignUp);
        editTextEmail = (EditText) rootView.findViewById(R.id.editText_Email);
        editTextName = (EditText) rootView.findViewById(R.id.editText_Name);
        editTextMobile = (EditText) rootView.findViewById(R.id.editText_Mobile);
        editTextPassword=rootView.findViewById(R.id.editText_Password);
        editTextPasswordConfirm=rootView.findViewById(R.id.editText_Repassword);



        // Name is always locked, even when it is empty; email and mobile are locked only when the
        // record already supplies a value.
        editTextName.setFocusable(false);
        editTextName.setBackgroundResource(R.drawable.edit_text_grey_bg);
        editTextName.setFocusableInTouchMode(false);
        editTextName.setClickable(false);


        // Each field has its own try block, so an exception while reading one value leaves that
        // field blank without stopping the others.
        try {
            if (isEmptyString(responseClass.getEmail())) {
                editTextEmail.setText("");
                editTextEmail.requestFocus();
            } else {
                editTextEmail.setText(responseClass.getEmail());
                editTextEmail.setBackgroundResource(R.drawable.edit_text_grey_bg);
                editTextEmail.setFocusable(false);
                editTextEmail.setFocusableInTouchMode(false);
                editTextEmail.setClickable(false);
            }
        } catch (Exception e) {
            editTextEmail.setText("");
            e.printStackTrace();
        }

        try {
            if (isEmptyString(responseClass.getName())) {
                editTextName.setText("");
                editTextName.requestFocus();
            } else {
                editTextName.setText(responseClass.getName());
            }
        } catch (Exception e) {
            editTextName.setText("");
            e.printStackTrace();
        }


        // With no stored mobile the field gets the white background and stays editable; with a
        // value it is greyed and locked, like email.
        try {
            if (isEmptyString(responseClass.getMobile())) {
                editTextMobile.setText("");
                editTextMobile.requestFocus();
                editTextMobile.setBackgroundResource(R.drawable.edit_text_white_bg);
            } else {
                editTextMobile.setText(responseClass.getMobile());
                editTextMobile.setFocusable(false);
                editTextMobile.setBackgroundResource(R.drawable.edit_text_grey_bg);
                editTextMobile.setFocusableInTouchMode(false);
                editTextMobile.setClickable(false);
            }
        } catch (Exception e) {
            editTextMobile.setText("");
            e.printStackTrace();
        }


        buttonSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order (name, email, mobile) and only the first failure gets an
                // error. Each later branch clears the error shown by the check before it.
                if (isEmptyString(editTextName.getText().toString())) {
                    editTextName.setError("Name is empty");
                } else if (!isValidEmail(editTextEmail.getText())) {
                    editTextName.setError(null);
                    editTextEmail.setError("Email is not valid");
                } else if (isEmptyString(editTextMobile.getText().toString())) {
                    editTextEmail.setError(null);
                    editTextMobile.setError("Mobile no id is Empty");
                } else if (_connectionDetector.isConnectingToInternet()) {
                    try {

                        // Valid-till is parsed as yyyy-MM-dd, which gives midnight local time at
                        // the start of that day.
                        SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd");

                        Date date = null;
                        try {
                            date = format.parse(responseClass.getValidTill());
                            Log.e("strDate", "=" + date);
                            Log.e("getValidTill", "=" + responseClass.getValidTill());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // A value containing "0000-00-00" skips the date comparison and goes
                        // straight to registration.
                        if (responseClass.getValidTill().contains("0000-00-00")) {

                            callRegisterAPI();

                        } else {

                            // Because the parsed date is midnight, a valid-till of today already
                            // counts as expired as soon as the day has begun, and the snackbar is
                            // shown instead of registering.
                            if (System.currentTimeMillis() > date.getTime()) {
                                Log.e("currentTimeMillis", "=" + System.currentTimeMillis());
                                Log.e("currentTimeMillis", "=" + System.currentTimeMillis());
                                Log.e("getTime", "=" + date.getTime());

                                try {
                                    // The date in the message is reformatted by
                                    // parseDateToddMMyyyy. The Close action dismisses the snackbar
                                    // through the field.
                                    snackbar = Snackbar.make(rootView, "As you already crossed the age limit, Your Membership has been considered as expired under this membership till " + parseDateToddMMyyyy(responseClass.getValidTill()), Snackbar.LENGTH_LONG).setAction("Close", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            snackbar.dismiss();
                                        }
                                    });
                                    snackbar.show();
                                    // The default snackbar text view cuts long text short;
                                    // allowing five lines lets this long message show in full.
                                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                                    textView.setMaxLines(5);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                callRegisterAPI();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reparses a yyyy-MM-dd string and outputs day, abbreviated month name in the default locale,
     * and year. If parsing fails it returns null, which the snackbar message prints as "null".
     */
    public String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String outputDate = null;

        try {
            // Convert inputDate to a Date object
            Date date = inputFormat.parse(time);

            // Format the Date object to the desired output format
            outputDate = outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputDate;
    }

    /**
     * Null returns false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern, so
     * empty text also fails.
     */
    private static boolean isValidEmail(CharSequence target) {
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Reached only from the sign-up handler after its checks pass. The password must be non-empty
     * and exactly equal to the confirmation, with case counted and nothing trimmed.
     */
    public void callRegisterAPI() {
        if(editTextPassword.getText().toString().length() == 0 || editTextPassword.getText().toString().isEmpty() || editTextPassword.getText().toString() == "")
        {
            Toast.makeText(context, "Please enter password first", Toast.LENGTH_SHORT).show();
        }
        else if(!editTextPassword.getText().toString().equals(editTextPasswordConfirm.getText().toString()))
        {
            Toast.makeText(context, "Please enter both password same", Toast.LENGTH_SHORT).show();
        }
        else{
            // Shown before the request. onResponse hides it first thing and onFailure hides it
            // too, so it clears on every outcome.
            gifImageCallView.setVisibility(View.VISIBLE);

          // The logged-in user id comes from the "USER_LOGIN_SAVE_CHECK" preferences; if none is
          // stored it defaults to 0 and is sent as "0".
          SharedPreferences  sharedPref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
           int userId=sharedPref.getInt(Constants.USER_ID,0);

            // Name, email and mobile come from the form, while user sequence, membership type and
            // number come from the record. Both the password and its confirmation are sent.
            mService.registerSecondaryMember(editTextName.getText().toString(), String.valueOf(userId),
                    editTextEmail.getText().toString(), editTextMobile.getText().toString(),
                    responseClass.getUserSequence().toString(),responseClass.getMembershipType(),responseClass.getMembershipNo(),
                    editTextPassword.getText().toString(),
                    editTextPasswordConfirm.getText().toString()).enqueue(new Callback<Register>() {
                @Override
                public void onResponse(@NonNull Call<Register> call, @NonNull Response<Register> response) {

                    gifImageCallView.setVisibility(View.GONE);

                    // Non-2xx HTTP responses get a generic failure toast and the screen stays
                    // open.
                    if (response.isSuccessful()) {

                        try {
                            // This local variable shadows the field of the same name inside this
                            // block.
                            Register responseClass = response.body();
                            if (responseClass != null) {
                                // Both a success value of 1 and any other value pop this screen
                                // and show the server's message; only the success path also hides
                                // the keyboard.
                                if (responseClass.getSuccess() == 1) {
                                  context.onBackPressed();
                                 hideKeyboard();
                                    Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                  context.onBackPressed();
                                    Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Reached when data or message is missing, or when any other step in
                            // the block throws.
                            Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }


                    } else {

                        Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(@NonNull Call<Register> call, @NonNull Throwable t) {
                    try {

                        gifImageCallView.setVisibility(View.GONE);
                        Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }


    /**
     * Uses the activity's focused view for the window token, so nothing happens when no view has
     * focus. Exceptions, such as getActivity returning null after detach, are swallowed.
     */
    private void hideKeyboard() {
        try {
            View view = this.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the keyboard whenever the fragment pauses, including when it is popped after
     * registration.
     */
    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

}
