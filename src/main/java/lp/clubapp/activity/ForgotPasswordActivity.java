/*
 * Runs a two-step password reset. The user submits an email; once the server accepts it, the email
 * is saved in shared preferences and the layout switches to an OTP form. The OTP form sends the
 * saved email, the OTP and a new password. On success it writes login details to a second
 * preferences file and starts MainActivity. A switch button jumps straight to the OTP form when an
 * email is already saved. Both network calls are asynchronous Retrofit calls that show a loader
 * view while running and hide it in each callback.
 */
package lp.clubapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.model_class.forgot_password.ForgotPasswordModelClass;
import lp.clubapp.model_class.register.Register;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Email field for step one, then the OTP, new password and confirmation fields for step two.
     */
    private EditText editText_ForGotPassword, otpEditText, passwordEditText, confirmpasswordEditText;
    /**
     * Set to this activity in onCreate and used for the connection check, toasts and the alert
     * dialog.
     */
    Activity context;
    /**
     * Loader view shown while a request is in flight.
     */
    private View gifImageCallView;
    private RetroFitService mService;
    /**
     * Read back from preferences on each OTP submit or switch click, so it holds the email last
     * saved by a successful step one, or null if none was saved.
     */
    String restoredEmail;
    /**
     * ll_submitButton holds the email step and ll_showMessage the OTP step; the shown code only
     * ever makes one of them visible.
     */
    RelativeLayout ll_submitButton, ll_showMessage;
    private ConnectionDetector _connectionDetector;

    private static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Treats null, blank text and the literal word null after trimming as empty; for example "
     * null " counts as empty, while "nul" does not.
     */
    private static boolean isEmptyString(String text) {
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context = ForgotPasswordActivity.this;
        _connectionDetector = new ConnectionDetector(context);
        mService = ApiUtils.getRetrofitService();
        // The lookup needs the layout set above, and it runs before the listeners are wired so the
        // loader exists when a request starts.
        gifImageCallView=context.findViewById(R.id.gif_loader);
        initialiseAndSetButtons();
    }

    /**
     * Binds the views and wires three buttons: the step-one submit, the step-two submit, and the
     * switch to step two.
     */
    private void initialiseAndSetButtons() {

        // Declaring buttons to separate task
        Button submitButton = (Button) findViewById(R.id.btn_Submit);
        Button submitOtpButton = (Button) findViewById(R.id.btn_submit_otp);
        Button otpScreenSwitchButton = (Button) findViewById(R.id.btn_otp_screen_switch);


        editText_ForGotPassword=(EditText) findViewById(R.id.editText_ForGotPass);

        otpEditText         =   (EditText) findViewById(R.id.editText_OTP);
        passwordEditText    =   (EditText) findViewById(R.id.editText_password);
        confirmpasswordEditText =   (EditText) findViewById(R.id.editText_confirmPassword);

        ll_submitButton     =   (RelativeLayout)    findViewById(R.id.ll_submit_button);
        ll_showMessage      =   (RelativeLayout)    findViewById(R.id.ll_show_message);

        // The screen always starts on the email step.
        ll_submitButton.setVisibility(View.VISIBLE);
        ll_showMessage.setVisibility(View.GONE);

        submitOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getString yields null when no successful step one has saved an email.
                SharedPreferences prefs=getSharedPreferences("SAVING_EMAIL_FOR_PASSWORD",MODE_PRIVATE);
                restoredEmail = prefs.getString("email", null);

                // The checks run in order and stop at the first failure: a missing OTP, a missing
                // password, then a mismatch. The request is sent only when all of them pass.
                if (isEmptyString(otpEditText.getText().toString())){
                    otpEditText.setError("Enter OTP");
                }
                else if (isEmptyString(passwordEditText.getText().toString())){
                    otpEditText.setError(null);
                    passwordEditText.setError("Enter password");
                }
                else if (!confirmpasswordEditText.getText().toString().trim().equals(passwordEditText.getText().toString().trim())){

                    passwordEditText.setError(null);
                    try {
                        commonAlertDialog("Error!", "Password not matching");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else {
                    // A transport failure of this request is reported through its onFailure
                    // callback.
                    otpAPICall();
                }


            }
        });


        otpScreenSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs=getSharedPreferences("SAVING_EMAIL_FOR_PASSWORD",MODE_PRIVATE);
                restoredEmail = prefs.getString("email", null);
                // The OTP form opens only if an email was saved; otherwise a toast asks the user
                // to submit one first.
                if (restoredEmail!=null) {
                    ll_submitButton.setVisibility(View.GONE);
                    ll_showMessage.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(ForgotPasswordActivity.this.context, "Enter email and submit", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Listener for submit button
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An invalid address only sets a field error, and nothing is sent.
                if (!isValidEmail(editText_ForGotPassword.getText())) {
                    editText_ForGotPassword.setError("Email is not valid");
                }

                else {
                    editText_ForGotPassword.setError(null);
                    // check network is available or not
                    if (_connectionDetector.isConnectingToInternet()) {
                        forgotPasswordAPICall();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Internet Not Available.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        });
    }

    /**
     * Needs a focused view to get the window token; with no focus it does nothing.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sends the email text. A success value of 1 saves the email and moves to the OTP form, and
     * any other value shows the server's message. A null body, an HTTP error, a thrown exception
     * or a transport failure each show a generic retry toast.
     */
    private void forgotPasswordAPICall() {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.forgotPasswordAPI(editText_ForGotPassword.getText().toString()).enqueue(new Callback<ForgotPasswordModelClass>() {
            @Override
            public void onResponse(@NonNull Call<ForgotPasswordModelClass> call, @NonNull Response<ForgotPasswordModelClass> response) {
                // Hidden first, so the loader goes away on every response path.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        ForgotPasswordModelClass fpmc = response.body();
                        if (fpmc != null) {
                            if (fpmc.getSuccess() == 1) {

                                // save email control
                                SharedPreferences.Editor editor = getSharedPreferences("SAVING_EMAIL_FOR_PASSWORD", MODE_PRIVATE).edit();
                                // Saved under the file and key that both OTP-step listeners read
                                // back, which is what unlocks step two.
                                editor.putString("email", editText_ForGotPassword.getText().toString());
                                editor.apply();
                                // save email control

                                try {
                                    hideSoftKeyboard();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Moves to the OTP form only after the email has been saved.
                                ll_submitButton.setVisibility(View.GONE);
                                ll_showMessage.setVisibility(View.VISIBLE);
                            }
                            else {
                                // If getData throws here, the catch below shows the generic toast
                                // instead.
                                Toast.makeText(ForgotPasswordActivity.this.context, fpmc.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ForgotPasswordActivity.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ForgotPasswordModelClass> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(ForgotPasswordActivity.this.context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the saved email, the OTP and the new password. A success value of 1 stores the login
     * details and opens MainActivity. Any other value or failure is handled with the same toasts
     * as step one.
     */
    private void otpAPICall() {

        gifImageCallView.setVisibility(View.VISIBLE);

        mService.validateOTP(restoredEmail, otpEditText.getText().toString(), passwordEditText.getText().toString()).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(@NonNull Call<Register> call, @NonNull Response<Register> response) {
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    try {
                        Register register = response.body();
                        if (register != null) {
                            if (register.getSuccess() == 1) {
                                // Marks the user as logged in: the email becomes the username, and
                                // the user id, membership, name and phone come from the returned
                                // user. Any stored password is removed.
                                SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK",
                                        MODE_PRIVATE).edit();
                                editor.putString(Constants.USERNAME, restoredEmail);
                                editor.putBoolean("saveUserLoginDetail", true);
                                editor.putInt(Constants.USER_ID, register.getData().getUser().getUserId());
                                editor.putString(Constants.PRIMARY_SECONDARY, register.getData().getUser().getMemberShip());
                                // The same user id is stored under both id keys.
                                editor.putInt(Constants.USER_ID_RESTAURANT, register.getData().getUser().getUserId());
                                editor.remove(Constants.PASSWORD);
                                editor.putString(Constants.NAME, register.getData().getUser().getName());
                                editor.putString(Constants.PHONE, register.getData().getUser().getMobile());
                                editor.apply();

                                Intent welcome = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                                startActivity(welcome);
                                // finish removes this screen, so pressing back from MainActivity
                                // does not return to the reset flow.
                                finish();

                            } else {
                                Toast.makeText(ForgotPasswordActivity.this.context, register.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ForgotPasswordActivity.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Register> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(ForgotPasswordActivity.this.context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a dialog with no title that cannot be cancelled, holding the given heading and
     * message. setCancelable(false) blocks the back key and outside taps, so only its button
     * closes it.
     */
    private void commonAlertDialog(String heading, String message) {
        final Dialog dialogAlert = new Dialog(context);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setCancelable(false);
        dialogAlert.setContentView(R.layout.dialog_common_alert);
        try {
            // The transparent window background lets the layout's own background show; an
            // exception here only skips that step.
            dialogAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button submitButton = (Button) dialogAlert.findViewById(R.id.btn_submit);
        TextView tvMessage = (TextView) dialogAlert.findViewById(R.id.tv_message);
        TextView textViewHeading = (TextView) dialogAlert.findViewById(R.id.textViewHeading);
        // If either text view is missing from the layout, the dialog still shows without its text.
        try {
            tvMessage.setText(message);
            textViewHeading.setText(heading);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogAlert.dismiss();
                } catch (Exception ignored) {
                }

            }
        });
        // Any exception while showing is caught and logged, so the caller never sees it.
        try {
            dialogAlert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
