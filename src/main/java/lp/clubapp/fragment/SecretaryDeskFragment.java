/*
 * Displays the secretary's-desk article passed in the arguments as justified text, reusing the
 * about-us layout with its image hidden. onCreateView restyles the host activity's toolbar, sets a
 * font from assets on the document view and converts the article's intro HTML to text. Touches on
 * the root are consumed.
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

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;

public class SecretaryDeskFragment extends Fragment {
    View rootView;
    Article aboutUsArticle;


    private Activity context;

    public SecretaryDeskFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_background_history, container, false);
        context = getActivity();

        // Arguments must contain an article under "aboutUsData"; its intro text is the only
        // content shown.
        aboutUsArticle =getArguments().getParcelable("aboutUsData");
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mToolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        mToolbarTitle.setText("Secretary's Desk".toUpperCase());

        ImageView imageViewBackgroundHistory=(ImageView)rootView.findViewById(R.id.iv_about_background);
        DocumentView textViewAboutUs=(DocumentView)rootView.findViewById(R.id.tv_about);

        // The shared layout includes a background image that this screen does not use.
        imageViewBackgroundHistory.setVisibility(View.GONE);


        textViewAboutUs.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);

        // The font is loaded from the app's assets on every view creation and must exist at this
        // path.
        textViewAboutUs.getDocumentLayoutParams().setTextTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf"));


        // API 24 and later use the overload that takes a mode flag. Concatenating with "" turns
        // the Spanned result into a String, so HTML styling is dropped and only the text remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewAboutUs.setText("" + Html.fromHtml(aboutUsArticle.getIntrotext(), Html.FROM_HTML_MODE_LEGACY));

        } else {
            textViewAboutUs.setText("" + Html.fromHtml(aboutUsArticle.getIntrotext()));

        }


        // Returning true stops taps from passing through to views underneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        return rootView;
    }

}
