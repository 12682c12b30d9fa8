/*
 * Walks a first run through the three-page slider: two taps on next reach the last page, where the
 * button reads "START" and skip is hidden, and a third tap opens the login screen and saves the
 * first-run flag as false.
 */
package lp.clubapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;

public class StartUpTest extends AppTestBase {

    @Test
    public void firstRunShowsTheSliderAndThenTheLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.view_pager);
        // The slider is not visible as soon as the splash is set up, so the test waits for it.
        waitUntil("the slider", () -> pager.getVisibility() == View.VISIBLE);
        Button next = splash.findViewById(R.id.btn_next);
        Button skip = splash.findViewById(R.id.btn_skip);
        assertEquals(3, pager.getAdapter().getCount());

        click(next);
        click(next);
        assertEquals(2, pager.getCurrentItem());
        // On the last page, index 2, the next button reads START.
        assertEquals("START", next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());

        click(next);
        next(splash, LoginActivity.class);
        // Leaving by START writes false to "isFirstTime", which would otherwise read as its
        // default of true.
        assertFalse(app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).getBoolean("isFirstTime", true));
    }
}
