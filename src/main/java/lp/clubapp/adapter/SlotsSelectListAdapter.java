/*
 * Shows bookable day slots (Slot) as coloured cells that the user can select, at most one at a
 * time. onBindViewHolder picks a colour from the slot's flags in a fixed order: in process, then
 * already booked, then whether booking is allowed. A selected slot overrides all of these. Binding
 * any bookable slot makes the submit button visible. A tap changes the isSelected flags in the
 * list and rebinds every row, so the list is the state that survives. update swaps in a new slot
 * list.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.booking_slot_daily_products.Slot;
import lp.clubapp.retrofit.RetroFitService;

public class SlotsSelectListAdapter extends RecyclerView.Adapter<SlotsSelectListAdapter.ViewHolder> {


    int lastPosition = 0;
    View gifImageCallView;
    private List<Slot> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;
    RetroFitService mService;
    Button submitSlotButton;


    public SlotsSelectListAdapter(Activity context, List<Slot> data, RetroFitService mService, View gifImageCallView, Button submitSlotButton) {

        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.mService = mService;
        this.gifImageCallView = gifImageCallView;
        this.submitSlotButton = submitSlotButton;

    }

    /**
     * First empties the list held so far, which at first is the caller's list from the
     * constructor. It then copies data into a new list that the adapter owns, so later changes to
     * the caller's list no longer reach this adapter.
     */
    public void update(List<Slot> data) {

        mData.clear();
        mData = new ArrayList<>();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.custom_slot_for_daily_booking, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.slotNameTextView.setText(mData.get(position).getSlotTitle());

        // Colour precedence: in process wins over already booked, which wins over allowed or not
        // allowed. A slot that is both in process and booked shows the in-process style.
        if (mData.get(position).getInProcess() == 1) {

            holder.slotNameTextView.setBackgroundResource(R.drawable.slot_in_process_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else if (mData.get(position).getAlreadyBooked() == 1) {

            holder.slotNameTextView.setBackgroundResource(R.drawable.slot_already_booked_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            if (mData.get(position).getBookingAllowed() == 1) {

                // The submit button is only ever made visible here, never hidden. It appears once
                // any bookable slot has been bound.
                submitSlotButton.setVisibility(View.VISIBLE);
                holder.slotNameTextView.setBackgroundResource(R.drawable.slot_available_bg);
                holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

            } else {

                holder.slotNameTextView.setBackgroundResource(R.drawable.slot_not_available_bg);
                holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));

            }

        }

        // Selection is applied last, so it overrides the state colour set above.
        if (mData.get(position).getIsSelected() == 1) {

            holder.slotNameTextView.setBackgroundResource(R.drawable.slot_selected_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));

        }

        holder.slotNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the selected slot deselects it. The colour set directly on the view is
                // only immediate feedback, since notifyDataSetChanged below rebinds each row from
                // its flags.
                if (mData.get(position).getIsSelected() == 1) {

                    mData.get(position).setIsSelected(0);
                    holder.slotNameTextView.setBackgroundResource(R.drawable.slot_available_bg);
                    holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else if (mData.get(position).getBookingAllowed() == 1 && mData.get(position).getAlreadyBooked() == 0 && mData.get(position).getInProcess() == 0) {

                    // All flags are cleared before one is set, which keeps at most one slot
                    // selected. For example, tapping slot 3 while slot 1 is selected leaves only
                    // slot 3 selected.
                    for (int i = 0; i < mData.size(); i++) {

                        mData.get(i).setIsSelected(0);
                    }

                    mData.get(position).setIsSelected(1);

                    holder.slotNameTextView.setBackgroundResource(R.drawable.slot_selected_bg);
                    holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                }

                // Rebinds every row, so slots deselected by the loop above lose their selected
                // colour.
                notifyDataSetChanged();
            }
        });

    }



    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // total number of rows
    @Override
    public int getItemCount() {

        return mData.size();
    }

    /**
     * Returns the slot at a list position; an index outside the list throws.
     */
    public Slot getItem(int id) {

        return mData.get(id);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView slotNameTextView;

        ViewHolder(View itemView) {

            super(itemView);

            slotNameTextView = itemView.findViewById(R.id.tv_date_slot_custom);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            // The row-level listener fires only once setClickListener has been called; until then
            // taps on the row do nothing.
            if (mClickListener != null) {

                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener listener) {

        mClickListener = listener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }
}
