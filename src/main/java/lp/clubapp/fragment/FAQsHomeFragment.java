/*
 * Loads the FAQ text from the server and shows it justified in a DocumentView, after checking for
 * a network connection. onCreateView sets the toolbar title and either calls getTermsOfService at
 * once or shows the no-internet banner with a retry button. getTermsOfService shows the activity's
 * shared loader, requests the content with the FAQs constant, and hides the loader in both
 * callbacks. The first article's intro text is rendered from HTML; a server-side failure flag
 * shows the server's message, and HTTP or network errors show a short toast.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQsHomeFragment extends Fragment {

    /**
     * includeView is the no-internet banner inside this layout; it stays visible until a
     * connection check succeeds.
     */
    View rootView,includeView;
    private Activity context;
    private ConnectionDetector _connectionDetector;
    Button retryButton;
    private RetroFitService mService;
    private View gifImageCallView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tos, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // gif_loader belongs to the activity layout, so other screens that use the same loader
        // share this view.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("FAQs".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

       // Checked once when the view is built; a connection that arrives later is only noticed when
       // the user presses retry.
       final boolean isInternetPresent = _connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {
            includeView.setVisibility(View.GONE);
            getTermsOfService();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // The retry listener is attached only in the offline branch. Each tap repeats the
            // check; if online it hides the banner and starts the request, otherwise the banner
            // stays.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean retry = _connectionDetector.isConnectingToInternet();
                    if (retry) {
                        includeView.setVisibility(View.GONE);
                        getTermsOfService();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        return rootView;
    }



    /**
     * Requests the FAQ content by passing Constants.FAQs to getAboutUsBackgroundHistory, and fills
     * tv_about from the reply.
     */
    private void getTermsOfService() {

        gifImageCallView.setVisibility(View.VISIBLE);

        Call<AboutResponse> call = mService.getAboutUsBackgroundHistory(Constants.FAQs);

        call.enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {

                // The loader is hidden before anything else, so it disappears whatever the outcome
                // of the response handling below.
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    AboutResponse aboutUsResponse = response.body();

                    // Catches exceptions from the chain of getters below, for example a null data
                    // object, and only prints them; the view then stays empty with no toast.
                    try {
                        if (aboutUsResponse != null) {

                            // A success value of 1 means content is present; any other value shows
                            // the message the server put in data.
                            if (aboutUsResponse.getSuccess()==1) {

                                // An empty article list leaves the view empty; only the first
                                // article's intro text is ever shown.
                                if(aboutUsResponse.getData().getArticles().size()>0) {

                                    DocumentView tv_about = (DocumentView) rootView.findViewById(R.id.tv_about);

                                    tv_about.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
                                    tv_about.getDocumentLayoutParams().setTextTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf"));

                                    // From API 24 the flagged fromHtml overload is used with
                                    // FROM_HTML_MODE_LEGACY; older versions take the one-argument
                                    // form. Prepending a string literal turns the Spanned result
                                    // into plain text, so the HTML's styling is dropped and only
                                    // its text remains.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // for Nougat
                                        tv_about.setText("" + Html.fromHtml(aboutUsResponse.getData().getArticles().get(0).getIntrotext(), Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        tv_about.setText("" + Html.fromHtml(aboutUsResponse.getData().getArticles().get(0).getIntrotext()));
                                    }

                                }

                            } else {
                                Toast.makeText(context, aboutUsResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable t) {
                // Wrapped so that any exception while hiding the loader or showing the toast is
                // only printed.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
