/*
 * Drives the login screen against the test server from AppTestBase and checks what a sign-in
 * writes to the "USER_LOGIN_SAVE_CHECK" preferences and to the member records read back through
 * member. Each test builds screens with Robolectric, types into the two fields through signIn, and
 * follows the started activities with next. Together the tests cover a wrong then a right
 * password, the field checks, the three ways to name a member, and the splash screen's use of a
 * saved sign-in.
 */
package lp.clubapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.utils.Constants;

public class LoginTest extends AppTestBase {

    @Test
    public void aWrongPasswordStaysAndTheRightOneOpensTheMainScreenAndSendsThePushToken() {
        // Starts from the splash rather than building LoginActivity directly, so the login screen
        // is reached the way a later run reaches it.
        LoginActivity login = loginScreen();
        signIn(login, "LM1001", "asha999");
        // The refusal comes back as a toast after the server answers, so the test waits for it
        // before checking that nothing was started and the screen stays open.
        waitUntil("the refusal", () -> "Invalid username or password".equals(latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // The same screen instance is used again, so this also shows that a refusal leaves the
        // screen usable.
        signIn(login, "LM1001", "asha123");
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        SharedPreferences saved = saved();
        assertTrue(saved.getBoolean("saveUserLoginDetail", false));
        // The user id, the membership type and the name saved here all come from the server's
        // answer for member 1.
        assertEquals(1, saved.getInt(Constants.USER_ID, 0));
        assertEquals("PRIMARY", saved.getString(Constants.PRIMARY_SECONDARY, null));
        assertEquals("Asha Rao", saved.getString(Constants.NAME, null));
        // The token saved locally is the value expected on the server; its upload finishes after
        // the main screen opens, so the test waits until the member record has the field.
        String token = saved.getString(Constants.FCM_TOKEN_SAVED, null);
        waitUntil("the push token on the server", () -> member(1).has("fcm_token"));
        assertEquals(token, member(1).get("fcm_token").getAsString());
    }

    /** The screen's own checks send nothing; the server tells members of one membership id apart by password. */
    @Test
    public void signInChecksTheFieldsAndFindsTheMemberByIdEmailOrMobile() {
        // Built directly, without the splash, because only the field checks and the server lookup
        // matter here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty member id sets an error on the member field; a two-character password sets one
        // on editText_mobile_no, which holds the password on this screen.
        signIn(login, "", "asha123");
        assertEquals("Member ID is Empty", ((EditText) login.findViewById(R.id.editText_Email)).getError().toString());
        signIn(login, "LM1001", "ab");
        assertEquals("Password is not valid.", ((EditText) login.findViewById(R.id.editText_mobile_no)).getError().toString());
        // settle lets pending work run, so the null check below would also catch a request started
        // by the invalid input.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Lower-case "lm1001" still matches, and this password selects member 2, a secondary
        // member.
        signIn(login, "lm1001", "vikram123");
        next(login, MainActivity.class);
        assertEquals(2, saved().getInt(Constants.USER_ID, 0));
        assertEquals("SECONDARY", saved().getString(Constants.PRIMARY_SECONDARY, null));

        // Each further sign-in uses a fresh LoginActivity, because a successful one finishes its
        // screen.
        LoginActivity byEmail = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(byEmail, "asha@club.test", "asha123");
        next(byEmail, MainActivity.class);
        assertEquals(1, saved().getInt(Constants.USER_ID, 0));

        LoginActivity byMobile = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A mobile number is accepted in the member field, but this member is not registered yet,
        // so it gets the same refusal as a wrong password.
        signIn(byMobile, "9800000003", "meera");
        waitUntil("the refusal of a member not registered", () -> "Invalid username or password".equals(latestToast()));
    }

    /** A saved sign-in opens the main screen from the splash; signed out, the login screen is filled in with the member, and no password is kept. */
    @Test
    public void aSavedSignInSkipsTheLoginScreenAndFillsInTheMemberOnceSignedOut() {
        // signedIn(2) prepares a saved sign-in of member 2, so the splash skips the login screen.
        signedIn(2);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);

        // Clearing only the flag keeps the rest of the saved sign-in, which the login screen uses
        // to fill in the member's email while the password stays empty.
        saved().edit().putBoolean("saveUserLoginDetail", false).apply();
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        assertEquals("vikram@club.test", ((EditText) login.findViewById(R.id.editText_Email)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.editText_mobile_no)).getText().toString());
        ((EditText) login.findViewById(R.id.editText_mobile_no)).setText("vikram123");
        click(login.findViewById(R.id.btn_Login));
        next(login, MainActivity.class);
        assertEquals(2, saved().getInt(Constants.USER_ID, 0));
        // The sign-in must not store the password locally.
        assertFalse(saved().contains(Constants.PASSWORD));
    }

    /**
     * Marks the first-run slider as seen, so the splash goes straight to LoginActivity.
     */
    private LoginActivity loginScreen() {
        app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply();
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    private void signIn(LoginActivity login, String memberId, String password) {
        ((EditText) login.findViewById(R.id.editText_Email)).setText(memberId);
        ((EditText) login.findViewById(R.id.editText_mobile_no)).setText(password);
        click(login.findViewById(R.id.btn_Login));
    }

    /**
     * The preferences file the login flow saves its sign-in to; every check on local state reads
     * it from here.
     */
    private SharedPreferences saved() {
        return app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
    }
}
