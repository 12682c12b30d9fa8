package lp.clubapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import lp.clubapp.activity.SplashActivity;

/**
 * Not a test: a tour of the app. It starts the club server replacement and the app from its
 * launcher activity, SplashActivity, and prints what each screen shows (its class, the fragment
 * in R.id.frame, an open dialog, and the visible texts) whenever that changes, following the
 * activities the app starts, until the app waits for the user (nothing new for five seconds).
 * The class name keeps it out of the default test run. Run it with
 *
 *     mvn -B -q test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
 *
 * By default it runs as seed member 1 (Asha Rao), signed in on an earlier run;
 * -Dtour.user=2 takes another seed member, -Dtour.user=0 a first run of a new install.
 */
public class AppTour extends AppTestBase {

    private static final long QUIET_MILLIS = 5000;

    @Test
    public void tour() throws InterruptedException {
        int user = Integer.getInteger("tour.user", 1);
        if (user > 0) {
            signedIn(user);
        }
        System.out.println("[tour] club server replacement at " + server.baseUrl()
                + (user > 0 ? ", member " + user + " signed in" : ", first run"));
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String shown = "";
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(current).getNextStartedActivity();
            if (started != null) {
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    current = start(started);
                } else {
                    System.out.println("[tour] the app hands over to another app: " + started);
                }
                quietSince = System.currentTimeMillis();
            }
            String now = describe(current);
            if (!now.equals(shown)) {
                System.out.println("[tour] " + now);
                shown = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        System.out.println("[tour] waiting for the user on " + current.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame);
            if (fragment != null) {
                text.append(" > ").append(fragment.getClass().getSimpleName());
            }
        }
        if (activity.isFinishing()) {
            text.append(" (finishing)");
        }
        text.append(' ').append(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append(" | dialog ").append(texts(dialog.getWindow().getDecorView()));
        }
        return text.toString();
    }
}
