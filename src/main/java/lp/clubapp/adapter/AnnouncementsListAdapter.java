package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.announcements.Club;

/**
 * Grid of announcements, showing each one's image, title and intro text. Taps are passed to the
 * ItemClickListener, which opens the full-screen pager.
 */
public class AnnouncementsListAdapter extends ItemListAdapter<Club> {

    // data is passed into the constructor
    public AnnouncementsListAdapter(Activity context, List<Club> data) {
        super(context, data, R.layout.custom_announcements_list, R.id.iv_announcement_image,
                R.id.iv_placeHolder_grid, R.id.tv_announcement_title, R.id.tv_announcement_intro);
    }

    @Override
    protected void bind(View[] views, Club announcement) {
        AdsListAdapter.bindCard(context, views, announcement.getTitle(), announcement.getIntrotext(),
                announcement.getImage());
    }

    // total number of cells; a null list has none
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
