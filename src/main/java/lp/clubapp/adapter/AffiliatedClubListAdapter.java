package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.affiliated_club.Club;

/**
 * Affiliated club rows: logo, name and the club's details (address, contact) from its intro
 * text. Row taps go to the optional ItemClickListener, which the event lists implement too.
 */
public class AffiliatedClubListAdapter extends ItemListAdapter<Club> {

    // data is passed into the constructor
    public AffiliatedClubListAdapter(Activity context, List<Club> data) {
        this(context, data, R.layout.custom_affiliated_club, R.id.img_affiliated_club,
                R.id.tv_affiliated_club_title, R.id.tv_affiliated_club_details);
    }

    // rows of another layout whose views are image, title and details (BlogsHomeListAdapter)
    AffiliatedClubListAdapter(Activity context, List<Club> data, int rowLayout, int... viewIds) {
        super(context, data, rowLayout, viewIds);
    }

    // binds the data to the views of each row
    @Override
    protected void bind(View[] views, Club club) {
        ImageView imageView = (ImageView) views[0];
        ((TextView) views[1]).setText(club.getTitle());
        String introtext = club.getIntrotext() == null ? "" : club.getIntrotext();
        // The details come as HTML; only their text is shown, line breaks kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) views[2]).setText(Html.fromHtml(introtext, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        } else {
            ((TextView) views[2]).setText(Html.fromHtml(introtext).toString().trim());
        }
        // The texts are set first, so a failed image load still leaves a readable row.
        if (club.getImage() != null && club.getImage().trim().length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            try {
                Picasso.with(context).load(club.getImage().trim()).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    // taps on a row being removed (one with no adapter position) are dropped
    @Override
    public void setClickListener(ItemClickListener itemClickListener) {
        super.setClickListener(itemClickListener == null ? null : (view, position) -> {
            if (position != RecyclerView.NO_POSITION) itemClickListener.onItemClick(view, position);
        });
    }
}
