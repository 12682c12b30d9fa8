/*
 * Tests the forgotten-password flow: asking for a one-time password by email, then submitting it
 * with a new password, which signs the member in. askForOtp types the email and submits, after
 * which the screen switches to its OTP part; reset fills the OTP and both passwords and submits.
 * The OTP is read back from the server's stored member record.
 */
package lp.clubapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.utils.Constants;

public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void aMemberResetsThePasswordWithTheOneTimePassword() {
        // With the first-run flag false, the splash screen is expected to go straight on to the
        // login screen.
        app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply();
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        click(login.findViewById(R.id.btn_ForgotPassword));
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);

        askForOtp(forgot, "asha@club.test");
        // The OTP part becomes visible and the email submit row is hidden.
        waitUntil("the OTP step", () -> forgot.findViewById(R.id.ll_show_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.findViewById(R.id.ll_submit_button).getVisibility());

        // The OTP the server generated is read back from member 1's record.
        reset(forgot, member(1).get("reset_otp").getAsString(), "asha456", "asha456");
        // A correct reset signs in and opens the main screen directly.
        next(forgot, MainActivity.class);
        assertEquals("asha456", member(1).get("password").getAsString());
        SharedPreferences saved = app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        assertEquals(1, saved.getInt(Constants.USER_ID, 0));
        assertEquals(1, saved.getInt(Constants.USER_ID_RESTAURANT, 0));
        assertEquals(member(1).get("membership").getAsString(), saved.getString(Constants.PRIMARY_SECONDARY, null));
        // The ids and membership are saved, but the password is not.
        assertFalse(saved.contains(Constants.PASSWORD));
    }

    /** Checks of the screen, an email nobody registered with, and a wrong OTP, which leaves the password. */
    @Test
    public void theResetRefusesWrongEmailsPasswordsAndOneTimePasswords() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Switching to the OTP part with no email entered is refused with a toast.
        click(forgot.findViewById(R.id.btn_otp_screen_switch));
        assertEquals("Enter email and submit", latestToast());
        askForOtp(forgot, "asha@club");
        // This address fails the format check and gets a field error before any request.
        assertEquals("Email is not valid", ((EditText) forgot.findViewById(R.id.editText_ForGotPass)).getError().toString());

        // No member has this email, so member 3's record gains no OTP.
        askForOtp(forgot, "meera@club.test");
        waitUntil("the refusal", () -> "Email address not registered".equals(latestToast()));
        assertFalse(member(3).has("reset_otp"));

        askForOtp(forgot, "vikram@club.test");
        waitUntil("the OTP step", () -> forgot.findViewById(R.id.ll_show_message).getVisibility() == View.VISIBLE);
        String otp = member(2).get("reset_otp").getAsString();
        reset(forgot, otp, "vikram456", "vikram457");
        // The mismatch is caught in the app and shown in a dialog.
        Dialog mismatch = ShadowDialog.getLatestDialog();
        assertEquals("Password not matching", ((TextView) mismatch.findViewById(R.id.tv_message)).getText().toString());

        // Picks a value sure to differ from the real OTP: 1111 if the OTP is 0000, else 0000.
        reset(forgot, otp.equals("0000") ? "1111" : "0000", "vikram456", "vikram456");
        waitUntil("the refusal of a wrong OTP", () -> "Invalid OTP".equals(latestToast()));
        assertEquals("vikram123", member(2).get("password").getAsString());
        // No activity was started, so the member was not signed in.
        assertNull(shadowOf(forgot).getNextStartedActivity());
        // The stored OTP is kept after the failed attempt.
        assertTrue(member(2).has("reset_otp"));
    }

    private void askForOtp(ForgotPasswordActivity forgot, String email) {
        ((EditText) forgot.findViewById(R.id.editText_ForGotPass)).setText(email);
        click(forgot.findViewById(R.id.btn_Submit));
    }

    private void reset(ForgotPasswordActivity forgot, String otp, String password, String confirm) {
        ((EditText) forgot.findViewById(R.id.editText_OTP)).setText(otp);
        ((EditText) forgot.findViewById(R.id.editText_password)).setText(password);
        ((EditText) forgot.findViewById(R.id.editText_confirmPassword)).setText(confirm);
        click(forgot.findViewById(R.id.btn_submit_otp));
    }
}
