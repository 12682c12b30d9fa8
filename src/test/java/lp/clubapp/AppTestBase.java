package lp.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import clubserver.ClubServer;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.utils.Constants;

/**
 * Runs the app under Robolectric against the club server replacement of stubs/server, started
 * for each test on a free local port with a fresh store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // Retrofit hands its answers to the main thread, as on a device, only on the Dalvik VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected ClubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ClubServer.start();
        ApiUtils.BASE_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The member of the seed data with this user id, as the server keeps it. */
    protected JsonObject member(int userId) {
        for (com.google.gson.JsonElement element : server.store().getAsJsonArray("members")) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + userId);
    }

    /** Saves the sign-in of a seed member as LoginActivity does, past the first-run slider. */
    protected void signedIn(int userId) {
        JsonObject member = member(userId);
        app.getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply();
        SharedPreferences.Editor editor = app.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
        editor.putBoolean("saveUserLoginDetail", true);
        editor.putString(Constants.USERNAME, member.get("email").getAsString());
        editor.putInt(Constants.USER_ID, userId);
        editor.putInt(Constants.USER_ID_RESTAURANT, userId);
        editor.putString(Constants.PRIMARY_SECONDARY, member.get("membership").getAsString());
        editor.putString(Constants.NAME, member.get("name").getAsString());
        editor.putString(Constants.PHONE, member.get("mobile").getAsString());
        editor.putString(Constants.EMAIL, member.get("email").getAsString());
        editor.apply();
    }

    /** Runs the main looper, while the app's requests go to the server, until the condition holds. */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError("while waiting for " + what, e);
        }
    }

    /** Lets the main looper and the app's requests run for a while. */
    protected void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits for the activity that this one starts, checks its class, and brings it up. */
    protected <A extends Activity> A next(Activity from, Class<A> type) {
        final Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The main screen of a signed-in member, with the profile it fetches at start. */
    protected MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen's profile request", () ->
                main.findViewById(R.id.gif_loader).getVisibility() != View.VISIBLE);
        return main;
    }

    /** The fragment that the main screen shows in R.id.frame. */
    protected Fragment shown(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Waits until the main screen shows a fragment of this class, and returns it. */
    protected <F extends Fragment> F waitForScreen(FragmentActivity activity, Class<F> type) {
        waitUntil(type.getSimpleName() + " to show", () -> type.isInstance(shown(activity)));
        return type.cast(shown(activity));
    }

    /** Opens a screen in the main screen's frame, as the app's own transactions do. */
    protected <F extends Fragment> F open(FragmentActivity activity, F fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        return fragment;
    }

    protected void click(View view) {
        assertNotNull("no view to click", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a list screen while the server fails on this list of its store, then mends the list and
     * taps the offline panel's retry, which must load the list.
     */
    protected void retryAfterAFailedLoad(String storeList, Callable<Fragment> open) throws Exception {
        JsonArray items = server.store().getAsJsonArray(storeList);
        items.add("not an item");
        View page = open.call().getView();
        waitUntil("the retry view", () -> page.findViewById(R.id.include_internet_check).getVisibility() == View.VISIBLE);
        items.remove(items.size() - 1);
        click(page.findViewById(R.id.retry_button));
        waitUntil("the list after the retry", () -> ((RecyclerView) page.findViewById(R.id.rv_affiliated_clubs)).getAdapter() != null);
    }

    /** Taps the item at this position of a list, after laying it out. */
    protected void clickItem(RecyclerView list, int position) {
        waitUntil("item " + position + " of the list", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews (buttons and fields too) under this view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
