package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.fragment.GuestPassDetailsFragment;
import lp.clubapp.model_class.guestpass_modelclass.GuestList;
import lp.clubapp.retrofit.RetroFitService;

/**
 * Lists the guests on the user's latest guest entry pass: each guest's name and pass number (the
 * guest id). Row taps go to the optional click listener.
 */
public class GuestPassAdapter extends ItemListAdapter<GuestList> {
    RetroFitService mService;
    View gifImageCallView;
    GuestPassDetailsFragment guestPassDetailsFragment;

    // data is passed into the constructor
    public GuestPassAdapter(Activity context, List<GuestList> data, RetroFitService service, View gifImage, GuestPassDetailsFragment fragment) {
        super(context, data, R.layout.custom_guest_pass, R.id.tv_guest_name, R.id.tv_guest_id);
        this.mService = service;
        this.gifImageCallView = gifImage;
        this.guestPassDetailsFragment = fragment;
    }

    // binds the guest's name and pass number to each row
    @Override
    protected void bind(View[] views, GuestList guest) {
        ((TextView) views[0]).setText(guest.getName());
        ((TextView) views[1]).setText("Guest Pass No: " + guest.getGuestId());
    }
}
