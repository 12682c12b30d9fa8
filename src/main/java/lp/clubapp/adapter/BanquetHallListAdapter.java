package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.banquet_hall_modelclass.BanquetHall;

/**
 * RecyclerView adapter that lists banquet hall names. Row taps are forwarded, with the row
 * position, to an optional ItemClickListener.
 */
public class BanquetHallListAdapter extends ItemListAdapter<BanquetHall> {

    // data is passed into the constructor
    public BanquetHallListAdapter(Activity context, List<BanquetHall> banquetHallList) {
        super(context, banquetHallList, R.layout.custom_grid_rv_common, R.id.name_rv_tv);
    }

    // binds the hall name to the textView in each row
    @Override
    protected void bind(View[] views, BanquetHall item) {
        ((TextView) views[0]).setText(item.getName());
    }
}
