/*
 * Inflates the add-blog layout and sets the activity toolbar title; no input or network handling
 * is done here.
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

public class AddBlogFragment extends Fragment {

    private Activity context;
    View rootView;
    Article aboutUsArticle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_blog, container, false);
        context = getActivity();
        // The toolbar belongs to the host activity, so the title change persists after this
        // fragment leaves.
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Add Blog".toUpperCase());
        return rootView;
    }

}
