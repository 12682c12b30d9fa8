/*
 * Renders bookable room time slots as colored tiles and lets the user toggle selections,
 * recomputing the room fee after every tap. Each bind picks a tile style from the slot's flags.
 * Each tap flips isSelected on the shared model list, rebinds every row with notifyDataSetChanged,
 * counts the selected slots and reports the total to the owning BookingForRoomsHomeFragment.
 * Selection state lives only in the model objects, so the adapter and the fragment read the same
 * list. The submit button passed in is set visible whenever a bookable slot is bound, and this
 * adapter never hides it.
 */
package lp.clubapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.fragment.BookingForRoomsHomeFragment;
import lp.clubapp.model_class.SlotListModelClassForRoomBooking;
import lp.clubapp.retrofit.RetroFitService;

public class SlotsSelectListAdapterForRoom extends RecyclerView.Adapter<SlotsSelectListAdapterForRoom.ViewHolder> {
    private ArrayList<SlotListModelClassForRoomBooking> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;
    int lastPosition = 0;
    RetroFitService mService;
    /**
     * Price of one room for one slot; the click handler multiplies it by the room count and the
     * selected slot count.
     */
    Float singleRoomPrice;
    View gifImageCallView;
    Button submitSlotButton;
    BookingForRoomsHomeFragment bookingForRoomsHomeFragment;

    /**
     * Room count chosen in a spinner, kept as text. It must parse as an integer, because every tap
     * runs Integer.valueOf on it and a non-numeric value throws there.
     */
    String selected_spinner_value;

    // data is passed into the constructor
    public SlotsSelectListAdapterForRoom(Activity context, ArrayList<SlotListModelClassForRoomBooking> data, RetroFitService service, View gifImage, Button slotSelectRoomButton, String selectedSpinnerValue, Float singleRoomFees, BookingForRoomsHomeFragment bfrhf) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.mService = service;
        this.gifImageCallView = gifImage;
        this.submitSlotButton = slotSelectRoomButton;
        this.selected_spinner_value = selectedSpinnerValue;
        this.singleRoomPrice = singleRoomFees;
        this.bookingForRoomsHomeFragment = bfrhf;
    }

    // inflates the row layout from xml when needed
    @Override
    public SlotsSelectListAdapterForRoom.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_slot_for_room_booking, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to each row and sets the listener
    @Override
    public void onBindViewHolder(final SlotsSelectListAdapterForRoom.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.slotNameTextView.setText(mData.get(position).getSlotTitle());
        holder.availabilityTextView.setText("Available rooms: " + mData.get(position).getRemainingBooking());

        //Setting Highlighted Slot
        if (mData.get(position).getInProcess() == 1) {
            holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_in_process_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.availabilityTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));

        } else if (mData.get(position).getIsUserAlreadyBooked() == 1) {
            holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_already_booked_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.availabilityTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));

        } else if (mData.get(position).getBookingAllowed() == 1) {
            submitSlotButton.setVisibility(View.VISIBLE);
            holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_available_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.availabilityTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));

        } else {
            holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_not_available_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.availabilityTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        // Selection is applied after the state style, so a selected slot shows the selected look
        // whatever its other flags are.
        if (mData.get(position).getIsSelected() == 1) {
            holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_selected_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.availabilityTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        //Changing the activation status
        holder.bookingRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected slot can always be deselected. An unselected one becomes selected
                // only if booking is allowed and the user has not already booked it; on any other
                // tile a tap changes no flag.
                if (mData.get(position).getIsSelected() == 1) {
                    mData.get(position).setIsSelected(0);
                    holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_available_bg);
                } else if (mData.get(position).getBookingAllowed() == 1 && mData.get(position).getIsUserAlreadyBooked() == 0) {

                    mData.get(position).setIsSelected(1);
                    holder.bookingRelativeLayout.setBackgroundResource(R.drawable.slot_selected_bg);
                    holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.availabilityTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                }

                // Rebinds every row so each tile derives its style again from the updated flags,
                // replacing the direct background changes made just above.
                notifyDataSetChanged();

                // Counts selections across the whole list rather than keeping a running total, so
                // the fee depends only on the current flags.
                int slotSelectedCount = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getIsSelected() == 1) {
                        slotSelectedCount++;
                    }
                }
                // Fee = rooms × selected slots × single-room price. For example, spinner "2", 3
                // selected slots and 1500.0 give 2 × 3 × 1500.0 = 9000.0, computed as float
                // because the Float operand is unboxed.
                bookingForRoomsHomeFragment.updateRoomFee(Integer.valueOf(selected_spinner_value) * slotSelectedCount * singleRoomPrice);


            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never reuses a
        // holder made for one position at another position.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView slotNameTextView;
        TextView availabilityTextView;
        RelativeLayout bookingRelativeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            slotNameTextView = (TextView) itemView.findViewById(R.id.tv_date_slot_custom);
            availabilityTextView = (TextView) itemView.findViewById(R.id.tv_availability);
            bookingRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_booking);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returns the model at the given index and throws for an index outside the list.
     */
    public SlotListModelClassForRoomBooking getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for row clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
