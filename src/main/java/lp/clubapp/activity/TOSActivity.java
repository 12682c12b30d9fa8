package lp.clubapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.utils.ConnectionDetector;

/**
 * Shows the club's terms of service, opened from the sign-up screen. When the caller passes the
 * terms as an Article under "tosText" (RegisterActivity.getTOS), its HTML intro text is shown.
 * Without it, the club's terms page (the one the home screen's TERMS OF SERVICE tile opens) is
 * loaded in a web view.
 */
public class TOSActivity extends AppCompatActivity {

    private View gifImageCallView;
    private TextView tosTextView;
    private WebView webView;

    /**
     * Null, blank and the literal text "null" (after trimming) count as empty.
     */
    private static boolean isEmptyString(String text) {
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);
        setTitle(R.string.i11_terms_of_service);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        gifImageCallView = findViewById(R.id.gif_loader);
        tosTextView = findViewById(R.id.tv_tos);
        webView = findViewById(R.id.webView);

        Article tosArticle = getIntent().getParcelableExtra("tosText");
        if (tosArticle != null && !isEmptyString(tosArticle.getIntrotext())) {
            showArticle(tosArticle);
        } else {
            loadTermsPage();
        }
    }

    private void showArticle(Article tosArticle) {
        webView.setVisibility(View.GONE);
        tosTextView.setVisibility(View.VISIBLE);
        // The flag-taking fromHtml overload exists from API 24 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tosTextView.setText(Html.fromHtml(tosArticle.getIntrotext(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tosTextView.setText(Html.fromHtml(tosArticle.getIntrotext()));
        }
    }

    private void loadTermsPage() {
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            webView.setVisibility(View.GONE);
            tosTextView.setVisibility(View.VISIBLE);
            tosTextView.setText(R.string.internet_not_available);
            return;
        }
        tosTextView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Static content only, always fetched fresh, as in RulesRegulationWebViewFragment.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The loader stays visible until the page has finished loading.
        gifImageCallView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                gifImageCallView.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(ApiUtils.BASE_URL + "terms_of_service.php");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
