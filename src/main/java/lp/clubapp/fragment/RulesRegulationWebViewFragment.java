/*
 * Shows a web page from the "url" argument in a WebView, with JavaScript and caching off, and
 * titles the shared toolbar with the "title" argument in upper case. The fragment expects both
 * arguments to be set. The activity's loader is shown just before loading starts and hidden in
 * onPageFinished.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lp.clubapp.R;

public class RulesRegulationWebViewFragment extends Fragment {

    View rootView;
    private View gifImageCallView;

    private Activity context;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rules_regulation, container, false);
        context=getActivity();
        // The loader lives in the activity layout, so it is found through the activity, not
        // rootView.
        gifImageCallView=context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getArguments().getString("title").toUpperCase());
        // Returning true marks every touch that reaches the root as handled, so it is not passed
        // on to views behind this layout.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        WebView webView = rootView.findViewById(R.id.webView);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        webView.getSettings().setJavaScriptEnabled(false);
        try {
            View view = context.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // A flag value of 0 asks for the keyboard to be hidden with no extra
                    // conditions.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // LOAD_NO_CACHE makes each load fetch the page from the network instead of reusing
            // cached copies.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Uses hardware layering from KitKat (API 19) onward and software layering on older
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gifImageCallView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                       gifImageCallView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Loading starts only after the client is installed, so onPageFinished is in place to
            // hide the loader.
            webView.loadUrl(getArguments().getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
