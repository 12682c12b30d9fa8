package lp.clubapp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import clubserver.ClubServer;
import clubserver.PaymentTags;
import lp.clubapp.R;
import lp.clubapp.activity.WebViewActivity;

/**
 * Plays the payment gateway's part for a WebViewActivity (or PendingDuesPaymentActivity) under Robolectric, where
 * a WebView loads no page. It takes the order that the activity posted to its WebView (after fetching the gateway's
 * key from GetRSA.php), posts it to the server's gateway stand-in itself, then sends the gateway page's "pay" or
 * "cancel" form to the response handler, and hands the handler's page to the activity's own PaymentWebViewClient
 * and page reader (window.HTMLOUT), which start the status screen.
 *
 * <p>How to use it from a test:
 * <pre>
 * &#64;Config(shadows = GatewayDriver.RecordingWebView.class)   // lets the driver see what the WebView posts
 * public class MyBookingTest extends AppTestBase {
 *     &#64;Test
 *     public void paysForTheBooking() {
 *         ... the member's taps up to the screen that starts WebViewActivity ...
 *         WebViewActivity web = next(main, WebViewActivity.class);
 *         StatusActivity status = GatewayDriver.pay(server, web, true);   // true: the bank pays; false: declined
 *         assertEquals("Order Successful", ((TextView) status.findViewById(R.id.textView_ThankYou)).getText().toString());
 *     }
 * }
 * </pre>
 * {@code pay(server, web, false)} gives the declined answer (result 0, "Order Failed") and
 * {@code abort(server, web)} the member's cancel (result 2, "Order Aborted"). The order is marked paid on the
 * server (club_orders order_status "Confirmed", dues payment_status "Paid") only by a paid answer. The returned
 * activity is the one the activity started (StatusActivity, or PendingDuesStatusActivity for pending dues),
 * already set up. A refused key or a refused order fails the test with the app's toast or the gateway's message.
 *
 * <p>The gateway stand-in (clubserver.PaymentTags) takes an order that is in the store's "club_orders" with
 * user_id, order_status "Pending" and order_total equal to the "amount" extra the screen passes (compared to the
 * paisa, so "1500.0" fits "1500"), or pending dues recorded by clubMaintenanceFeeUpdatePaymentInfoAPI. A daily
 * slot's order may carry "slot_name" for the status screen's "Slot: ..." line.
 */
public final class GatewayDriver {

    private GatewayDriver() {
    }

    /** Pays (paid true) or has the bank decline (paid false) the order the activity posts; returns the status screen. */
    public static <A extends Activity> A pay(ClubServer server, WebViewActivity activity, boolean paid) {
        PaymentTags.payNextOrders(server, paid);
        return drive(activity, "pay");
    }

    /** Cancels the payment on the gateway's page, as the member's Cancel does; returns the status screen. */
    public static <A extends Activity> A abort(ClubServer server, WebViewActivity activity) {
        PaymentTags.payNextOrders(server, false);
        return drive(activity, "cancel");
    }

    /** Records what the app posts to a WebView, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private static <A extends Activity> A drive(WebViewActivity activity, String formId) {
        WebView webView = activity.findViewById(R.id.webview);
        Object shadow = Shadow.extract(webView);
        if (!(shadow instanceof RecordingWebView)) {
            fail("add @Config(shadows = GatewayDriver.RecordingWebView.class) to the test class");
        }
        RecordingWebView recorder = (RecordingWebView) shadow;
        waitUntil("the order to be posted to the gateway", () -> {
            if (recorder.postedUrl == null && activity.isFinishing()) {
                fail("WebViewActivity closed without posting the order: " + ShadowToast.getTextOfLatestToast());
            }
            return recorder.postedUrl != null;
        });
        assertEquals(WebViewActivity.getTransUrl(), recorder.postedUrl);
        WebViewClient client = recorder.getWebViewClient();
        assertNotNull("no WebViewClient", client);

        String gatewayPage = load(client, webView, recorder.postedUrl, new String(recorder.postedData, StandardCharsets.UTF_8));
        Matcher form = Pattern.compile("<form id=\"" + formId + "\"[^>]*action=\"([^\"]*)\">(.*?)</form>", Pattern.DOTALL)
                .matcher(gatewayPage);
        if (!form.find()) {
            fail("the gateway refused the order: " + gatewayPage.replaceAll("<[^>]*>", " ").trim());
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher input = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(form.group(2));
        while (input.find()) {
            fields.put(input.group(1), unescape(input.group(2)));
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(encode(field.getValue()));
        }
        String handlerUrl = unescape(form.group(1));
        String handlerPage = load(client, webView, handlerUrl, body.toString());

        // The client asks the page's JavaScript for the page; the driver does what that script does.
        String script = recorder.getLastLoadedUrl();
        if (script == null || !script.startsWith("javascript:window." + WebViewActivity.JS_INTERFACE_NAME + ".processHTML(")) {
            fail("the WebViewClient did not read the response handler's page at " + handlerUrl);
        }
        WebViewActivity.PaymentPageReader reader =
                (WebViewActivity.PaymentPageReader) recorder.getJavascriptInterface(WebViewActivity.JS_INTERFACE_NAME);
        assertNotNull("no page reader added as window." + WebViewActivity.JS_INTERFACE_NAME, reader);
        reader.processHTML(handlerPage);

        final Intent[] started = new Intent[1];
        waitUntil("the status screen to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<A> type = (Class<A>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Loads a page into the WebView as its client sees it: started, fetched by POST, finished. */
    private static String load(WebViewClient client, WebView webView, String url, String postData) {
        client.onPageStarted(webView, url, null);
        String page = post(url, postData);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("HTTP status of " + url, 200, connection.getResponseCode());
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    page.write(buffer, 0, n);
                }
            }
            return new String(page.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError("POST " + url, e);
        }
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.holds()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError("while waiting for " + what, e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
