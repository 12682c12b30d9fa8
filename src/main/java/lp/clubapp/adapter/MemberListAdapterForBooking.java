package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.fragment.BookingForEventsWithPayment;
import lp.clubapp.model_class.MemberDetailsForBooking;

/**
 * Members (the user and the family members) who can be ticked for an event booking. Ticking or
 * unticking one stores it in the member's checked flag and lets the booking screen recount the
 * price.
 */
public class MemberListAdapterForBooking extends RecyclerView.Adapter<MemberListAdapterForBooking.ViewHolder> {

    private List<MemberDetailsForBooking> mData;
    private LayoutInflater mInflater;
    private Activity context;
    private BookingForEventsWithPayment bookingFragment;

    // data is passed into the constructor
    public MemberListAdapterForBooking(Activity context, List<MemberDetailsForBooking> data, BookingForEventsWithPayment bookingFragment) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.bookingFragment = bookingFragment;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_member_for_booking, parent, false);
        return new ViewHolder(view);
    }

    // binds the member's name and checked flag to each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MemberDetailsForBooking member = mData.get(position);
        // The listener is removed first, so setting the recycled box's state reports no change.
        holder.memberCheckBox.setOnCheckedChangeListener(null);
        holder.memberCheckBox.setText(member.getMemberName());
        holder.memberCheckBox.setChecked(member.getIsChecked());
        holder.memberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mData.get(adapterPosition).setIsChecked(isChecked);
                if (bookingFragment != null) {
                    bookingFragment.updatePrice();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public MemberDetailsForBooking getItem(int position) {
        return mData.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox memberCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            memberCheckBox = itemView.findViewById(R.id.cb_member_for_booking);
        }
    }
}
