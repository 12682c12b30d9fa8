package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.AboutUsModelClass;

/**
 * Grid of the home screen's tiles, each showing its icon and title. Tile taps go to the optional
 * click listener with the tile's position, which HomeFragment maps to the screen to open.
 */
public class HomeGridAdapter extends ItemListAdapter<AboutUsModelClass> {

    // data is passed into the constructor
    public HomeGridAdapter(Activity context, List<AboutUsModelClass> data) {
        super(context, data, R.layout.custom_grid_rv_home, R.id.tv_home_item, R.id.iv_home_item);
    }

    // binds the title and the icon resource to each tile
    @Override
    protected void bind(View[] views, AboutUsModelClass tile) {
        ((TextView) views[0]).setText(tile.getTitle());
        ((ImageView) views[1]).setImageResource(tile.getImage());
    }
}
