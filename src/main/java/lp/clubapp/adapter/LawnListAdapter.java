package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.lawns.Lawn;

/**
 * RecyclerView adapter that lists lawn names. Row taps are forwarded, with the row
 * position, to an optional ItemClickListener.
 */
public class LawnListAdapter extends ItemListAdapter<Lawn> {

    // data is passed into the constructor
    public LawnListAdapter(Activity context, List<Lawn> lawnList) {
        super(context, lawnList, R.layout.custom_grid_rv_common, R.id.name_rv_tv);
    }

    // binds the lawn name to the textView in each row
    @Override
    protected void bind(View[] views, Lawn item) {
        ((TextView) views[0]).setText(item.getName());
    }
}
