/*
 * Shows one announcement. The activity toolbar takes the "pageTitle" argument in upper case, and
 * the "title" and "content" arguments fill the two text views. The content is rendered as HTML
 * after its escaped line breaks are turned into <br> tags.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;

/**
 * Page which displays the details of an announcement.
 */
public class AnnouncementDetailsFragment extends Fragment {


    View rootView;
    Article aboutUsArticle;
    private Activity context;
    TextView titleTextView, contentTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_announcement_notification_details_page, container, false);
        context = getActivity();
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarText.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The arguments must hold non-null "pageTitle" and "content" strings; these reads sit
        // outside the try below.
        String toolbarTextString = getArguments().getString("pageTitle");
        toolbarText.setText(toolbarTextString.toUpperCase());

        titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        contentTextView = (TextView) rootView.findViewById(R.id.tv_details);

        String contentDescriptionString = getArguments().getString("content");
        // Order matters: doubled backslashes collapse first, then the four-character text \r\n,
        // then a two-character \n, then real newline characters. For example, a, two backslashes,
        // n, b becomes a\nb and then a<br>b.
        contentDescriptionString = contentDescriptionString.replaceAll("\\\\\\\\", "\\\\");
        contentDescriptionString = contentDescriptionString.replaceAll("\\\\r\\\\n", "<br>");
        contentDescriptionString = contentDescriptionString.replaceAll("\\\\n", "<br>");
        contentDescriptionString = contentDescriptionString.replaceAll("\n", "<br>");
        try {
            titleTextView.setText(getArguments().getString("title"));
            // Html.fromHtml turns each <br> into a line break. A failure while setting the text is
            // printed and leaves the views as inflated.
            contentTextView.setText(Html.fromHtml(contentDescriptionString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
