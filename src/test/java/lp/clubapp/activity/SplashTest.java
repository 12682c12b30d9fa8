/*
 * Covers SplashActivity's start-up choices: the version check against the server's "app_version"
 * entry, the first-run slider, and going past login for a saved sign-in. newVersion edits the
 * server's stored entry before a launch, so that launch sees the new values. launch resets the
 * recorded dialogs, so updateDialog and updateDialogShown only see dialogs from the latest launch.
 * The update dialog is told apart from other dialogs by its close button view.
 */
package lp.clubapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;

public class SplashTest extends AppTestBase {

    @Test
    public void aForcedUpdateShowsTheDialogWithoutItsCloseButton() {
        // "1" marks the update as forced.
        newVersion("2.0", "1");
        SplashActivity splash = launch();
        Dialog dialog = updateDialog();
        assertEquals("Version 2.0 is out.", ((TextView) dialog.findViewById(R.id.btn_new_version_message)).getText().toString());
        // A forced update hides the close button as INVISIBLE, so the dialog is left only through
        // its submit button.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.closeNew_version).getVisibility());

        click(dialog.findViewById(R.id.btn_submit_new_version));
        // The button opens the app's store page with ACTION_VIEW and finishes the splash.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=lp.clubapp", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaterRunOfASignedInMemberGoesStraightToTheMainScreen() {
        signedIn(1);
        SplashActivity splash = launch();
        next(splash, MainActivity.class);
        // A signed-in later run shows neither the slider nor an update dialog.
        assertEquals(View.GONE, splash.findViewById(R.id.view_pager).getVisibility());
        assertFalse(updateDialogShown());
    }

    /** Installed is 1.0: only a later version on the server opens the dialog; unforced, it can be closed. */
    @Test
    public void theVersionCheckOpensTheDialogOnlyForALaterVersion() {
        // Marks the slider as seen, so every launch below goes on to login.
        laterRun();
        // An equal version and one with more parts but a lower value both count as not newer; the
        // version is the message when the check fails.
        for (String latest : new String[]{"1.0", "0.9.5"}) {
            newVersion(latest, "0");
            SplashActivity splash = launch();
            next(splash, LoginActivity.class);
            assertFalse(latest, updateDialogShown());
        }

        // "1.0.1" goes past "1.0" only in its third part and opens the dialog; "0" leaves it
        // closable.
        newVersion("1.0.1", "0");
        SplashActivity splash = launch();
        Dialog dialog = updateDialog();
        View close = dialog.findViewById(R.id.closeNew_version);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing an unforced dialog lets the splash go on to login.
        click(close);
        assertFalse(dialog.isShowing());
        next(splash, LoginActivity.class);
    }

    /** Only skip or start writes the flag; a slider left otherwise shows again on the next run. */
    @Test
    public void theFirstRunFlagIsWrittenOnlyWhenTheSliderIsLeftBySkipOrStart() {
        // With no flag saved the slider shows; finishing the activity without skip or start leaves
        // the flag unwritten, so it still reads as its default of true.
        SplashActivity left = launch();
        waitUntil("the slider", () -> left.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        left.finish();
        assertTrue(app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).getBoolean("isFirstTime", true));

        SplashActivity again = launch();
        waitUntil("the slider again", () -> again.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        // Skip writes false at once, before the login screen opens.
        click(again.findViewById(R.id.btn_skip));
        assertFalse(app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).getBoolean("isFirstTime", true));
        next(again, LoginActivity.class);

        // With the flag written, the slider and its next button stay gone.
        SplashActivity later = launch();
        next(later, LoginActivity.class);
        assertEquals(View.GONE, later.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.btn_next).getVisibility());
    }

    private SplashActivity launch() {
        ShadowDialog.reset();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void laterRun() {
        app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply();
    }

    private void newVersion(String latest, String forced) {
        // getAsJsonObject returns the stored object itself, so these properties change the entry
        // the server answers with.
        JsonObject version = server.store().getAsJsonObject("app_version");
        version.addProperty("latest", latest);
        version.addProperty("is_force_update", forced);
        version.addProperty("message", "Version " + latest + " is out.");
    }

    /**
     * Checks every dialog shown since the last launch for the update dialog's close button.
     */
    private static boolean updateDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.closeNew_version) != null) {
                return true;
            }
        }
        return false;
    }

    private Dialog updateDialog() {
        // The dialog only appears after the version answer, so the test waits for it.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
