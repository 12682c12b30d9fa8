/*
 * Shows one About Us article received from the calling fragment. It reads the article from the
 * arguments and restyles the host activity's shared toolbar. It then renders the article's intro
 * text as HTML in a justified DocumentView and loads its image with Picasso.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.squareup.picasso.Picasso;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;

public class AboutUsBackgroundHistoryFragment extends Fragment {
    Article aboutUsArticle;
    private Activity context;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_about_background_history_with_red, container, false);
        this.context = getActivity();
        try {
            // The key "aboutUsData" must match the one AboutUsFragment writes. If reading it
            // throws, the exception is only logged and aboutUsArticle stays null.
            this.aboutUsArticle = (Article) getArguments().getParcelable("aboutUsData");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The toolbar belongs to the host activity, not to this layout, so the colour and title
        // set here stay after this fragment leaves.
        Toolbar toolbar = (Toolbar) this.context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.light_blue));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(("Background & History").toUpperCase());
        ImageView aboutImageView = (ImageView) this.rootView.findViewById(R.id.iv_about_background);
        DocumentView aboutDocumentView = (DocumentView) this.rootView.findViewById(R.id.tv_about);
        aboutDocumentView.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        // The font is loaded from the app's assets each time the view is created.
        aboutDocumentView.getDocumentLayoutParams().setTextTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/DINPro-Regular.otf"));
        // The two-argument fromHtml exists from API 24. The legacy mode gives the same result as
        // the one-argument form below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The "" + prefix turns whatever getIntrotext returns into a String, so a null would
            // show as the text "null".
            aboutDocumentView.setText(Html.fromHtml("" + this.aboutUsArticle.getIntrotext(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            aboutDocumentView.setText(Html.fromHtml("" + this.aboutUsArticle.getIntrotext()));
        }
        try {
            // Picasso loads and sets the image asynchronously. Exceptions thrown while starting
            // the request are only logged, so the text still shows.
            Picasso.with(this.context).load(this.aboutUsArticle.getImage()).into(aboutImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
    }
}
