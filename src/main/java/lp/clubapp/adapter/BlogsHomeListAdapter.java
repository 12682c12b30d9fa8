package lp.clubapp.adapter;

import android.app.Activity;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.affiliated_club.Club;

/**
 * Blog rows: image, title and the intro text as plain text, bound as affiliated club rows are.
 * Row taps go to the optional ItemClickListener.
 */
public class BlogsHomeListAdapter extends AffiliatedClubListAdapter {

    // data is passed into the constructor
    public BlogsHomeListAdapter(Activity context, List<Club> data) {
        super(context, data, R.layout.custom_blogs_home, R.id.img_blog, R.id.tv_blog_title,
                R.id.tv_blog_description);
    }

    // total number of rows; unlike affiliated clubs, a null list is not allowed
    @Override
    public int getItemCount() {
        return mData.size();
    }
}
