/*
 * Exercises the profile editor and the password change, both opened from the My Account rows. The
 * tests check what the screens show, which inputs the app stops, which ones the server refuses,
 * and that the stored member record changes only on success. openRow selects the tab, clicks a row
 * by position and waits for the fragment type it expects; fill types the three password fields and
 * presses update. One test then signs out through the account list and signs in again, checking
 * that only the new password works.
 */
package lp.clubapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.LoginActivity;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.ChangePasswordFragment;
import lp.clubapp.fragment.MyProfileDetailsFragment;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.utils.Constants;

/** The profile and the password, opened from the rows of the My Account tab. */
public class ProfileAndPasswordTest extends AppTestBase {

    /**
     * Adapter positions in the My Account list for the profile, the password change and signing
     * out.
     */
    private static final int EDIT_PROFILE = 0, CHANGE_PASSWORD = 1, LOGOUT = 10;

    @Test
    public void anEditedProfileIsStoredAndShownAgain() {
        signedIn(1);
        MainActivity main = main();
        MyProfileDetailsFragment profile = openRow(main, EDIT_PROFILE, MyProfileDetailsFragment.class);
        EditText name = profile.getView().findViewById(R.id.editText_name);
        EditText mobile = profile.getView().findViewById(R.id.editText_mobile);
        // The profile loads after the screen appears, so the name is polled. contentEquals
        // compares the Editable without converting it first.
        waitUntil("the profile", () -> "Asha Rao".contentEquals(name.getText()));
        assertEquals("9800000001", mobile.getText().toString());
        assertEquals("asha@club.test", text(profile, R.id.editText_Email));
        assertEquals("Joined date: 01-04-2019", text(profile, R.id.tv_membershipDJoin));
        // The expiry label has two spaces after the colon and is matched exactly.
        assertEquals("Expiry date:  31-03-2029", text(profile, R.id.tv_membershipExpire));

        name.setText("Asha Menon");
        mobile.setText("9811111111");
        click(profile.getView().findViewById(R.id.btn_Update));
        waitUntil("the update", () -> "Profile updated successfully".equals(latestToast()));
        // The server record now holds both new values.
        assertEquals("Asha Menon", member(1).get("name").getAsString());
        assertEquals("9811111111", member(1).get("mobile").getAsString());

        // After the update the app returns to the account tab. Its header shows the new name and
        // the mobile number with a +91 prefix.
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        waitUntil("the new name on the account tab", () -> "Asha Menon".equals(text(account, R.id.tv_my_profile_name)));
        assertEquals("+91 9811111111", text(account, R.id.tv_my_profile_mobile));
        // Reopening loads the profile again, so the fields show what was stored, not leftover
        // input.
        MyProfileDetailsFragment again = openRow(main, EDIT_PROFILE, MyProfileDetailsFragment.class);
        waitUntil("the profile again", () -> "Asha Menon".equals(text(again, R.id.editText_name)));
        assertEquals("9811111111", text(again, R.id.editText_mobile));
    }

    @Test
    public void anEmptyNameIsNotSentAndAMobileOfAnotherMemberIsRefused() {
        signedIn(1);
        MainActivity main = main();
        MyProfileDetailsFragment profile = openRow(main, EDIT_PROFILE, MyProfileDetailsFragment.class);
        EditText name = profile.getView().findViewById(R.id.editText_name);
        EditText mobile = profile.getView().findViewById(R.id.editText_mobile);
        waitUntil("the profile", () -> "Asha Rao".contentEquals(name.getText()));

        // A name of only spaces counts as empty. The field error is checked right after the click,
        // with no wait.
        name.setText("  ");
        click(profile.getView().findViewById(R.id.btn_Update));
        assertEquals("Enter Name", String.valueOf(name.getError()));

        name.setText("Asha Rao");
        // This is member 2's mobile number. The server refuses it, the stored number stays the old
        // one, and the editor stays open.
        mobile.setText("9800000002");
        click(profile.getView().findViewById(R.id.btn_Update));
        waitUntil("the refusal", () -> "This mobile number is registered to another member".equals(latestToast()));
        assertEquals("9800000001", member(1).get("mobile").getAsString());
        assertTrue(shown(main) instanceof MyProfileDetailsFragment);
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndAfterwardsOnlyTheNewOneSignsIn() {
        signedIn(1);
        MainActivity main = main();
        ChangePasswordFragment change = openRow(main, CHANGE_PASSWORD, ChangePasswordFragment.class);
        // The wrong old password reaches the server and is refused; the screen stays so the same
        // fragment can be filled again.
        fill(change, "asha999", "tennis22", "tennis22");
        waitUntil("the refusal", () -> "Old password is incorrect".equals(latestToast()));
        assertEquals("asha123", member(1).get("password").getAsString());
        assertTrue(shown(main) instanceof ChangePasswordFragment);

        // The second attempt on the same form succeeds and returns to the account list.
        fill(change, "asha123", "tennis22", "tennis22");
        waitUntil("the change", () -> "Password updated successfully".equals(latestToast()));
        assertEquals("tennis22", member(1).get("password").getAsString());
        waitForScreen(main, MyProfileRVHomeFragment.class);

        // No password is kept, so the login screen offers none once signed out; the old one no longer signs in.
        assertFalse(app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).contains(Constants.PASSWORD));
        // Row 10 signs out, and the login activity is started from the main one.
        clickItem(((MyProfileRVHomeFragment) shown(main)).getView().findViewById(R.id.rv_profile_items), LOGOUT);
        LoginActivity login = next(main, LoginActivity.class);
        // On the login screen, the field with id editText_mobile_no is the password field. It
        // starts empty because no password was saved.
        EditText password = login.findViewById(R.id.editText_mobile_no);
        assertEquals("", password.getText().toString());
        password.setText("asha123");
        click(login.findViewById(R.id.btn_Login));
        // The old password is refused at sign-in.
        waitUntil("the refused sign-in", () -> "Invalid username or password".equals(latestToast()));
        password.setText("tennis22");
        click(login.findViewById(R.id.btn_Login));
        next(login, MainActivity.class);
        // A successful sign-in saves the member's user id, which is 1 here.
        assertEquals(1, app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0));
    }

    @Test
    public void aShortOrUnconfirmedNewPasswordIsNotSent() {
        signedIn(1);
        MainActivity main = main();
        ChangePasswordFragment change = openRow(main, CHANGE_PASSWORD, ChangePasswordFragment.class);
        // Four characters is below the minimum of five, so the new-password field shows the error.
        fill(change, "asha123", "abcd", "abcd");
        EditText newPassword = change.getView().findViewById(R.id.editText_newPassword);
        assertEquals("Password length should be at least 5", String.valueOf(newPassword.getError()));

        // The new password is long enough but unconfirmed. The mismatch is shown in a dialog, not
        // as a field error, and the earlier field error is cleared.
        fill(change, "asha123", "tennis22", "tennis23");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Password not matching", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertNull(newPassword.getError());
        // Pending work is allowed to run first, so the unchanged stored password shows nothing was
        // saved.
        settle();
        assertEquals("asha123", member(1).get("password").getAsString());
    }

    /**
     * The method is generic so each caller gets back the fragment type it expects, which is the
     * class waitForScreen waits for.
     */
    private <F extends Fragment> F openRow(MainActivity main, int row, Class<F> type) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        RecyclerView rows = account.getView().findViewById(R.id.rv_profile_items);
        clickItem(rows, row);
        return waitForScreen(main, type);
    }

    private void fill(ChangePasswordFragment change, String old, String newPassword, String confirm) {
        ((EditText) change.getView().findViewById(R.id.editText_oldPassword)).setText(old);
        ((EditText) change.getView().findViewById(R.id.editText_newPassword)).setText(newPassword);
        ((EditText) change.getView().findViewById(R.id.editText_confirmPassword)).setText(confirm);
        click(change.getView().findViewById(R.id.btn_Update));
    }

    private static String text(Fragment fragment, int id) {
        // EditText extends TextView, so this also reads input fields.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
