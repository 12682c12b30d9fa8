/*
 * Runs the login screen and the first steps of new-member registration. The login button checks
 * the member ID and password fields, posts them through the Retrofit service, saves the returned
 * user profile in the "USER_LOGIN_SAVE_CHECK" preferences, sends the push token through a Volley
 * POST and then opens MainActivity. The register button opens a member-ID dialog, which leads to a
 * member-details lookup and then an OTP request. If the looked-up member has no mobile number, a
 * mobile-number dialog is shown before a variant of that OTP request; success opens
 * RegisterActivity. The loader view and the stored member details are shared across these
 * callbacks. The OTP broadcast receiver is active only between onResume and onPause.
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
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.model_class.MemberDetails_ModelClass.MemberDetails;
import lp.clubapp.model_class.getMemberID_modelclass.MemberID;
import lp.clubapp.model_class.register.Register;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity {
    private static final int MY_PERMISSIONS_REQUEST = 123;
    /**
     * Created in onCreate and asked for connectivity before each login request; it is not checked
     * before the registration calls.
     */
    private ConnectionDetector _connectionDetector;
    /**
     * The activity itself, set in onCreate. Toasts, dialogs and the Firebase initialisation in
     * sendTokenAPI all use it.
     */
    private Activity context;
    private EditText editTextEmail, editTextMobile;
    /**
     * Each dialog is rebuilt by the method that shows it, which overwrites the field, so click
     * handlers can dismiss the dialog they belong to.
     */
    private Dialog dialogMobileNo, dialogMemberId, dialogOTP;
    /**
     * Retrofit service obtained in onCreate. Every Retrofit call here enqueues through it, so it
     * must be set before any click handler runs.
     */
    private RetroFitService mService;
    /**
     * Loader overlay. Each Retrofit call makes it VISIBLE before enqueuing and sets it to GONE in
     * both onResponse and onFailure.
     */
    View gifImageCallView;
    /**
     * Set only by a successful callMemberDetails response. callMemberID and callMemberIDforMobile
     * put it into the RegisterActivity intent; in the flow shown here, both are reached only after
     * that lookup.
     */
    MemberDetails responseClassMemberDetails;
    RelativeLayout rl_member_id;
    /**
     * Field the OTP receiver writes the extracted digits into; that write is wrapped in a try
     * block.
     */
    EditText otpReceived;
    /**
     * Digits taken from the last "otp" broadcast; empty until one arrives.
     */
    String numberReceived = "";
    /**
     * Static, so all instances of this activity share one Volley queue. getRequestQueue builds it
     * from the application context rather than the activity.
     */
    private static RequestQueue sRequestQueue;

    //..............To hide the soft keyboard..................
    public void hideSoftKeyboard() {
        // getCurrentFocus returns null when no view has focus, for example right after
        // setContentView, and then nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Null gives false; otherwise the whole sequence must match Android's email pattern, not just
     * a part of it.
     */
    private static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * method to check empty string
     *
     * @param paramString String
     * @return boolean
     */
    private static boolean isEmptyString(String paramString) {
        // The literal text "null" counts as empty after trimming. For example, " null " trims to
        // "null" and returns true, and "   " trims to length 0 and also returns true.
        return paramString == null || paramString.trim().equals("null") || paramString.trim().length() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        try {
            // No view usually has focus yet at this point, so this call is typically a no-op; any
            // exception is only logged.
            hideSoftKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initialises Firebase before sendTokenAPI can ask FirebaseInstanceId for a token after a
        // login.
        FirebaseApp.initializeApp(this);
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        // The service and the connection detector are created before initialiseAndSetButtons
        // installs click handlers that use them.
        mService = ApiUtils.getRetrofitService();
        initialiseAndSetButtons();
    }

    private void initialiseAndSetButtons() {
        Button btnLogin = (Button) findViewById(R.id.btn_Login);
        Button btnNewUserRegister = (Button) findViewById(R.id.btn_Register_new_account);
        Button btnForgotPassword = (Button) findViewById(R.id.btn_ForgotPassword);

        editTextEmail = (EditText) findViewById(R.id.editText_Email);
        editTextMobile = (EditText) findViewById(R.id.editText_mobile_no);

        // This is the same preferences file that callLoginAPI writes. A successful login removes
        // PASSWORD, so after one the mobile field is filled with the "" default and only the
        // member ID reappears.
        SharedPreferences pref1 = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        String passwordTxt = pref1.getString(Constants.PASSWORD, "");
        String usernameTxt = pref1.getString(Constants.USERNAME, "");
        if (!isEmptyString(usernameTxt)) {
            editTextEmail.setText(usernameTxt);
            editTextMobile.setText(passwordTxt);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing one shows an error. Passing
                // the member-ID check clears its error before the password is checked. For
                // example, a password of "ab" has length 2, which is under 3, so it is rejected.
                if (isEmptyString(editTextEmail.getText().toString())) {
                    editTextEmail.setError("Member ID is Empty");
                } else if (editTextMobile.getText().toString().equals("") || editTextMobile.getText().length() < 3) {
                    editTextEmail.setError(null);
                    editTextMobile.setError("Password is not valid.");
                } else {
                    editTextMobile.setError(null);
                    // Without a connection only a toast is shown and no request is made.
                    if (_connectionDetector.isConnectingToInternet()) {
                        try {
                            // Any exception thrown while starting the request is printed and the
                            // screen stays as it is.
                            callLoginAPI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btnNewUserRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry point of the registration chain: member-ID dialog, then member-details
                // lookup, then optional mobile dialog, then OTP request.
                idDialogVerification();
            }
        });

        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so pressing back from the forgot-password
                // screen returns to login.
                Intent forgotPasswordintent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                LoginActivity.this.startActivity(forgotPasswordintent);
            }
        });
    }

    /**
     * Sends the typed member ID and password untrimmed. On success code 1 it stores the profile,
     * registers the push token and moves to MainActivity. Other codes show the server's message. A
     * non-2xx response, a null body, an exception or a network failure shows a generic retry
     * toast.
     */
    public void callLoginAPI() {
        Log.e("test", "to enter1");
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.loginAPI(editTextEmail.getText().toString(), editTextMobile.getText().toString()).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(@NonNull Call<Register> call, @NonNull Response<Register> response) {
                gifImageCallView.setVisibility(View.GONE);
                // Retrofit's isSuccessful is true only for HTTP 2xx. Any other status skips body
                // parsing and shows the fixed failure toast.
                if (response.isSuccessful()) {
                    try {
                        Register responsemoduleLoginAuth = response.body();
                        if (responsemoduleLoginAuth != null) {

                            // The HTTP status and the body's success flag are separate checks: a
                            // 200 reply with success other than 1 lands in the else branch and
                            // shows getData().getMessage().
                            if (responsemoduleLoginAuth.getSuccess() == 1) {
                                Log.e("test", "enter1");
                                // USER_ID and USER_ID_RESTAURANT both receive the same user id.
                                // apply writes asynchronously, so MainActivity can start before
                                // the file is on disk, though the in-memory values are already
                                // visible to it.
                                SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
                                editor.putString(Constants.USERNAME, editTextEmail.getText().toString());
                                editor.putBoolean("saveUserLoginDetail", true);
                                // If getData() or getUser() returns null, the exception skips the
                                // rest of this block, including apply and navigation, and the
                                // outer catch shows the retry toast.
                                editor.putInt(Constants.USER_ID, responsemoduleLoginAuth.getData().getUser().getUserId());
                                editor.putString(Constants.PRIMARY_SECONDARY, responsemoduleLoginAuth.getData().getUser().getMemberShip());
                                editor.putInt(Constants.USER_ID_RESTAURANT, responsemoduleLoginAuth.getData().getUser().getUserId());
                                editor.putString(Constants.NAME, responsemoduleLoginAuth.getData().getUser().getName());
                                editor.remove(Constants.PASSWORD);
                                editor.putString(Constants.PHONE, responsemoduleLoginAuth.getData().getUser().getMobile());
                                editor.apply();
                                try {
                                    // Kept in its own try so that a token lookup or
                                    // request-building failure is only logged and does not stop
                                    // navigation to MainActivity.
                                    sendTokenAPI(responsemoduleLoginAuth.getData().getUser().getUserId());
                                    Log.e("fcm_token", "enter");
                                } catch (Exception e) {
                                    Log.e("fcm_token", e.toString());
                                }
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // Forwards the launch intent's notification extras to
                                // MainActivity; fromNotification defaults to false and which_class
                                // may be null. Finishing afterwards keeps login out of the back
                                // stack.
                                intent.putExtra("fromNotification", getIntent().getBooleanExtra("fromNotification", false));
                                intent.putExtra("which_class", getIntent().getStringExtra("which_class"));
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                // showing json error message as it is
                                Toast.makeText(context, responsemoduleLoginAuth.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // if no response from server
                            Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Catches failures thrown anywhere while reading the body, such as a
                        // missing data object, and turns them into the retry toast.
                        Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Register> call, @NonNull Throwable t) {
                // if not valid response received from server
                gifImageCallView.setVisibility(View.GONE);
                // Reached on network errors or when the body cannot be converted to Register; the
                // loader is hidden again and a generic toast shown.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Lazy creation on first use. Volley callbacks and the Retrofit callbacks that call
     * sendTokenAPI run on Android's main thread, so this is not reached from two threads at once.
     */
    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Picks a push token, from the cache when the saved flag is set or otherwise from Firebase,
     * and POSTs user_id and fcm_token as form fields to BASE_URL plus "index.php?tag=updateToken".
     * The server reply and any error are only logged.
     */
    private void sendTokenAPI(final Integer userID) {
        SharedPreferences mPrefs1 = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        String token;
        // Once the flag is true, the cached string is used on every later login and Firebase is
        // not asked again.
        if (mPrefs1.getBoolean(Constants.iS_FCM_TOKEN_SAVED, false)) {
            token = mPrefs1.getString(Constants.FCM_TOKEN_SAVED, "");
            Log.e("fcm_token", token);
        } else {
            FirebaseApp.initializeApp(context);
            token = FirebaseInstanceId.getInstance().getToken();
            Log.e("fcm_token", token);

            // Caches the token together with the flag so the next call takes the first branch.
            SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
            editor.putBoolean(Constants.iS_FCM_TOKEN_SAVED, true);
            editor.putString(Constants.FCM_TOKEN_SAVED, token);
            editor.apply();
        }
        // The anonymous request's getParams runs later on Volley's side and needs a final local to
        // capture the token.
        final String finalToken = token;

        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApiUtils.BASE_URL + "index.php?tag=updateToken", new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("fcm_token", response);
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("fcm_token", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // String.valueOf on a boxed Integer: 42 becomes "42" and a null id becomes
                    // "null".
                    params.put("user_id", String.valueOf(userID));
                    params.put("fcm_token", finalToken);
                    return params;
                }
            };


            RequestQueue requestQueue = getRequestQueue();
            // Clears the shared queue's whole response cache before enqueuing, which also drops
            // entries left by any earlier request on this queue.
            requestQueue.getCache().clear();
            requestQueue.add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------member id verification
    private void idDialogVerification() {
        // A one-element array lets the radio listener change the code from inside an anonymous
        // class. If the listener never fires, "LM" is used.
        final String[] memberShipType_Txt = {"LM"};
        dialogMemberId = new android.app.Dialog(context);
        dialogMemberId.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // getWindow can return null before the dialog is attached; the exception is only
            // logged and the dialog keeps its default background.
            dialogMemberId.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the mobile dialog, this one can be dismissed with back or an outside touch, which
        // abandons registration.
        dialogMemberId.setCancelable(true);
        dialogMemberId.setContentView(R.layout.dialog_verify_member_id);


        final RadioGroup radioGroupMembershipType = (RadioGroup) dialogMemberId.findViewById(R.id.radio_group_membership_type);

        Button btnSubmit = (Button) dialogMemberId.findViewById(R.id.btn_Submit);
        ImageView btnCancel = (ImageView) dialogMemberId.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMemberId.dismiss();
            }
        });
        final EditText editText_MemberID = (EditText) dialogMemberId.findViewById(R.id.editText_member_id);

        radioGroupMembershipType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a membership code. An unmatched id only shows a toast and
                // keeps the previous code.
                if (checkedId == R.id.radioButton_lm) {
                    memberShipType_Txt[0] = "LM";
                } else if (checkedId == R.id.radioButton_rg) {
                    memberShipType_Txt[0] = "RG";
                } else if (checkedId == R.id.radioButton_ym) {
                    memberShipType_Txt[0] = "YM";
                } else if (checkedId == R.id.radioButton_hm) {
                    memberShipType_Txt[0] = "HM";
                } else {
                    Toast.makeText(getApplicationContext(), "choice: Vibration", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the same empty test as login, so "null" or blanks are rejected. The
                    // dialog is dismissed before the lookup starts, and exceptions in this handler
                    // are swallowed silently.
                    if (!isEmptyString(editText_MemberID.getText().toString())) {
                        radioGroupMembershipType.getCheckedRadioButtonId();
                        dialogMemberId.dismiss();
                        // Passes the array itself rather than its element, so callMemberDetails
                        // and callMemberID hand the whole array to the service methods.
                        callMemberDetails(memberShipType_Txt, editText_MemberID.getText().toString());
                    } else {
                        editText_MemberID.setError("Enter Member ID", null);
                    }
                } catch (Exception e) {
                }
            }
        });
        try {
            dialogMemberId.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so once opened the user must enter a number to continue the chain.
     * membershiplm_Txt[0] is read at submit time, not when the dialog opens.
     */
    private void mobileDialogVerification(final String[] membershiplm_Txt, final String memberId_txt) {
        dialogMobileNo = new android.app.Dialog(context);
        dialogMobileNo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialogMobileNo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogMobileNo.setCancelable(false);
        dialogMobileNo.setContentView(R.layout.dialog_verify_mobile_no);
        Button btnSubmit = (Button) dialogMobileNo.findViewById(R.id.btn_Submit);
        final EditText editText_MobileNo = (EditText) dialogMobileNo.findViewById(R.id.editText_mobile_no);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Requires exactly ten characters as typed. For example, nine characters shows
                    // the error and keeps the dialog open.
                    if (editText_MobileNo.getText().toString().length() == 10) {
                        dialogMobileNo.dismiss();
                        callMemberIDforMobile(editText_MobileNo.getText().toString(), membershiplm_Txt[0], memberId_txt);
                    } else {
                        editText_MobileNo.setError("Enter Valid Mobile Number", null);
                    }
                } catch (Exception e) {
                }
            }
        });
        try {
            dialogMobileNo.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //calling the customer verification api
    public void callMemberDetails(final String[] membershiplm_Txt, final String memberId_txt) {
        // Looks up the member for the chosen code and ID. On success code 1 it keeps the details
        // in responseClassMemberDetails, then either asks for a mobile number, when none is on
        // record, or goes straight to the OTP request.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getMembershipDetails(membershiplm_Txt, memberId_txt).enqueue(new Callback<MemberDetails>() {
            @Override
            public void onResponse(@NonNull Call<MemberDetails> call, @NonNull Response<MemberDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // Stored before any check because the later OTP callbacks read this field,
                        // not a parameter, when they build the RegisterActivity intent.
                        responseClassMemberDetails = response.body();
                        if (responseClassMemberDetails != null) {
                            if (responseClassMemberDetails.getSuccess() == 1) {
                                // Check whether the mobile is registered or not
                                if (isEmptyString(responseClassMemberDetails.getData().getUser().getMobile())) {
                                    try {
                                        // Anchored to the login screen's mobile field, because the
                                        // member-ID dialog is already dismissed; failures to show
                                        // it are only logged.
                                        Snackbar.make(editTextMobile, "Mobile number not found.", Snackbar.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The mobile dialog then calls callMemberIDforMobile, so the
                                    // OTP is requested for the number the user types.
                                    mobileDialogVerification(membershiplm_Txt, memberId_txt);
                                } else {
                                    callMemberID(membershiplm_Txt, memberId_txt);
                                }
                            } else {
                                // The server's message is shown as it is; the chain stops here and
                                // the user has to press register again.
                                Toast.makeText(context, responseClassMemberDetails.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MemberDetails> call, @NonNull Throwable t) {
                // Hides the loader on network or conversion failure. Nothing else is reset, so the
                // user restarts from the register button.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //get the member id api
    public void callMemberID(final String[] membershiplm_Txt, final String memberId_txt) {
        // Requests a registration OTP for a member whose mobile number is on record. On success
        // code 1 it opens RegisterActivity with the OTP data, the stored member details and the
        // combined member ID, then finishes this activity.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.sendRegistrationOTP(membershiplm_Txt, memberId_txt).enqueue(new Callback<MemberID>() {
            @Override
            public void onResponse(@NonNull Call<MemberID> call, @NonNull Response<MemberID> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        MemberID responseClass = response.body();
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                intent.putExtra("otpResponse", responseClass.getData());// passing the otp api data to the register activity
                                intent.putExtra("responseClassMemberDetails", responseClassMemberDetails);    //passing the retrieved member details
                                // Joins the code and the typed ID without a separator: "LM" and
                                // "1024" give "LM1024".
                                intent.putExtra("memberId", membershiplm_Txt[0] + memberId_txt);    //passing the member Id
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                // showing json error message as it is
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // if no response from server
                            Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MemberID> call, @NonNull Throwable t) {
                try {
                    // Same failure handling as the other calls: hide the loader and show the
                    // generic toast.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Like callMemberID, but takes the membership code as a single string and the mobile number
     * typed in the dialog. It also forwards that number to RegisterActivity as "mobile_no".
     */
    public void callMemberIDforMobile(final String mobile_no, final String membershiplm_Txt, final String memberId_txt) {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.sendRegistrationOTPForMobile(mobile_no, membershiplm_Txt, memberId_txt).enqueue(new Callback<MemberID>() {
            @Override
            public void onResponse(@NonNull Call<MemberID> call, @NonNull Response<MemberID> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        MemberID responseClass = response.body();
                        if (responseClass != null) {

                            if (responseClass.getSuccess() == 1) {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                intent.putExtra("otpResponse", responseClass.getData());// passing the otp api data to the register activity
                                intent.putExtra("responseClassMemberDetails", responseClassMemberDetails);    //passing the retrieved member details
                                // Plain string concatenation here, for example "RG" and "77" give
                                // "RG77", matching the key format that callMemberID produces.
                                intent.putExtra("memberId", membershiplm_Txt + memberId_txt);    //passing the member Id
                                intent.putExtra("mobile_no", mobile_no);    //passing the mobile number
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                // showing json error message as it is
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // if no response from server
                            Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MemberID> call, @NonNull Throwable t) {
                try {
                    // Loader hidden and generic toast shown; the mobile dialog is already
                    // dismissed, so the flow must start again.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //..........................broadcast receiver.........................
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Acts only on the "otp" action, compared without case. Every character that is not a
        // digit is removed, so "Code: 48-21" becomes "4821". A null message or target field throws
        // inside the try and is only printed.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                try {
                    numberReceived = message.replaceAll("[^0-9]", "");
                    otpReceived.setText(numberReceived);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onResume() {
        //registering our receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        // Registering in onResume and unregistering in onPause keeps the receiver active only
        // while this screen is in the foreground. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unregister the receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Same token choice and updateToken POST as sendTokenAPI, but it does not initialise Firebase,
     * log anything or clear the queue cache, and its listeners ignore both the reply and errors.
     * The int parameter cannot be null here.
     */
    public void saveFCMToken(final int userID) {
        SharedPreferences mPrefs1 = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        String token;
        if (mPrefs1.getBoolean(Constants.iS_FCM_TOKEN_SAVED, false)) {
            token = mPrefs1.getString(Constants.FCM_TOKEN_SAVED, "");
        } else {
            // Whatever Firebase returns is cached with the flag set, so later calls reuse that
            // value instead of asking again.
            token = FirebaseInstanceId.getInstance().getToken();

            SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
            editor.putBoolean(Constants.iS_FCM_TOKEN_SAVED, true);
            editor.putString(Constants.FCM_TOKEN_SAVED, token);
            editor.apply();
        }
        final String finalToken = token;

        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApiUtils.BASE_URL + "index.php?tag=updateToken", new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", String.valueOf(userID));
                    params.put("fcm_token", finalToken);
                    return params;
                }
            };


            // Shares the same lazily created static queue as sendTokenAPI.
            RequestQueue requestQueue = getRequestQueue();

            requestQueue.add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
