package lp.clubapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import lp.clubapp.R;
import lp.clubapp.retrofit.ApiUtils;

/**
 * Card payment through the payment gateway. The caller passes the order (access_code, merchant_id,
 * order_id, currency, amount, redirect_url, cancel_url, rsa_key_url) and the billing_* fields as
 * extras. The RSA public key is fetched from rsa_key_url, "amount=...&currency=..." is encrypted
 * with it, and the order is posted to the gateway page in the WebView. When the WebView reaches
 * redirect_url or cancel_url, the handler's JSON answer is read from the page and handed to the
 * outcome screen (StatusActivity) in the "transMessage" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    /** Path of the gateway page under ApiUtils.BASE_URL; the order is posted there. */
    public static final String TRANS_URL_PATH = "ccavenue_gateway/initTrans.php";

    /** Name under which the page reader is added to the WebView's JavaScript. */
    public static final String JS_INTERFACE_NAME = "HTMLOUT";

    /** Billing extras that are posted to the gateway page under the same names. */
    static final String[] BILLING_FIELDS = {"billing_name", "billing_address", "billing_zip", "billing_city",
            "billing_state", "billing_country", "billing_tel", "billing_email"};

    WebView webView;
    View gifImageCallView;

    String accessCode, merchantId, orderId, currency, amount, redirectUrl, cancelUrl, rsaKeyUrl;

    /** Reads the answer of the response handler's page. */
    PaymentPageReader paymentPageReader;
    /** Watches the pages the WebView loads for redirect_url and cancel_url. */
    PaymentWebViewClient paymentWebViewClient;

    /** Set once the outcome screen was started, so a second page load doesn't start it again. */
    boolean statusShown = false;

    /** The page reader that the WebView's JavaScript hands the handler's page to. */
    public PaymentPageReader getPaymentPageReader() {
        return paymentPageReader;
    }

    /** The client that watches the WebView's pages. */
    public PaymentWebViewClient getPaymentWebViewClient() {
        return paymentWebViewClient;
    }

    /** The gateway page that the order is posted to. */
    public static String getTransUrl() {
        return ApiUtils.BASE_URL + TRANS_URL_PATH;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webview);
        gifImageCallView = findViewById(R.id.gif_loader);

        Intent intent = getIntent();
        accessCode = valueOf(intent.getStringExtra("access_code"));
        merchantId = valueOf(intent.getStringExtra("merchant_id"));
        orderId = valueOf(intent.getStringExtra("order_id"));
        currency = valueOf(intent.getStringExtra("currency"));
        amount = valueOf(intent.getStringExtra("amount"));
        redirectUrl = valueOf(intent.getStringExtra("redirect_url"));
        cancelUrl = valueOf(intent.getStringExtra("cancel_url"));
        rsaKeyUrl = valueOf(intent.getStringExtra("rsa_key_url"));

        paymentPageReader = new PaymentPageReader();
        paymentWebViewClient = new PaymentWebViewClient();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(paymentPageReader, JS_INTERFACE_NAME);
        webView.setWebViewClient(paymentWebViewClient);

        getRsaKey();
    }

    /**
     * The screen that shows the payment's outcome; it reads the handler's answer from the
     * "transMessage" extra.
     */
    protected Class<? extends Activity> getStatusActivityClass() {
        return StatusActivity.class;
    }

    /**
     * Fetches the gateway's RSA public key for this order (POST access_code and order_id), then
     * posts the order with it.
     */
    void getRsaKey() {
        gifImageCallView.setVisibility(View.VISIBLE);
        try {
            StringRequest rsaRequest = new StringRequest(Request.Method.POST, rsaKeyUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            gifImageCallView.setVisibility(View.GONE);
                            onRsaKeyReceived(response);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    gifImageCallView.setVisibility(View.GONE);
                    Log.e("rsa_key", String.valueOf(error));
                    Toast.makeText(WebViewActivity.this, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("access_code", accessCode);
                    params.put("order_id", orderId);
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(WebViewActivity.this);
            requestQueue.getCache().clear();
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(rsaRequest);
        } catch (Exception e) {
            e.printStackTrace();
            gifImageCallView.setVisibility(View.GONE);
        }
    }

    /**
     * Encrypts the amount and currency with the received key and posts the order to the gateway
     * page. A blank key or the gateway's "ERROR" answer closes the screen.
     */
    void onRsaKeyReceived(String rsaKey) {
        String key = rsaKey == null ? "" : rsaKey.trim();
        if (key.length() == 0 || key.contains("ERROR")) {
            Toast.makeText(this, "Error, Please try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            String encVal = encrypt("amount=" + amount + "&currency=" + currency, key);
            webView.postUrl(getTransUrl(), buildPostData(encVal).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error, Please try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The URL-encoded order that is posted to the gateway page: access_code, merchant_id,
     * order_id, redirect_url, cancel_url, enc_val and the billing fields. For a daily product the
     * booked slot's date and id go along as merchant_param1 and merchant_param2.
     */
    String buildPostData(String encVal) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("access_code", accessCode);
        params.put("merchant_id", merchantId);
        params.put("order_id", orderId);
        params.put("redirect_url", redirectUrl);
        params.put("cancel_url", cancelUrl);
        params.put("enc_val", encVal);
        Intent intent = getIntent();
        for (String field : BILLING_FIELDS) {
            params.put(field, valueOf(intent.getStringExtra(field)));
        }
        if (intent.getBooleanExtra("isDailyProductOrNot", false)) {
            params.put("merchant_param1", valueOf(intent.getStringExtra("selectedSlotDate")));
            params.put("merchant_param2", valueOf(intent.getStringExtra("selectedSlotTitle")));
        }

        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (postData.length() > 0) {
                postData.append('&');
            }
            postData.append(entry.getKey()).append('=').append(urlEncode(entry.getValue()));
        }
        return postData.toString();
    }

    /**
     * RSA/ECB/PKCS1Padding encryption of plainText with a Base64 X.509 public key; the result is
     * Base64 without line breaks.
     */
    public static String encrypt(String plainText, String base64PublicKey) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The handler's JSON answer out of the page it was shown in: tags are dropped, the common
     * entities decoded, and the text from the first '{' to the last '}' kept (all of it when it
     * holds no object).
     */
    public static String extractAnswer(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?s)<[^>]*>", "")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&")
                .trim();
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        if (start >= 0 && end > start) {
            return text.substring(start, end + 1);
        }
        return text;
    }

    /** Whether url is the response handler's address (redirect_url or cancel_url). */
    boolean isResponseUrl(String url) {
        if (url == null) {
            return false;
        }
        return matches(url, redirectUrl) || matches(url, cancelUrl);
    }

    private static boolean matches(String url, String target) {
        return target != null && target.length() > 0 && url.startsWith(target);
    }

    /** Starts the outcome screen with the handler's answer and closes this one. */
    void showStatus(String transMessage) {
        if (statusShown) {
            return;
        }
        statusShown = true;
        Intent intent = new Intent(this, getStatusActivityClass());
        intent.putExtra("transMessage", transMessage);
        startActivity(intent);
        finish();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Added to the WebView as window.HTMLOUT: the page of the response handler hands its HTML to
     * processHTML, whose JSON answer goes to the outcome screen.
     */
    public class PaymentPageReader {

        @JavascriptInterface
        public void processHTML(final String html) {
            final String answer = extractAnswer(html);
            Log.e("transMessage", answer);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showStatus(answer);
                }
            });
        }
    }

    /**
     * Shows the loader while a page loads and, once the response handler's page (redirect_url or
     * cancel_url) has loaded, hands its HTML to the page reader.
     */
    public class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            gifImageCallView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            gifImageCallView.setVisibility(View.GONE);
            if (isResponseUrl(url)) {
                view.loadUrl("javascript:window." + JS_INTERFACE_NAME
                        + ".processHTML(document.getElementsByTagName('html')[0].outerHTML);");
            }
        }
    }
}
