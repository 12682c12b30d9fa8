/*
 * Builds the screen from one Article read from the arguments. onCreateView restyles the activity's
 * shared toolbar, turns the article's HTML intro into plain text for a justified DocumentView, and
 * then either loads the image or hides it. It finishes by swallowing touches. The article must be
 * present, since its text and image are read without a null check.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.squareup.picasso.Picasso;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;

/**
 * Shows the terms and conditions of a facility as justified text, with the article's image when it
 * has one. The caller puts the fetched Article under the "tosData" argument (the banquet hall,
 * lawns and rooms screens pass the first article of their terms request).
 */
public class TermsConditionsInnerItemsFragment extends Fragment {
    View rootView;
    Article tosArticle;

    private Activity context;

    public TermsConditionsInnerItemsFragment() {

    }

    /**
     * True for null, for blank text, or for the literal text "null" after trimming; for example "
     * null " counts as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_background_history, container, false);
        context = getActivity();

        tosArticle = getArguments().getParcelable("tosData");
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mToolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        mToolbarTitle.setText("Terms & Conditions".toUpperCase());

        ImageView tosImageView = (ImageView) rootView.findViewById(R.id.iv_about_background);
        DocumentView tosDocumentView = (DocumentView) rootView.findViewById(R.id.tv_about);

        tosDocumentView.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        // The font is loaded from the app's assets on every view creation, and createFromAsset
        // throws if the file is missing.
        tosDocumentView.getDocumentLayoutParams().setTextTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf"));

        // FROM_HTML_MODE_LEGACY needs API 24, so older releases use the one-argument fromHtml. The
        // "" + prefix turns a null intro into the text "null" instead of failing. It also turns
        // the Spanned into a plain String, so bold, links and other styling are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tosDocumentView.setText("" + Html.fromHtml("" + tosArticle.getIntrotext(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tosDocumentView.setText("" + Html.fromHtml("" + tosArticle.getIntrotext()));
        }

        // Terms usually come without an image; the image view is only shown when there is one.
        if (isEmptyString(tosArticle.getImage())) {
            tosImageView.setVisibility(View.GONE);
        } else {
            try {
                // Picasso loads in the background, so this try only catches errors thrown while
                // the request is built, not later load failures.
                Picasso.with(context).load(tosArticle.getImage()).into(tosImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning true consumes every touch so it does not reach the screen beneath this
        // fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        return rootView;
    }
}
