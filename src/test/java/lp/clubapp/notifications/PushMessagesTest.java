/*
 * Exercises the app's push handling without a real push service. push builds a RemoteMessage from
 * a data map and hands it to a freshly created MyFirebaseMessagingService. posted then reads the
 * resulting system notifications back from the shadowed NotificationManager by title. A tap is
 * replayed by taking the notification's saved content intent, launching SplashActivity with it,
 * and following it to MainActivity and the screen it names. The token tests call
 * MyFirebaseInstanceIDService.onTokenRefresh directly and check both the preferences and the
 * server's member records. The state these tests read lives in the "USER_LOGIN_SAVE_CHECK"
 * preferences, the shadowed system services and the test server's store.
 */
package lp.clubapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.activity.SplashActivity;
import lp.clubapp.fcm.MyFirebaseInstanceIDService;
import lp.clubapp.fcm.MyFirebaseMessagingService;
import lp.clubapp.fragment.AdvertisementsFragment;
import lp.clubapp.fragment.ProductOrderHistoryDetailsClickFromNotificationFragment;
import lp.clubapp.fragment.SportsReCreationFragment;
import lp.clubapp.utils.Constants;

/**
 * Push messages, delivered to the app's service as the push service would: the system
 * notification in its channel, the unread count and the launcher badge, and its tap through the
 * splash screen to the screen it names; a new push token sent to the server; announcements kept
 * on the device for the advertisements screen.
 */
public class PushMessagesTest extends AppTestBase {

    @Test
    public void aPushIsShownAndCountedAndItsTapOpensTheOrderItNames() {
        signedIn(1);
        // The badge receiver has to be registered before the push, or the badge broadcast would
        // find no launcher to address.
        badgeLauncher();
        push("pay_coaching", "6903", "Badminton coaching awaits payment", "Order 6903 is waiting for payment.");
        Notification order = posted("Badminton coaching awaits payment");
        assertEquals("general_notifications", order.getChannelId());
        assertEquals("Order 6903 is waiting for payment.", order.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // One push on top of the default 0 gives an unread count of 1.
        assertEquals(1, prefs().getInt(Constants.MESSAGE_COUNT, 0));
        assertEquals(List.of(1), badges());

        // setup drives the splash through its lifecycle with the tap's intent, as a real tap would
        // launch it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap(order)).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        View page = waitForScreen(main, ProductOrderHistoryDetailsClickFromNotificationFragment.class).getView();
        waitUntil("the booking", () -> "Order No : 6903".equals(text(page, R.id.textViewOrderNumber)));
        assertEquals("Status : Pending", text(page, R.id.textView_order_status));
        // Opening from the notification resets the count to 0 and sends a second badge broadcast,
        // which makes the list [1, 0].
        assertEquals(0, prefs().getInt(Constants.MESSAGE_COUNT, -1));
        assertEquals(List.of(1, 0), badges());
        // The notifications tab keeps its icon and label: no badge was ever added there to remove.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation_view)).getChildAt(0);
        // A badge view added to a tab item would give it an extra child. Equal child counts for
        // tabs 2 and 4 show that neither item carries one, on the premise that the two items
        // otherwise have the same children.
        assertEquals(((ViewGroup) tabs.getChildAt(2)).getChildCount(), ((ViewGroup) tabs.getChildAt(4)).getChildCount());
    }

    /** Two messages count two; each notification's tap opens its own screen, whichever is tapped first. */
    @Test
    public void eachNotificationOpensItsOwnScreen() {
        signedIn(1);
        push("pay_coaching", "6903", "Badminton coaching awaits payment", "Order 6903 is waiting for payment.");
        push("sports", "", "Tennis courts resurfaced", "Courts 1 and 2 are open again.");
        // Each push adds one, so two pushes give 2.
        assertEquals(2, prefs().getInt(Constants.MESSAGE_COUNT, 0));

        // The later notification is tapped first. Its intent, and then the earlier one's, still
        // carry their own which_class and order_id, so the second push did not overwrite the
        // first's extras.
        Intent sports = tap(posted("Tennis courts resurfaced"));
        assertEquals("sports", sports.getStringExtra("which_class"));
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class, sports).setup().get(), MainActivity.class);
        waitForScreen(main, SportsReCreationFragment.class);

        Intent order = tap(posted("Badminton coaching awaits payment"));
        assertEquals("pay_coaching", order.getStringExtra("which_class"));
        assertEquals("6903", order.getStringExtra("order_id"));
    }

    @Test
    public void aNewPushTokenIsSavedAndSentForTheMember() {
        signedIn(2);
        // FirebaseApp must be initialised before FirebaseInstanceId.getInstance. The token is read
        // from the same instance the service reads.
        FirebaseApp.initializeApp(app);
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertTrue(prefs().getBoolean(Constants.iS_FCM_TOKEN_SAVED, false));
        assertEquals(token, prefs().getString(Constants.FCM_TOKEN_SAVED, null));
        // The upload to the server runs in the background, so the member record is polled.
        waitUntil("the server to store the token", () -> member(2).has("fcm_token"));
        assertEquals(token, member(2).get("fcm_token").getAsString());
        // Member 1 gets no token: it is stored only for the signed-in member 2.
        assertFalse(member(1).has("fcm_token"));
    }

    /** Signed out (no user id), a new token is neither kept nor sent. */
    @Test
    public void signedOutANewTokenIsNeitherSavedNorSent() {
        // No signedIn call is made, so no user id is stored.
        FirebaseApp.initializeApp(app);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Queued requests are allowed to run first; otherwise the negative checks below would hold
        // even if a send had been issued.
        settle();
        assertFalse(prefs().getBoolean(Constants.iS_FCM_TOKEN_SAVED, false));
        for (int userId = 1; userId <= 4; userId++) {
            assertFalse(member(userId).has("fcm_token"));
        }
    }

    /** None kept yet: the screen says so; an announcement pushed is posted in its channel and then listed. */
    @Test
    public void anAnnouncementPushIsKeptAndListedOnTheAdvertisementsScreen() {
        signedIn(1);
        MainActivity main = main();
        View empty = open(main, new AdvertisementsFragment()).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_view).getVisibility());
        assertEquals("Notifications not present", text(empty, R.id.empty_title));

        // The sports push goes along with the announcement, to show that only the announcement is
        // kept.
        push("announcement", "", "Pool closed on Monday", "The swimming pool is closed on Monday for cleaning.");
        push("sports", "", "Tennis courts resurfaced", "Courts 1 and 2 are open again.");
        assertEquals("announcement", posted("Pool closed on Monday").getChannelId());
        // The kept row's third text starts with the date of receipt in dd-MM-yyyy form, followed
        // by a space.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // A new fragment instance reads the kept announcements again, rather than reusing the
        // empty screen opened above.
        View page = open(main, new AdvertisementsFragment()).getView();
        assertEquals(View.GONE, page.findViewById(R.id.rl_empty_view).getVisibility());
        List<String> rows = texts(laidOut(page.findViewById(R.id.rv_affiliated_clubs)));
        assertEquals(List.of("Pool closed on Monday", "The swimming pool is closed on Monday for cleaning."), rows.subList(0, 2));
        assertTrue(rows.get(2), rows.get(2).startsWith(today + " "));
        // Three texts are one row: title, message and date. The sports push was not kept.
        assertEquals(3, rows.size());
    }

    // ------------------------------------------------------------------ helpers

    /** Delivers a data message to the app's messaging service, as the push service does. */
    private void push(String whichClass, String orderId, String title, String message) {
        // The same which_class and order_id keys come back as extras on the tap intents checked
        // above.
        Map<String, String> data = new HashMap<>();
        data.put("which_class", whichClass);
        data.put("order_id", orderId);
        data.put("title", title);
        data.put("message", message);
        // Each push creates a new service instance. Anything that carries over between pushes,
        // such as the count, must live outside the service object.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** The system notification posted with this title. */
    private Notification posted(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so a notification without one is
            // skipped rather than throwing.
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        // Fails the test when no notification has this title. When several do, the first found is
        // returned.
        throw new AssertionError("no notification " + title);
    }

    /** The activity intent that a tap on the notification sends. */
    private static Intent tap(Notification notification) {
        // The shadow exposes the intent wrapped by the notification's PendingIntent, without
        // sending it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Every tap must go to SplashActivity with fromNotification set. Both are asserted here,
        // so each caller checks them.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromNotification", false));
        return intent;
    }

    /** A launcher that shows badge counts (ShortcutBadger's default broadcast), installed beside the app. */
    private void badgeLauncher() {
        // Registers a receiver in a separate package, test.launcher, for both badge actions, so a
        // badge sender looking for a launcher finds one.
        ComponentName receiver = new ComponentName("test.launcher", "test.launcher.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE");
        filter.addAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, filter);
    }

    /** The badge counts sent to the launcher, in order. */
    private List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts addressed to test.launcher that carry badge_count are kept, in the
            // order they were sent.
            if ("test.launcher".equals(intent.getPackage()) && intent.hasExtra("badge_count")) {
                counts.add(intent.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    private SharedPreferences prefs() {
        // The same preferences file that the app's unread count and token flags use.
        return app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
    }

    private static <V extends View> V laidOut(V view) {
        // RecyclerView creates no row views until it is measured and laid out. Without this pass,
        // texts would find no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
