package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.AboutUsModelClass;

/**
 * Grid of menu tiles (about us, facilities), each showing its icon and title. Row taps go to the
 * optional click listener with the tile's position.
 */
public class AboutUsGridAdapter extends ItemListAdapter<AboutUsModelClass> {

    // data is passed into the constructor
    public AboutUsGridAdapter(Activity context, List<AboutUsModelClass> data) {
        super(context, data, R.layout.custom_grid_rv_about_us, R.id.name_rv_tv, R.id.about_us_image);
    }

    // binds the title and the icon resource to each row
    @Override
    protected void bind(View[] views, AboutUsModelClass tile) {
        ((TextView) views[0]).setText(tile.getTitle());
        ((ImageView) views[1]).setImageResource(tile.getImage());
    }
}
