/*
 * Shows the logged-in user's membership join and expiry dates, fetched from the server using the
 * user id saved in shared preferences. Any failure to load goes back to the previous screen with a
 * toast. The extend button does not call the server; it only shows an indefinite snackbar telling
 * the user to contact the club, and onPause dismisses that snackbar.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is the click listener for the extend button, and onClick dispatches on the
 * view id.
 */
public class MembershipFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private RetroFitService mService;
    private Activity context;
    private View gifImageCallView;
    private Dialog dialogWarningCancelMember;
    ConnectionDetector _connectionDetector;
    View includeView;
    Button retryButton, btnExtendMembership;
    TextView tvMembershipDJoin, tvMembershipExpire;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_membership, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader view comes from the host activity's layout and is shared with other screens.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);

        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        btnExtendMembership = (Button) rootView.findViewById(R.id.btn_extend_member);
        tvMembershipDJoin = (TextView) rootView.findViewById(R.id.tv_membershipDJoin);
        tvMembershipExpire = (TextView) rootView.findViewById(R.id.tv_membershipExpire);
        btnExtendMembership.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("Membership".toUpperCase());

        // The retry listener is attached only in the offline branch. Request failures do not show
        // the panel; they leave the screen instead.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getMembershipDetails();
        } else {
            includeView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getMembershipDetails();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        return rootView;
    }

    /**
     * Reorders a year-month-day string into day-month-year by parsing with the first pattern and
     * formatting with the second. If the input does not parse, the ParseException is printed and
     * null is returned, so the caller's label then ends in "null".
     */
    public String changeDateFormat(String inputDate) {
        String outputDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date outputDatee = sdf.parse(inputDate);
            outputDate = sdf2.format(outputDatee);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;
    }


    @Override
    public void onPause() {
        // snackbar stays null until the extend button is first pressed; the empty catch absorbs
        // the exception from pausing before that.
        try {
            snackbar.dismiss();
        } catch (Exception e) {
        }
        super.onPause();
    }

    private void getMembershipDetails() {
        // The id is read from the USER_LOGIN_SAVE_CHECK preferences. When none is saved it
        // defaults to 0 and is sent as the string "0".
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getUserDetails("" + userId).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        UserDetails reponseBody = response.body();
                        if (reponseBody != null) {
                            if (reponseBody.getSuccess() == 1) {
                                // Both dates go through changeDateFormat before being prefixed
                                // with their labels.
                                tvMembershipDJoin.setText("Joined date: " + changeDateFormat(reponseBody.getData().getUser().getRegisterDate()));
                                tvMembershipExpire.setText("Expiry date:  " + changeDateFormat(reponseBody.getData().getUser().getExpiryDate()));

                            } else {
                                // When success is not 1, the server message is shown and the
                                // screen is closed.
                                Toast.makeText(context, reponseBody.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                context.onBackPressed();
                            }
                        } else {
                            context.onBackPressed();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any exception while reading the body, such as missing nested data, also
                        // closes the screen with a generic error.
                        context.onBackPressed();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx reply leaves the screen rather than showing the offline panel.
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // A transport failure hides the loader and leaves the screen; the try guards
                    // against the fragment's activity state at callback time.
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Held in a field so the Close action and onPause can dismiss the same snackbar.
     */
    private Snackbar snackbar = null;
    private void extendMembershipAPICall() {
        try {
            // LENGTH_INDEFINITE keeps the message on screen until Close is pressed or onPause
            // dismisses it.
            snackbar = Snackbar
                    .make(rootView, "Please contact Club for extending your membership", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Close", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private android.widget.Toast m_currentToast;

    /**
     * Cancels the previously shown toast first, so rapid messages replace each other instead of
     * queueing.
     */
    void showToast(String message) {
        if (m_currentToast != null) {
            m_currentToast.cancel();
        }
        m_currentToast = android.widget.Toast.makeText(context, message, Toast.LENGTH_SHORT);
        m_currentToast.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_extend_member) {
            extendMembershipAPICall();
        }
    }

    /**
     * Builds a non-cancellable confirmation dialog by reusing the dialog_new_version layout, with
     * its heading, buttons and message relabelled for cancelling a membership.
     */
    private void setDialogWarningCancelMember() {
        dialogWarningCancelMember = new Dialog(context);
        dialogWarningCancelMember.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so Back and outside taps do not close it; only its two buttons dismiss
        // it.
        dialogWarningCancelMember.setCancelable(false);

        dialogWarningCancelMember.setContentView(R.layout.dialog_new_version);
        Button btn_submit_new_version = (Button) dialogWarningCancelMember.findViewById(R.id.btn_submit_new_version);
        Button closeNew_version = (Button) dialogWarningCancelMember.findViewById(R.id.closeNew_version);
        TextView textViewHeading = (TextView) dialogWarningCancelMember.findViewById(R.id.textViewHeading);
        TextView tvMessage = (TextView) dialogWarningCancelMember.findViewById(R.id.btn_new_version_message);

        textViewHeading.setText("Warning!!");
        btn_submit_new_version.setText("Proceed");
        closeNew_version.setText("Cancel");
        tvMessage.setText("Do you want to cancel your Membership? Once cancelled, it cannot be undone!");

        closeNew_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningCancelMember.dismiss();
            }
        });

        btn_submit_new_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningCancelMember.dismiss();
            }
        });

        try {
            dialogWarningCancelMember.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
