/*
 * Shows category booking slots (SlotListModelClass) as coloured cells with single selection. Each
 * slot's colour follows its flags in this order: in process, then booked by this user, then
 * whether booking is allowed. A selected slot overrides all of these. A tap updates the isSelected
 * flags in the list and rebinds all rows. Binding any bookable slot makes the submit button
 * visible.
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

import lp.clubapp.R;
import lp.clubapp.model_class.SlotListModelClass;
import lp.clubapp.retrofit.RetroFitService;

public class SlotsSelectListAdapterForCategory extends RecyclerView.Adapter<SlotsSelectListAdapterForCategory.ViewHolder> {


    /**
     * The caller's list is held directly, so changes the caller makes to it show after the next
     * notify.
     */
    private ArrayList<SlotListModelClass> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    int lastPosition = 0;
    View gifImageCallView;
    RetroFitService mService;
    Button submitSlotButton;

    // data is passed into the constructor
    public SlotsSelectListAdapterForCategory(Activity context, ArrayList<SlotListModelClass> data, RetroFitService mService, View gifImageCallView, Button submitSlotButton) {

        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.mService = mService;
        this.gifImageCallView = gifImageCallView;
        this.submitSlotButton = submitSlotButton;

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

        // In process takes precedence over the user's own booking, which takes precedence over
        // booking permission.
        if (mData.get(position).getInProcess() == 1) {

            holder.slotNameTextView.setBackgroundResource(R.drawable.slot_in_process_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else if (mData.get(position).getIsUserAlreadyBooked() == 1) {

            holder.slotNameTextView.setBackgroundResource(R.drawable.slot_already_booked_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

        } else {
            if (mData.get(position).getBookingAllowed() == 1) {

                // The submit button is only made visible here; nothing in this adapter hides it
                // again.
                submitSlotButton.setVisibility(View.VISIBLE);
                holder.slotNameTextView.setBackgroundResource(R.drawable.slot_available_bg);
                holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

            } else {

                holder.slotNameTextView.setBackgroundResource(R.drawable.slot_not_available_bg);
                holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));

            }


        }

        // Selection is applied after the state colour, so a selected slot always shows the
        // selected style.
        if (mData.get(position).getIsSelected() == 1) {

            holder.slotNameTextView.setBackgroundResource(R.drawable.slot_selected_bg);
            holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));

        }

        holder.slotNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A tap on the selected slot clears its flag. Only the background is set here, and
                // the rebind below restores the text colour from the model.
                if (mData.get(position).getIsSelected() == 1) {

                    mData.get(position).setIsSelected(0);
                    holder.slotNameTextView.setBackgroundResource(R.drawable.slot_available_bg);


                } else if (mData.get(position).getBookingAllowed() == 1 && mData.get(position).getIsUserAlreadyBooked() == 0) {

                    // Clearing every flag first keeps at most one slot selected across the list.
                    for (int i = 0; i < mData.size(); i++) {

                        mData.get(i).setIsSelected(0);
                    }
                    mData.get(position).setIsSelected(1);

                    holder.slotNameTextView.setBackgroundResource(R.drawable.slot_selected_bg);
                    holder.slotNameTextView.setTextColor(ContextCompat.getColor(context, R.color.white));

                }

                // Rebinds all rows so every cell redraws from its updated flags.
                notifyDataSetChanged();
            }
        });


    }


    /**
     * Using the position as the view type means a holder is recycled only for its own position.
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
    public SlotListModelClass getItem(int id) {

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

            // Row taps reach the caller only after setClickListener; a null listener makes them
            // no-ops.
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
