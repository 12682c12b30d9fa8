/*
 * Shows rooms as list rows using a cached view holder. A row is inflated and its child views
 * looked up only when the list passes no recycled view; otherwise the holder stored in the view's
 * tag is reused. Each bind fills every text from the Room at that position. It also installs a
 * click handler on the gallery link that swaps a gallery fragment into the frame container,
 * passing the room's gallery id, and puts that swap on the back stack. The context must be a
 * FragmentActivity, because the click handler casts it to reach the support fragment manager.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.fragment.GalleryForFacilitiesFragment;
import lp.clubapp.model_class.rooms.Room;

public class RoomBookingAdapter extends ArrayAdapter<Room> {

    /**
     * This is the same list object handed to the ArrayAdapter superclass, so both read the same
     * rooms.
     */
    private List<Room> roomBookingModelClassArrayList;
    private Activity context;
    public RoomBookingAdapter(Activity context, List<Room> roomBookingModelClassArrayList) {
        super(context, R.layout.custom_room_booking,roomBookingModelClassArrayList);
        this.roomBookingModelClassArrayList=roomBookingModelClassArrayList;
        this.context=context;

    }

    // View lookup cache
    private static class ViewHolder {
        private TextView name;
        private TextView shortDescription;
        private TextView memberPriceTextView;
        private TextView nonMemberPriceTextView;
        private TextView rules;
        private TextView galleryTextView;
        private TextView inTimeTextView;
        private TextView outTimeTextView;
    }
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // eight TextViews are looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.custom_room_booking, parent, false);

            viewHolder.name = (TextView)convertView.findViewById(R.id.tv_room_title);
            viewHolder.shortDescription = (TextView)convertView.findViewById(R.id.tv_room_short_description);
            viewHolder.memberPriceTextView= (TextView) convertView.findViewById(R.id.tv_member_rent_txt);
            viewHolder.nonMemberPriceTextView= (TextView) convertView.findViewById(R.id.non_tv_member_rent_txt);
            viewHolder.rules=(TextView)convertView.findViewById(R.id.tv_room_rules);
            viewHolder.galleryTextView=(TextView)convertView.findViewById(R.id.tv_room_view_gallery);
            viewHolder.inTimeTextView= (TextView) convertView.findViewById(R.id.tv_check_in_time);
            viewHolder.outTimeTextView= (TextView) convertView.findViewById(R.id.tv_check_out_time);

            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // calls on recycled rows.
            convertView.setTag(viewHolder);
        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is overwritten on each bind, so a recycled row never keeps text from the
        // room it showed before.
        viewHolder.name.setText(roomBookingModelClassArrayList.get(position).getRoomtype());
        viewHolder.shortDescription.setText(roomBookingModelClassArrayList.get(position).getDescription());
        viewHolder.memberPriceTextView.setText(roomBookingModelClassArrayList.get(position).getMember());
        viewHolder.nonMemberPriceTextView.setText(roomBookingModelClassArrayList.get(position).getNonmember());
        viewHolder.rules.setText(roomBookingModelClassArrayList.get(position).getNotes());
        // Both prefixes are eleven characters long ("Check In:" plus two spaces, "Check Out:" plus
        // one), so the two time values start at the same offset.
        viewHolder.inTimeTextView.setText("Check In:  "+roomBookingModelClassArrayList.get(position).getCheckin());
        viewHolder.outTimeTextView.setText("Check Out: "+roomBookingModelClassArrayList.get(position).getCheckout());
        // A new listener replaces the old one on every bind, so a recycled row's link always opens
        // the gallery of the room at the current position.
        viewHolder.galleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryForFacilitiesFragment fragmentGallery = new GalleryForFacilitiesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("galleryId", roomBookingModelClassArrayList.get(position).getGallery());
                fragmentGallery.setArguments(bundle);
                // This throws ClassCastException if the adapter was built with an Activity that is
                // not a FragmentActivity.
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                // The gallery replaces whatever fragment occupies the frame container.
                fragmentTransaction.replace(R.id.frame, fragmentGallery);
                // Adding the swap to the back stack means pressing Back pops the gallery and
                // restores the previous fragment.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });




        return convertView;

    }

}
