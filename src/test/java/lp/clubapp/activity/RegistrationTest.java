/*
 * Follows registration from the "Register New Account" dialog on the login screen: a membership
 * type and number are sent, an OTP is issued, and RegisterActivity opens filled in with the
 * member's details. Signing up with that OTP and a password stores the password in the member
 * record, removes the OTP and opens the main screen with the sign-in saved locally. The second
 * test covers the refusals and the extra dialog that asks for a mobile number when the member
 * record has none. memberId drives the membership dialog and signUp the register form.
 */
package lp.clubapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.utils.Constants;

public class RegistrationTest extends AppTestBase {

    @Test
    public void aMemberRegistersWithTheOneTimePasswordAndReadsTheTerms() throws Exception {
        // Marks the slider as seen, so the splash leads to the login screen.
        app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply();
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        // The radio button gives the prefix, so "2002" with the RG type shows as member id
        // "RG2002" on the register screen.
        RegisterActivity register = memberId(login, R.id.radioButton_rg, "2002", RegisterActivity.class);
        // The toast is already there once the register screen has opened, so it is read without
        // waiting.
        assertEquals("OTP sent to your registered mobile number", latestToast());
        assertEquals("Meera Shah", field(register, R.id.editText_Name));
        assertEquals("RG2002", field(register, R.id.editText_MemberId));
        assertEquals("meera@club.test", field(register, R.id.editText_Email));
        assertEquals("9800000003", field(register, R.id.editText_Mobile));

        // The terms link opens TOSActivity, whose web view must load the server's terms page.
        click(register.findViewById(R.id.textViewTermsOfServices));
        TOSActivity terms = next(register, TOSActivity.class);
        String page = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "terms_of_service.php", page);
        // Fetching the same URL checks that the page the web view was given really serves the
        // terms text.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("Terms of service"));
        }

        // The OTP is read back from the member record on the server, which is where the test can
        // learn it.
        signUp(register, member(3).get("otp").getAsString(), "meera123");
        next(register, MainActivity.class);
        assertEquals("meera123", member(3).get("password").getAsString());
        // A used OTP is removed from the record.
        assertFalse(member(3).has("otp"));
        assertEquals(3, app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0));
        assertEquals("RG2002", app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getString(Constants.USERNAME, null));
        // The member id and username are kept locally, but the password is not.
        assertFalse(app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).contains(Constants.PASSWORD));
    }

    /** A member without a mobile gives one first; a wrong OTP, a registered or an unknown member are refused. */
    @Test
    public void registrationAsksForAMissingMobileAndRefusesWrongRequests() {
        // Built directly, since only the dialog and the server's answers matter here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LM1001 already has a password, so registering it again is refused.
        memberId(login, R.id.radioButton_lm, "1001", null);
        waitUntil("the refusal of a registered member", () ->
                "This member is already registered. Please sign in.".equals(latestToast()));
        // The same number with the YM type is a membership the server does not know.
        memberId(login, R.id.radioButton_ym, "1001", null);
        waitUntil("the refusal of an unknown member", () -> "Membership number not found".equals(latestToast()));
        // Neither refusal may open another screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // YM3003 exists but has no mobile, so a second dialog asks for one before registration
        // goes on.
        memberId(login, R.id.radioButton_ym, "3003", null);
        waitUntil("the mobile dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editText_mobile_no) != null);
        Dialog mobile = ShadowDialog.getLatestDialog();
        EditText number = mobile.findViewById(R.id.editText_mobile_no);
        // The five-digit number is refused with an error on the field; the ten-digit one below is
        // accepted.
        number.setText("98000");
        click(mobile.findViewById(R.id.btn_Submit));
        assertEquals("Enter Valid Mobile Number", number.getError().toString());
        number.setText("9800000004");
        click(mobile.findViewById(R.id.btn_Submit));
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals("YM3003", field(register, R.id.editText_MemberId));
        assertEquals("9800000004", field(register, R.id.editText_Mobile));

        // This membership's record is member 4, and its OTP is read back from there.
        String otp = member(4).get("otp").getAsString();
        // Picks a code that cannot equal the real one: "1111" when the OTP is "0000", otherwise
        // "0000".
        signUp(register, otp.equals("0000") ? "1111" : "0000", "kabir123");
        waitUntil("the refusal of a wrong OTP", () -> "Invalid OTP".equals(latestToast()));
        // A wrong OTP changes nothing on the server: no password is set and the mobile from the
        // dialog is not saved yet.
        assertFalse(member(4).has("password"));
        assertEquals("", member(4).get("mobile").getAsString());

        signUp(register, otp, "kabir123");
        next(register, MainActivity.class);
        // Only the successful sign-up writes both the mobile and the password.
        assertEquals("9800000004", member(4).get("mobile").getAsString());
        assertEquals("kabir123", member(4).get("password").getAsString());
    }

    /** Enters a membership in the dialog of "Register New Account"; with a screen class, waits for it. */
    private <A extends android.app.Activity> A memberId(LoginActivity login, int type, String number, Class<A> next) {
        // Clearing the recorded dialogs makes getLatestDialog below return the dialog opened by
        // this click, not one left from an earlier call.
        ShadowDialog.reset();
        click(login.findViewById(R.id.btn_Register_new_account));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group_membership_type)).check(type);
        ((EditText) dialog.findViewById(R.id.editText_member_id)).setText(number);
        click(dialog.findViewById(R.id.btn_Submit));
        // Submitting closes the dialog before the server has answered, whatever the answer will
        // be.
        assertFalse(dialog.isShowing());
        if (next == null) {
            // With no screen to wait for, the hidden loader marks that the server has answered, so
            // the caller can then check the toast or the mobile dialog.
            waitUntil("the answer", () -> login.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
            return null;
        }
        return next(login, next);
    }

    /**
     * Types the same password into both password fields so the confirmation matches, then submits.
     */
    private void signUp(RegisterActivity register, String otp, String password) {
        ((EditText) register.findViewById(R.id.editText_otp)).setText(otp);
        ((EditText) register.findViewById(R.id.editText_Password)).setText(password);
        ((EditText) register.findViewById(R.id.editText_Password_cnf)).setText(password);
        click(register.findViewById(R.id.btn_SignUp));
    }

    /**
     * Reads the current text of an EditText found by id.
     */
    private static String field(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
