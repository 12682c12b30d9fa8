/*
 * Drives the family-member screens against the test server. Each test adds secondary members to
 * the server's store, signs a member in, and walks from the My Account tab to the family list and
 * into one member's details, where it fills the sign-up form. The helpers run in that order:
 * openFamily lays the list out so its rows exist, openMember clicks a row and waits for the
 * details screen, and signUp fills the form and submits it. Assertions then read the latest toast
 * and the stored member record to check what reached the server and what did not.
 */
package lp.clubapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.FamilyMemberFragment;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.SecondaryMembershipDetailsFragment;

/** The family (secondary) members of a membership, listed from the My Account tab, and their registration. */
public class FamilyMembersTest extends AppTestBase {

    /**
     * Adapter position of the family-members row in the My Account list. It must match the order
     * of that list's rows, or every test here opens a different screen.
     */
    private static final int FAMILY_MEMBERS = 8;

    @Test
    public void familyMembersAreListedAndOneNotYetRegisteredSignsUp() {
        // The list then holds two rows: the member already on this membership, then the one added
        // here. That is why row 1 is the unregistered member below.
        addFamilyMember(5, "Riya Rao", "9800000005", "2031-05-31");
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openFamily(main);
        // Each row gives three texts: name, number and validity. So these six strings pin exactly
        // two rows, in order. The number line joins the record's membership_no and
        // membership_type, so "1001" and "LM" render as "Membership No: 1001 (LM)".
        assertEquals(List.of("Vikram Rao", "Membership No: 1001 (LM)", "Valid till: 2029-03-31",
                "Riya Rao", "Membership No: 1001 (LM)", "Valid till: 2031-05-31"), texts(list));

        SecondaryMembershipDetailsFragment details = openMember(main, list, 1);
        assertEquals("Riya Rao", field(details, R.id.editText_Name).getText().toString());
        // The name comes from the record and the form shows it read-only.
        assertFalse(field(details, R.id.editText_Name).isFocusable());
        assertEquals("9800000005", field(details, R.id.editText_Mobile).getText().toString());
        // The stored email is an empty string, so the field starts blank; signUp types into it
        // only if it accepts focus.
        assertEquals("", field(details, R.id.editText_Email).getText().toString());
        signUp(details, "riya@club.test", "riya2031", "riya2031");
        // Registration completes asynchronously, so the success toast is polled before the test
        // checks which screen is shown.
        waitUntil("the registration", () -> "Family member registered successfully".equals(latestToast()));
        waitForScreen(main, FamilyMemberFragment.class);
        // The record now carries the password and email typed in the form.
        assertEquals("riya2031", member(5).get("password").getAsString());
        assertEquals("riya@club.test", member(5).get("email").getAsString());
    }

    @Test
    public void noPasswordAMismatchAndAnExpiredMembershipAreNotSent() {
        addFamilyMember(5, "Riya Rao", "9800000005", "2031-05-31");
        // This second member's validity has already passed, so the app itself must stop its
        // sign-up with the expiry notice.
        addFamilyMember(6, "Dev Rao", "9800000006", "2024-06-30");
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openFamily(main);

        SecondaryMembershipDetailsFragment details = openMember(main, list, 1);
        // With both passwords empty the form is rejected at once; the toast is checked with no
        // wait.
        signUp(details, "riya@club.test", "", "");
        assertEquals("Please enter password first", latestToast());
        signUp(details, "riya@club.test", "riya2031", "riya2032");
        assertEquals("Please enter both password same", latestToast());
        // These differ only in letter case, so the comparison is case-sensitive. settle first lets
        // pending work run, so the unchanged toast cannot be a race with a late reply.
        signUp(details, "riya@club.test", "riya2031", "RIYA2031");
        settle();
        assertEquals("Please enter both password same", latestToast());

        // Back returns to the family list. Its RecyclerView is looked up again from the screen now
        // shown instead of reusing the earlier reference.
        main.onBackPressed();
        RecyclerView again = waitForScreen(main, FamilyMemberFragment.class).getView().findViewById(R.id.rv_common_gri);
        waitUntil("the family list", () -> again.getAdapter() != null);
        // Row 2 is the member whose validity has passed.
        details = openMember(main, again, 2);
        signUp(details, "dev@club.test", "dev12345", "dev12345");
        settle();
        // The expiry notice is searched among all texts of the window, because it is not a toast.
        // The date it names is the member's stored valid_till, reformatted.
        assertTrue(String.join("|", texts(main.getWindow().getDecorView())).contains(
                "As you already crossed the age limit, Your Membership has been considered as expired under this membership till 30-Jun-2024"));
        // Neither record gained a password, so none of the refused attempts changed the server's
        // data.
        assertFalse(member(5).has("password"));
        assertFalse(member(6).has("password"));
    }

    @Test
    public void theServerRefusesARegisteredMemberAUsedEmailAndAMembershipWithoutFamily() {
        addFamilyMember(5, "Riya Rao", "9800000005", "2031-05-31");
        signedIn(1);
        MainActivity main = main();
        RecyclerView list = openFamily(main);
        // Row 0 is member 2, which already has a password. The server refuses the sign-up and
        // keeps the old password.
        SecondaryMembershipDetailsFragment details = openMember(main, list, 0);
        signUp(details, "vikram@club.test", "vikram999", "vikram999");
        waitUntil("the refusal", () -> "This member is already registered. Please sign in.".equals(latestToast()));
        assertEquals("vikram123", member(2).get("password").getAsString());

        // After the refusal the family list is shown again, so it is fetched afresh and awaited.
        RecyclerView again = waitForScreen(main, FamilyMemberFragment.class).getView().findViewById(R.id.rv_common_gri);
        waitUntil("the family list", () -> again.getAdapter() != null);
        details = openMember(main, again, 1);
        // This email already belongs to another member, so the server refuses it and member 5
        // stays without a password.
        signUp(details, "asha@club.test", "riya2031", "riya2031");
        waitUntil("the refusal", () -> "This email is registered to another member".equals(latestToast()));
        assertFalse(member(5).has("password"));

        // Kabir's membership has no family members: the screen says so and closes.
        signedIn(4);
        MainActivity kabir = main();
        ((BottomNavigationView) kabir.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        // The refusal is a toast, after which the app falls back to the account list, which the
        // last wait checks.
        clickItem(waitForScreen(kabir, MyProfileRVHomeFragment.class).getView().findViewById(R.id.rv_profile_items), FAMILY_MEMBERS);
        waitUntil("the refusal", () -> "No family members found".equals(latestToast()));
        waitForScreen(kabir, MyProfileRVHomeFragment.class);
    }

    /** A secondary member of Asha's membership LM1001 that has not signed up yet. */
    private void addFamilyMember(int userId, String name, String mobile, String validTill) {
        // The fields mirror what the list and the details read: membership_no and membership_type
        // form the number line, valid_till the validity line, and an empty email leaves the form
        // asking for one.
        JsonObject member = new JsonObject();
        member.addProperty("user_id", userId);
        member.addProperty("name", name);
        member.addProperty("email", "");
        member.addProperty("mobile", mobile);
        member.addProperty("membership_type", "LM");
        member.addProperty("membership_no", "1001");
        member.addProperty("membership", "SECONDARY");
        member.addProperty("valid_till", validTill);
        // expiry_date is separate from valid_till; the list shows valid_till for each member.
        member.addProperty("expiry_date", "2029-03-31");
        // The member is added before sign-in, so the list the app fetches afterwards includes it.
        server.store().getAsJsonArray("members").add(member);
    }

    private RecyclerView openFamily(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.my_acc);
        MyProfileRVHomeFragment account = waitForScreen(main, MyProfileRVHomeFragment.class);
        // The family list replaces the account screen, so the wait below is for that fragment
        // type.
        clickItem(account.getView().findViewById(R.id.rv_profile_items), FAMILY_MEMBERS);
        RecyclerView list = waitForScreen(main, FamilyMemberFragment.class).getView().findViewById(R.id.rv_common_gri);
        waitUntil("the family list", () -> list.getAdapter() != null);
        // A RecyclerView creates its child views only during layout. Measuring exactly 1080x1920
        // and laying it out at the origin makes the rows exist so their texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private SecondaryMembershipDetailsFragment openMember(MainActivity main, RecyclerView list, int position) {
        clickItem(list, position);
        return waitForScreen(main, SecondaryMembershipDetailsFragment.class);
    }

    /**
     * The email is typed only when the field accepts focus; a read-only email stays as loaded. The
     * button is clicked whatever the values, so the form's own checks are exercised too.
     */
    private void signUp(SecondaryMembershipDetailsFragment details, String email, String password, String confirm) {
        if (field(details, R.id.editText_Email).isFocusable()) {
            field(details, R.id.editText_Email).setText(email);
        }
        field(details, R.id.editText_Password).setText(password);
        field(details, R.id.editText_Repassword).setText(confirm);
        click(details.getView().findViewById(R.id.btn_SignUp));
    }

    /**
     * findViewById is generic here, so a view that is not an EditText fails with a
     * ClassCastException at the caller.
     */
    private static EditText field(SecondaryMembershipDetailsFragment details, int id) {
        return details.getView().findViewById(id);
    }
}
