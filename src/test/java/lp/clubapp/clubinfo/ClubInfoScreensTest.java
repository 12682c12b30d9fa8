/*
 * Opens the club's information screens from the home tiles and the call-us tab of a signed-in
 * MainActivity, and checks what each shows from the server's data. tapTile waits for home, clicks
 * a tile by position and waits for the expected fragment, and title reads the toolbar title each
 * screen sets. Lists and grids are measured and laid out at a fixed size before their texts are
 * read, and web pages are fetched from the server to check their content. Further tests cover the
 * runtime call permission, retrying a failed load, and what the screens say when data is empty or
 * missing.
 */
package lp.clubapp.clubinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.fragment.AboutUsBackgroundHistoryFragment;
import lp.clubapp.fragment.AboutUsFragment;
import lp.clubapp.fragment.FAQsHomeFragment;
import lp.clubapp.fragment.AffiliatedClubFragment;
import lp.clubapp.fragment.CallToActionFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.ManagingCommityFragment;
import lp.clubapp.fragment.RulesRegulationWebViewFragment;
import lp.clubapp.fragment.SecretaryDeskFragment;

/** The club's information screens opened from the home tiles and the call-us tab. */
public class ClubInfoScreensTest extends AppTestBase {

    @Test
    public void aboutUsShowsHistoryCommitteeSecretaryDeskAndFAQsInJustifiedText() {
        signedIn(1);
        MainActivity main = main();
        // Tile 0 opens about-us, whose grid items 0 to 3 open history, committee, the secretary's
        // desk and FAQs.
        AboutUsFragment about = tapTile(main, 0, AboutUsFragment.class);
        RecyclerView grid = about.getView().findViewById(R.id.rv_common_gri);
        clickItem(grid, 0);
        AboutUsBackgroundHistoryFragment history = waitForScreen(main, AboutUsBackgroundHistoryFragment.class);
        // assertJustified checks both how the DocumentView text starts and that it uses inter-word
        // justification.
        assertJustified(history.getView().findViewById(R.id.tv_about), "The club was founded in 1952");
        assertEquals("BACKGROUND & HISTORY", title(main));

        // Back from each sub-screen returns to about-us, so the test waits for it again and reads
        // the grid from the returned fragment.
        main.onBackPressed();
        about = waitForScreen(main, AboutUsFragment.class);
        clickItem(about.getView().findViewById(R.id.rv_common_gri), 1);
        ManagingCommityFragment committee = waitForScreen(main, ManagingCommityFragment.class);
        assertJustified(committee.getView().findViewById(R.id.txt_managing_commity), "The managing committee is elected");
        GridView members = committee.getView().findViewById(R.id.manage_commity_gridView);
        // Laying the grid out creates its children, so their texts can be read.
        laidOut(members);
        // Names and roles alternate, one pair per committee member, in grid order.
        assertEquals(List.of("R. K. Menon", "President", "Sunita Iyer", "Honorary Secretary", "Arjun Kapoor", "Treasurer"),
                texts(members));

        main.onBackPressed();
        about = waitForScreen(main, AboutUsFragment.class);
        clickItem(about.getView().findViewById(R.id.rv_common_gri), 2);
        SecretaryDeskFragment desk = waitForScreen(main, SecretaryDeskFragment.class);
        assertJustified(desk.getView().findViewById(R.id.tv_about), "From the secretary's desk: welcome to the new season.");
        assertEquals("SECRETARY'S DESK", title(main));

        main.onBackPressed();
        clickItem(waitForScreen(main, AboutUsFragment.class).getView().findViewById(R.id.rv_common_gri), 3);
        FAQsHomeFragment faqs = waitForScreen(main, FAQsHomeFragment.class);
        // The FAQ text arrives after the screen opens, so the test waits until the view holds
        // text.
        waitUntil("the FAQs", () -> ((DocumentView) faqs.getView().findViewById(R.id.tv_about)).getText().length() > 0);
        assertJustified(faqs.getView().findViewById(R.id.tv_about), "How do I book a court?");
        assertEquals("FAQS", title(main));
    }

    @Test
    public void rulesAndTermsOpenTheServersPages() throws Exception {
        signedIn(2);
        MainActivity main = main();
        // Tiles 12 and 13 both open RulesRegulationWebViewFragment, each loading its own server
        // page and setting its own title.
        RulesRegulationWebViewFragment rules = tapTile(main, 12, RulesRegulationWebViewFragment.class);
        String rulesUrl = shadowOf((WebView) rules.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "rules_regulation.php", rulesUrl);
        assertEquals("RULES & REGULATION", title(main));
        // Fetching the loaded URL checks that the server really serves the expected text there.
        assertTrue(fetch(rulesUrl).contains("Members sign in at the gate."));

        main.onBackPressed();
        RulesRegulationWebViewFragment terms = tapTile(main, 13, RulesRegulationWebViewFragment.class);
        String termsUrl = shadowOf((WebView) terms.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "terms_of_service.php", termsUrl);
        assertEquals("TERMS OF SERVICE", title(main));
        assertTrue(fetch(termsUrl).contains("The app is for the club's members and their families."));
    }

    @Test
    public void callUsTabDialsTheFirstNumberOfAnEntryOnceCallsAreAllowed() {
        signedIn(1);
        MainActivity main = main();
        waitForScreen(main, HomeFragment.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.call_us);
        CallToActionFragment calls = waitForScreen(main, CallToActionFragment.class);
        // The call list uses the view id rv_affiliated_clubs.
        RecyclerView list = calls.getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the call list", () -> list.getAdapter() != null);
        laidOut(list);
        // Each entry shows a label and then its numbers; an entry with two numbers joins them with
        // "/", and a tap dials only the first.
        assertEquals(List.of("Reception", "02240001000/02240001001", "Sports Office", "02240001020",
                "Restaurant", "02240001030"), texts(list));
        assertEquals("CLICK TO CALL", title(main));

        // Not allowed yet: the tap asks for the permission, and the grant places the call.
        clickItem(list, 0);
        // The request is recorded on the shadow, and it also shows up as a started activity with
        // the platform's request-permissions action.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // A result of 0 is PackageManager.PERMISSION_GRANTED; once it is delivered, the call for
        // the tapped entry goes out as "tel:" plus its first number.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertCall(main, "tel:02240001000");

        // Allowed: a tap calls at once.
        clickItem(list, 1);
        // The second entry has a single number, which is dialed as it is.
        assertCall(main, "tel:02240001020");
    }

    @Test
    public void affiliatedClubsListsThePublishedClubsWithTheirDetails() {
        signedIn(1);
        MainActivity main = main();
        // Tile 8 opens the affiliated clubs list.
        AffiliatedClubFragment clubs = tapTile(main, 8, AffiliatedClubFragment.class);
        RecyclerView list = clubs.getView().findViewById(R.id.rv_affiliated_clubs);
        waitUntil("the club list", () -> list.getAdapter() != null);
        laidOut(list);
        List<String> shown = texts(list);
        // Each club shows its name, then its address, a blank line and its phone.
        assertEquals(List.of("Hill View Gymkhana", "12 Ridge Road, Pune 411001\n\nPhone: 020 2612 3456",
                "Harbour Sailing Club", "Apollo Bunder, Mumbai 400001\n\nPhone: 022 2202 7890"), shown);
        // A club in the server's store that is not published is left out of the list.
        assertFalse(shown.contains("Old Lake Club"));
        assertEquals("AFFILIATED CLUB", title(main));
    }

    @Test
    public void theClubAndCallListsRetryAFailedLoadFromTheOfflinePanel() throws Exception {
        signedIn(1);
        MainActivity main = main();
        // Each call names the store entry the list loads from and opens the screen that shows it.
        retryAfterAFailedLoad("affiliated_clubs", () -> tapTile(main, 8, AffiliatedClubFragment.class));
        // Back to home before opening the call-us tab.
        main.onBackPressed();
        retryAfterAFailedLoad("call_to_actions", () -> {
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.call_us);
            return waitForScreen(main, CallToActionFragment.class);
        });
    }

    @Test
    public void emptyListsAndAMissingArticleAreToldToTheMember() {
        // Setting every club's state to 0 unpublishes them all, three removals empty the
        // three-entry call list, and removing article "2" leaves the secretary's desk without its
        // article.
        for (JsonElement club : server.store().getAsJsonArray("affiliated_clubs")) {
            club.getAsJsonObject().addProperty("state", 0);
        }
        server.store().getAsJsonArray("call_to_actions").remove(0);
        server.store().getAsJsonArray("call_to_actions").remove(0);
        server.store().getAsJsonArray("call_to_actions").remove(0);
        server.store().getAsJsonObject("articles").remove("2");
        signedIn(1);
        MainActivity main = main();

        AffiliatedClubFragment clubs = tapTile(main, 8, AffiliatedClubFragment.class);
        TextView empty = clubs.getView().findViewById(R.id.empty_title);
        // Each empty list shows a message in empty_title.
        waitUntil("the empty club list", () -> "Affiliated clubs are not available".contentEquals(empty.getText()));

        main.onBackPressed();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.call_us);
        CallToActionFragment calls = waitForScreen(main, CallToActionFragment.class);
        TextView noCalls = calls.getView().findViewById(R.id.empty_title);
        waitUntil("the empty call list", () -> "Click To Call list not available".contentEquals(noCalls.getText()));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.home);
        AboutUsFragment about = tapTile(main, 0, AboutUsFragment.class);
        clickItem(about.getView().findViewById(R.id.rv_common_gri), 2);
        // The missing article is reported by a toast, and the about-us screen stays shown.
        waitUntil("the refusal", () -> "Article not found".equals(latestToast()));
        assertTrue(shown(main) instanceof AboutUsFragment);
    }

    /**
     * Waits for home first, because a tile can only be tapped once the home list is there.
     */
    private <F extends Fragment> F tapTile(MainActivity main, int position, Class<F> type) {
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        clickItem(home.getView().findViewById(R.id.rv_home_items), position);
        return waitForScreen(main, type);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * The full text is the failure message, so a wrong start shows what was actually displayed.
     */
    private static void assertJustified(DocumentView view, String start) {
        assertTrue(view.getText().toString(), view.getText().toString().startsWith(start));
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, view.getJustificationMode());
    }

    /**
     * Measures with exact specs and lays the view out at 1080 by 1920, so the adapter's rows exist
     * before texts reads them.
     */
    private static void laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * The next started activity must be a direct ACTION_CALL to the given tel: URI.
     */
    private static void assertCall(MainActivity main, String number) {
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    /**
     * The "\A" delimiter makes Scanner return the whole stream as one token, and
     * try-with-resources closes both the scanner and the stream.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
