/*
 * Lets the signed-in user change their password: it checks the three input fields locally, then
 * sends the stored user id with the new and old passwords through the shared Retrofit service.
 * onCreateView inflates the layout, picks up the activity's loader view and toolbar, and calls
 * initialiseUI, which binds the fields and reads the user id from the USER_LOGIN_SAVE_CHECK
 * preferences. onClick and changePassword both rely on those fields, so onCreateView must have run
 * before any click. A tap on the update button runs the checks in order and calls changePassword
 * only when all of them pass and a connection is detected. When the server's success flag is 1,
 * the stored password entry is removed and the activity's back action closes the screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

/*
* ChangePasswordFragment --- Change password by sending the old and a new password
* */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener
{
    View rootView;
    /**
     * Holds the hosting activity from onCreateView onward. Toasts, the dialog, preferences and
     * onBackPressed all go through it, including from the network callbacks.
     */
    Activity context;
    private RetroFitService mService;
    EditText editTextOldPassword, editTextNewPassword, editTextConfirm;
    Button btnUpdate;
    /**
     * The loader belongs to the activity layout, not to this fragment's layout, so it is looked up
     * through context rather than rootView. It is shown while the request runs and hidden in both
     * callbacks.
     */
    private View gifImageCallView;
    ConnectionDetector _connectionDetector;
    int positionOfTab;
    String savedEmail;
    String savedToken;
    int savedUserId;
    String password;

    public ChangePasswordFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView  = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        // Arguments are optional; without them positionOfTab keeps its default of 0.
        Bundle args = getArguments();
        if (args != null)
            positionOfTab = args.getInt("positionOfTab");
        // Must come after rootView is inflated and context is set, because it finds views in
        // rootView and reads preferences through context.
        initialiseUI();
        // The toolbar belongs to the activity, so the title and colours set here change for the
        // whole screen and are not restored by this fragment.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.change_password);
        toolbar.setBackgroundColor(ContextCompat.getColor(context,R.color.light_blue));
        mTitle.setTextColor(ContextCompat.getColor(context,R.color.white));
        return rootView;
    }

    private void initialiseUI()
    {
        editTextOldPassword = (EditText)rootView.findViewById(R.id.editText_oldPassword);
        editTextNewPassword = (EditText)rootView.findViewById(R.id.editText_newPassword);
        editTextConfirm = (EditText)rootView.findViewById(R.id.editText_confirmPassword);
        btnUpdate = (Button)rootView.findViewById(R.id.btn_Update);
        btnUpdate.setOnClickListener(this);
        // No password is kept after a sign-in or a change, so this reads one only from an older
        // install.
        SharedPreferences mSharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        password = mSharedPreferences.getString(Constants.PASSWORD,"");
        // Falls back to 0 when no id was ever stored, and that 0 is what changePassword would
        // send.
        savedUserId = mSharedPreferences.getInt(Constants.USER_ID, 0);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_Update) {
            // The length of the trimmed new password is checked first, then its match with the
            // confirmation. Example: "  abcd " trims to "abcd", which has length 4, so it is
            // rejected even though the raw text has 7 characters.
            if(editTextNewPassword.getText().toString().trim().length() < 5)
            {
                // Clears any error still shown on the old-password field so that only the
                // new-password error is visible.
                editTextOldPassword.setError(null);
                editTextNewPassword.requestFocus();
                editTextNewPassword.setError("Password length should be at least 5");
            }
            else if(!editTextConfirm.getText().toString().trim().equals(editTextNewPassword.getText().toString().trim()))
            {
                editTextNewPassword.setError(null);
                try
                {
                    // A mismatch is reported in a modal dialog instead of a field error, and the
                    // new-password error was cleared just before so only the dialog shows.
                    commonAlertDialog("Error!","Password not matching");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // The request is sent only when the connection check passes. Otherwise nothing is
                // queued and the user has to tap again.
                if(_connectionDetector.isConnectingToInternet())
                    changePassword();
                else
                    Toast.makeText(context,"Internet Not Available.",Toast.LENGTH_LONG).show();
            }
        }
    }

    // Custom alert dialog with ok button.
    private void commonAlertDialog(String heading, String message)
    {
        // A new dialog is built on the activity for every call. Because of setCancelable(false),
        // back presses and outside taps do not close it, so its button is the only way out.
        final Dialog dialogAlert = new Dialog(context);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setCancelable(false);
        // Include the common alert layout
        dialogAlert.setContentView(R.layout.dialog_common_alert);
        //set transparent background
        try
        {
            // If this throws, only the transparent background is lost and the dialog is still
            // shown.
            dialogAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Button buttonSubmit = (Button) dialogAlert.findViewById(R.id.btn_submit);
        TextView messageTextView = (TextView) dialogAlert.findViewById(R.id.tv_message);
        TextView messageHeading = (TextView) dialogAlert.findViewById(R.id.textViewHeading);

        try
        {
            messageTextView.setText(message);
            messageHeading.setText(heading);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        buttonSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    dialogAlert.dismiss();
                }
                catch (Exception w){}
            }
        });

        try
        {
            // If show throws, the exception is printed and the user sees no dialog.
            dialogAlert.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // method to change password
    private void changePassword()
    {
        // The loader is shown before the call is enqueued and hidden in whichever callback runs;
        // Retrofit on Android delivers those callbacks on the main thread.
        gifImageCallView.setVisibility(View.VISIBLE);
        // The arguments go in the order user id, new password, old password, and both passwords
        // are trimmed to match the checks in onClick.
        mService.changePassword(savedUserId, editTextNewPassword.getText().toString().trim(), editTextOldPassword.getText().toString().trim()).enqueue(new Callback<ChangePasswordModelClass>()
        {
            @Override
            public void onResponse(@NonNull Call<ChangePasswordModelClass> call, @NonNull Response<ChangePasswordModelClass> response)
            {
                gifImageCallView.setVisibility(View.GONE);
                // A non-2xx HTTP status only shows a generic toast; the fields keep their text so
                // the user can retry.
                if (!response.isSuccessful())
                    Toast.makeText(context,"Error, Please try again",Toast.LENGTH_SHORT).show();
                else
                {
                    try
                    {
                        ChangePasswordModelClass data = response.body();
                        if (data!= null)
                        {
                            // Success depends on the body's flag being 1, not just on the HTTP
                            // status. Any other value shows the server's message from
                            // data.getData().
                            if(data.getSuccess() == 1)
                            {
                                Toast.makeText(context, "Password updated successfully", Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor mEditor = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();

                                // The password is not kept on the device, and one an older
                                // install stored is dropped.
                                mEditor.remove(Constants.PASSWORD);
                                // apply writes the removal in the background, so the screen can
                                // close straight away.
                                mEditor.apply();
                                // Removes this screen through the activity's back handling.
                                context.onBackPressed();
                            }
                            else
                                Toast.makeText(context, data.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(context,"Error, Please try again",Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        // Reached for example when getData() is null, and the user sees the same
                        // generic message as for an HTTP error.
                        Toast.makeText(context,"Error, Please try again",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChangePasswordModelClass> call, @NonNull Throwable t)
            {
                try
                {
                    // Network failures and bodies that cannot be parsed arrive here, and hiding
                    // the loader makes the screen usable again.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context,"Error. Please try again",Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard for whichever view in the activity has focus. If no view has focus
     * there is nothing to hide and it returns quietly.
     */
    private void hideKeyboard()
    {
        try
        {
            View view = getActivity().getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        // Runs before super.onPause so the keyboard does not stay open over the next screen.
        hideKeyboard();
        super.onPause();
    }
}
