/*
 * Registers a club member's account from a form that is prefilled from a member-details object and
 * the "memberId" and "mobile_no" extras of the launching intent. A local broadcast with action
 * "otp" fills the OTP field with the digits of its message while the screen is resumed. A click on
 * sign-up checks the fields in a fixed order and then sends them through the Retrofit service. On
 * success the user's details are saved to the "USER_LOGIN_SAVE_CHECK" preferences, a push token is
 * posted with Volley, and MainActivity replaces this screen. The loader view is shown before each
 * Retrofit call and hidden in both of its callbacks.
 */
package lp.clubapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.model_class.MemberDetails_ModelClass.MemberDetails;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.model_class.register.Register;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends Activity {

    /**
     * Holds this activity so the callbacks can show toasts and read preferences after onCreate has
     * run.
     */
    private Activity context;
    /**
     * Loader overlay that is set VISIBLE before a Retrofit call is enqueued and set GONE in
     * onResponse and onFailure.
     */
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    private Dialog dialogEmailId;
    private EditText editTextName, editTextEmail, editTextMemberId, editTextMobile, editTextotp, editTextPassword, editTextPasswordConfirm;


    /**
     * Digits taken from the last OTP broadcast; empty until one arrives.
     */
    String numberReceived = "";

    /**
     * Read from the launching intent in onCreate. The prefill steps guard it with try blocks, but
     * callRegisterAPI reads the membership type and number from it without a guard, so it has to
     * be present before sign-up.
     */
    MemberDetails responseClassMemberDetails;

    RelativeLayout rl_member_id;

    private RetroFitService mService;
    /**
     * Static, so every instance of this activity shares one Volley queue once sendTokenAPI has
     * created it.
     */
    private static RequestQueue tokenQueue;
    View includeView;

    /**
     * Registered in onResume and unregistered in onPause, so OTP messages are applied only while
     * this screen is in front.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");

                // Keep only the digits of the received message as the OTP
                try {
                    // Joins every digit in the message, so "Your OTP is 4821." gives "4821" and
                    // "Code 12 34" gives "1234". A null message throws here, is caught and
                    // printed, and the field stays as it was.
                    numberReceived = message.replaceAll("[^0-9]", "");
                    editTextotp.setText(numberReceived);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private static boolean isValidEmail(CharSequence target) {
        // A null value gives false. Otherwise the whole text has to match Android's email pattern.
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Checks Strings for BASIC validations, can not be null or empty string
     *
     * @return boolean: true if the string is null, empty, blank or "null".
     */
    private static boolean isEmptyString(String str) {
        // The check trims first, so " null " and "   " both count as empty, while "nul" does not.
        return str == null || str.trim().equals("null") || str.trim().length() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The layout must be set before any findViewById call. initialiseAndSetButtons runs last
        // because it needs both the views and the member details.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context = this;
        // Null if the extra is absent. The prefill catch blocks then blank the affected fields.
        responseClassMemberDetails = getIntent().getParcelableExtra("responseClassMemberDetails");
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);

        mService = ApiUtils.getRetrofitService();
        includeView = findViewById(R.id.include_internet_check);

        initialiseAndSetButtons();
    }

    /**
     * Binds the form fields and prefills them. Each field that gets a value from the server is
     * locked. It then wires the sign-up button and the terms link.
     */
    private void initialiseAndSetButtons() {

        final Button buttonSignUp = (Button) findViewById(R.id.btn_SignUp);


        editTextEmail = (EditText) findViewById(R.id.editText_Email);
        editTextName = (EditText) findViewById(R.id.editText_Name);
        editTextMemberId = (EditText) findViewById(R.id.editText_MemberId);
        editTextotp = (EditText) findViewById(R.id.editText_otp);
        editTextMobile = (EditText) findViewById(R.id.editText_Mobile);
        editTextPasswordConfirm = (EditText) findViewById(R.id.editText_Password_cnf);
        editTextPassword = (EditText) findViewById(R.id.editText_Password);


        // Name and member id are never editable, so their text can only come from the member
        // details and the intent.
        editTextName.setFocusable(false);
        editTextName.setFocusableInTouchMode(false);
        editTextName.setClickable(false);
        editTextMemberId.setFocusable(false);
        editTextMemberId.setFocusableInTouchMode(false);
        editTextMemberId.setClickable(false);

        // Each field is prefilled inside its own try block. A missing data or user object then
        // blanks only that field and does not stop the others.
        try {
            if (isEmptyString(responseClassMemberDetails.getData().getUser().getEmail())) {
                editTextEmail.setText("");
            } else {
                editTextEmail.setText(responseClassMemberDetails.getData().getUser().getEmail());
                editTextEmail.setBackgroundResource(R.drawable.edit_text_grey_bg);
                // The email field is locked only when the server supplied an email; otherwise the
                // user types one.
                editTextEmail.setFocusable(false);
                editTextEmail.setFocusableInTouchMode(false);
                editTextEmail.setClickable(false);
            }

        } catch (Exception e) {
            editTextEmail.setText("");
            e.printStackTrace();
        }

        try {
            if (isEmptyString(responseClassMemberDetails.getData().getUser().getName())) {
                editTextName.setText("");

            } else {
                editTextName.setText(responseClassMemberDetails.getData().getUser().getName());
                editTextName.setBackgroundResource(R.drawable.edit_text_grey_bg);
            }
        } catch (Exception e) {
            editTextName.setText("");
            e.printStackTrace();
        }

        // The member id comes from the "memberId" extra, not from the member details.
        editTextMemberId.setText(getIntent().getStringExtra("memberId"));
        editTextMemberId.setBackgroundResource(R.drawable.edit_text_grey_bg);


        // The "mobile_no" extra takes precedence over the server mobile, and either value locks
        // the field. For example, a server value of 9876543210 with an extra of 9123456780 shows
        // 9123456780. If both are empty, the field stays editable and gets focus.
        try {
            if (isEmptyString(responseClassMemberDetails.getData().getUser().getMobile())) {
                editTextMobile.setText("");
                // Focus is requested before the extra is checked, so the focus call happens even
                // when the field is then locked.
                editTextMobile.requestFocus();


                if (!isEmptyString(getIntent().getStringExtra("mobile_no"))) {
                    editTextMobile.setText(getIntent().getStringExtra("mobile_no"));
                    editTextMobile.setBackgroundResource(R.drawable.edit_text_grey_bg);
                    editTextMobile.setFocusable(false);
                    editTextMobile.setFocusableInTouchMode(false);
                    editTextMobile.setClickable(false);


                }

            } else {
                if (!isEmptyString(getIntent().getStringExtra("mobile_no"))) {
                    editTextMobile.setText(getIntent().getStringExtra("mobile_no"));
                    editTextMobile.setBackgroundResource(R.drawable.edit_text_grey_bg);
                    editTextMobile.setFocusable(false);
                    editTextMobile.setFocusableInTouchMode(false);
                    editTextMobile.setClickable(false);

                } else {
                    editTextMobile.setText(responseClassMemberDetails.getData().getUser().getMobile());
                    editTextMobile.setBackgroundResource(R.drawable.edit_text_grey_bg);
                    editTextMobile.setFocusable(false);
                    editTextMobile.setFocusableInTouchMode(false);
                    editTextMobile.setClickable(false);

                }


            }
        } catch (Exception e) {
            editTextMobile.setText("");
            e.printStackTrace();
        }


        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows an error, and the network is reached only
                // when every check passes. Each later branch clears the error on the field checked
                // just before it, because reaching that branch means that field passed.
                if (RegisterActivity.isEmptyString(editTextName.getText().toString())) {
                    editTextName.setError("Name is empty");
                } else if (!isValidEmail(editTextEmail.getText())) {
                    editTextName.setError(null);
                    editTextEmail.setError("Email is not valid");
                } else if (isEmptyString(editTextMemberId.getText().toString())) {
                    editTextEmail.setError(null);
                    editTextMemberId.setError("Member id is empty");
                } else if (editTextMobile.getText().toString().equals("") || editTextMobile.getText().length() < 10) {
                    editTextMemberId.setError(null);
                    editTextMobile.setError("Mobile no is empty");
                } else if (isEmptyString(editTextotp.getText().toString())) {
                    editTextMobile.setError(null);
                    editTextotp.setError("Enter OTP");
                } else if (editTextPassword.getText().toString().equals("") || editTextPassword.getText().length() < 4 || !editTextPassword.getText().toString().equals(editTextPasswordConfirm.getText().toString())) {
                    editTextotp.setError(null);
                    editTextPassword.setError("Password is not valid.");
                } else {
                    editTextPassword.setError(null);
                    // Connectivity is checked only after validation, so offline users still see
                    // field errors first.
                    if (_connectionDetector.isConnectingToInternet()) {
                        callRegisterAPI();
                    } else {
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        TextView textViewTermsOfServices = (TextView) findViewById(R.id.textViewTermsOfServices);
        textViewTermsOfServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen without extras, whereas getTOS passes the fetched article
                // as "tosText".
                Intent intent = new Intent(RegisterActivity.this, TOSActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Fetches the article with the given id. If success is 1 and there is at least one article, it
     * opens TOSActivity with the first article. If success is not 1, the server message is shown
     * as a toast. If success is 1 but the list is empty, nothing visible happens beyond hiding the
     * loader.
     */
    private void getTOS(String articleId) {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getAboutUsBackgroundHistory(articleId).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    final AboutResponse responseClass = response.body();
                    if (responseClass != null) {
                        try {
                            // Missing nested data throws here, and the exception is only printed.
                            // The loader has already been hidden above.
                            if (responseClass.getSuccess() == 1) {

                                if (responseClass.getData().getArticles().size() > 0) {
                                    Intent intent = new Intent(RegisterActivity.this, TOSActivity.class);
                                    intent.putExtra("tosText", responseClass.getData().getArticles().get(0));
                                    startActivity(intent);

                                }
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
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
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable t) {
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
     * Sends six field values (name, member id, password, email, mobile, OTP) plus the membership
     * type and number from the member details. The loader stays visible until a callback runs.
     */
    public void callRegisterAPI() {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.callRegisterAPI(editTextName.getText().toString(), editTextMemberId.getText().toString(), editTextPassword.getText().toString(), editTextEmail.getText().toString(), editTextMobile.getText().toString(), editTextotp.getText().toString(), responseClassMemberDetails.getData().getUser().getMembershipType(), responseClassMemberDetails.getData().getUser().getMembershipNo()).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(@NonNull Call<Register> call, @NonNull Response<Register> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        final Register responseClassRegisterd = response.body();

                        Log.e("responseClassRegisterd", responseClassRegisterd.toString() + "");

                        if (responseClassRegisterd != null) {

                            // Only success 1 counts as registered. Any other value shows the
                            // server's message and keeps the form open.
                            if (responseClassRegisterd.getSuccess() == 1) {
                                Log.e("responseClassRegisterd1", responseClassRegisterd.toString() + "");

                                // The editor collects every value first and writes them only at
                                // apply below. The user id is stored under two keys, the member id
                                // is stored as the username, and a flag marks the login as saved.
                                final SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE).edit();
                                //Saving values in editor
                                editor.putString(Constants.USERNAME, editTextMemberId.getText().toString());
                                editor.putInt(Constants.USER_ID, responseClassRegisterd.getData().getUser().getUserId());
                                editor.putBoolean("saveUserLoginDetail", true);
                                // Any previously stored password is removed; the password entered
                                // here is not saved.
                                editor.remove(Constants.PASSWORD);
                                editor.putString(Constants.PRIMARY_SECONDARY, responseClassRegisterd.getData().getUser().getMemberShip());
                                editor.putInt(Constants.USER_ID_RESTAURANT, responseClassRegisterd.getData().getUser().getUserId());
                                editor.putString(Constants.NAME, responseClassRegisterd.getData().getUser().getName());
                                editor.putString(Constants.PHONE, responseClassRegisterd.getData().getUser().getMobile());

                                // Errors from sendTokenAPI are swallowed, so navigation to
                                // MainActivity happens whether or not the token step throws.
                                try {
                                    sendTokenAPI(responseClassRegisterd.getData().getUser().getUserId());
                                } catch (Exception e) {
                                }

                               
                                // apply writes the preferences in the background. finish removes
                                // this screen, so back does not return to the form.
                                editor.apply();
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A reply that is not success 1 and has no data throws here and
                                // ends in the outer catch's try-again toast.
                                Toast.makeText(context, responseClassRegisterd.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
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

    /**
     * Picks the push token and posts it with the user id as form fields. If the cached flag is
     * set, the token is read from preferences. Otherwise it is read from FirebaseInstanceId and
     * then cached together with the flag. The server's reply and any error are ignored.
     */
    private void sendTokenAPI(final Integer userId) {

        final String finalToken;
        final SharedPreferences sharedPreferences = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE);

        // This flag and the token share the "USER_LOGIN_SAVE_CHECK" file with the login values
        // written in callRegisterAPI.
        final boolean is_fcm_token_saved = sharedPreferences.getBoolean(Constants.iS_FCM_TOKEN_SAVED, false);
        if (is_fcm_token_saved) {
            finalToken = sharedPreferences.getString(Constants.FCM_TOKEN_SAVED, "");
        } else {
            String token;
            token = FirebaseInstanceId.getInstance().getToken();
            final SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE).edit();

            // The flag and the token are written together, so later calls skip fetching the token
            // again.
            editor.putBoolean(Constants.iS_FCM_TOKEN_SAVED, true);
            editor.putString(Constants.FCM_TOKEN_SAVED, token);

            editor.apply();
            finalToken = token;
        }

        try {


            // A POST StringRequest sends getParams as its form body. Both listeners are empty, so
            // the outcome never reaches the UI.
            StringRequest myReq = new StringRequest(Request.Method.POST,
                    ApiUtils.BASE_URL + "index.php?tag=updateToken",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String result) {

                        }
                    }

                    , new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

            }

            ) {
                @Override
                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<>();
                    // The user id is sent as text; for example, 57 becomes "57".
                    params.put("user_id", String.valueOf(userId));
                    params.put("fcm_token", finalToken);

                    return params;
                }
            };
            // The queue is created once, with the application context, because the static field
            // outlives this activity.
            if (tokenQueue == null) {
                tokenQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue queue = tokenQueue;
            // The shared queue's cache is cleared before each token request is added.
            queue.getCache().clear();
            queue.add(myReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Registration here pairs with unregistration in onPause, so the receiver is never
        // registered twice across resume cycles.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
