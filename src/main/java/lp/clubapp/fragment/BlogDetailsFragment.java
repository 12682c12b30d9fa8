/*
 * Shows the blog details screen: onCreateView inflates the announcement details layout and sets
 * the activity toolbar title to "BLOG DETAILS". No article data is read or bound.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;

public class BlogDetailsFragment extends Fragment {
    Article aboutUsArticle;
    View rootView;
    private Activity context;

    public BlogDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_announcement_notification_details_page, container, false);
        context = getActivity();
        // The toolbar belongs to the activity layout, so it is found through getActivity() rather
        // than through this fragment's view.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Blog Details".toUpperCase());
        return rootView;
    }
}
