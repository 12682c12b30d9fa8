package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.guest_history_detail_modelclass.GuestList;

/**
 * Lists the guests of one past guest order: each guest's name and pass number (the guest id). Row
 * taps go to the optional click listener.
 */
public class GuestPassDetailsListAdapter extends ItemListAdapter<GuestList> {

    // data is passed into the constructor
    public GuestPassDetailsListAdapter(Activity context, List<GuestList> data) {
        super(context, data, R.layout.custom_guest_pass, R.id.tv_guest_name, R.id.tv_guest_id);
    }

    // binds the guest's name and pass number to each row
    @Override
    protected void bind(View[] views, GuestList guest) {
        ((TextView) views[0]).setText(guest.getName());
        ((TextView) views[1]).setText("Guest Pass No: " + guest.getGuestId());
    }
}
