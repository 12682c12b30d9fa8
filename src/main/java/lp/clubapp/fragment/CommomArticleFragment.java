/*
 * Fetches one article from the server and shows it as justified text in this fragment.
 * onCreateView builds the view and restyles the host activity's toolbar. It then checks
 * connectivity: when online it calls getTermsOfService straight away, and when offline it shows a
 * retry panel whose button repeats the same check. getTermsOfService shows the activity's shared
 * loader and enqueues a Retrofit call chosen by the "whichAPICall" argument. Its callback renders
 * the first article's introtext, or shows a toast with the error.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommomArticleFragment extends Fragment {
    View rootView;
    private RetroFitService mService;
    private Activity context;
    private ConnectionDetector _connectionDetector;
    Button retryButton;
    View includeView;
    private View gifImageCallView;

    /**
     * True for null, for text that trims to the literal "null", and for blank text. For example, "
     * null " and "   " give true, while " a " gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null) || text.trim().equals("null") || !(text.trim().length() > 0);
    }


    /**
     * Fragments need a public no-argument constructor because the framework re-creates them from
     * their saved arguments.
     */
    public CommomArticleFragment() {

    }

    /**
     * Arguments go into a Bundle so they survive re-creation. The title is always stored as "", so
     * the title check in onCreateView never changes the toolbar text for instances built here.
     */
    public static Fragment newInstance(String whichAPICall) {
        Fragment reportFragment = new CommomArticleFragment();
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putString("whichAPICall", whichAPICall);
        reportFragment.setArguments(args);
        return reportFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_tos, container, false);

        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader view belongs to the activity layout, not to this fragment, so it is found
        // through the activity.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        //restore toolbar to normal
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or be given an equivalent Bundle.
        if (!isEmptyString(getArguments().getString("title"))) {
            title.setText((getArguments().getString("title")).toUpperCase());
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        title.setTextColor(ContextCompat.getColor(context, R.color.white));

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Connectivity is checked once, when the view is created. The retry listener is attached
        // only in the offline branch.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getTermsOfService();
        } else {
            includeView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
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

    private void getTermsOfService() {
        gifImageCallView.setVisibility(View.VISIBLE);
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // touched directly. The context used here is the activity captured in onCreateView.
        mService.getAboutUsBackgroundHistory(getArguments().getString("whichAPICall")).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                // A non-2xx HTTP status lands here. The loader was already hidden on the line
                // above, so every path leaves it hidden.
                if (!response.isSuccessful()) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                } else {
                    AboutResponse r = response.body();
                    if (r != null) {
                        try {
                            // Only a success flag of 1 renders content. Any other value shows the
                            // server's message instead.
                            if (r.getSuccess() == 1) {

                                // Only the first article is displayed. An empty list leaves the
                                // view unchanged and shows no message.
                                if(r.getData().getArticles().size()>0) {

                                    DocumentView articleView = rootView.findViewById(R.id.tv_about);

                                    articleView.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
                                    // The font is loaded from assets again on each successful
                                    // response.
                                    articleView.getDocumentLayoutParams().setTextTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf"));
                                    // The two-argument fromHtml exists from API 24. Older devices
                                    // use the single-argument form. Concatenating with "" turns
                                    // the Spanned result into a plain String, which drops any HTML
                                    // styling spans before DocumentView gets the text.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        articleView.setText("" + Html.fromHtml(r.getData().getArticles().get(0).getIntrotext(), Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        articleView.setText("" + Html.fromHtml(r.getData().getArticles().get(0).getIntrotext()));
                                    }

                                }


                            }else {
                                Toast.makeText(context, r.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }


            }

            @Override
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable t) {
                // onFailure covers network or conversion errors where no HTTP response was
                // produced.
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
