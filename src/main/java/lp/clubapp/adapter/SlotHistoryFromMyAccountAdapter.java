/*
 * Lists a user's booked slots (OrderSlot) in a RecyclerView, one row per slot, showing its title
 * and booked-for date. A room count is added to the title when the slot carries one. A row tap is
 * passed to an optional ItemClickListener set through setClickListener.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.club_order_details.OrderSlot;

public class SlotHistoryFromMyAccountAdapter extends RecyclerView.Adapter<SlotHistoryFromMyAccountAdapter.ViewHolder> {


    private List<OrderSlot> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public SlotHistoryFromMyAccountAdapter(Activity context, List<OrderSlot> data) {

        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.custom_slot_history_from_my_account, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {

            // With no booking count, only the title shows. Otherwise "1" reads as "Room" and any
            // other count as "Rooms", as in "Suite (2 Rooms)". If anything here throws, the catch
            // falls back to the bare title.
            if (isEmptyString(mData.get(position).getBookingCount())) {
                holder.slotNameTextView.setText(mData.get(position).getTitle());
            } else {

                String roomTypeText = mData.get(position).getBookingCount().equals("1") ? "Room" : "Rooms";
                holder.slotNameTextView.setText(mData.get(position).getTitle() + " (" + mData.get(position).getBookingCount() + " " + roomTypeText + ")");
            }
        } catch (Exception e) {

            holder.slotNameTextView.setText(mData.get(position).getTitle());
            e.printStackTrace();
        }

        holder.dateTextView.setText(mData.get(position).getBookedForDate());

    }

    /**
     * True for null, blank text, or the literal "null" after trimming.
     */
    private static boolean isEmptyString(String text) {

        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    // total number of rows
    @Override
    public int getItemCount() {

        return mData.size();
    }

    /**
     * Returns the slot at a list position; an index outside the list throws.
     */
    public OrderSlot getItem(int id) {

        return mData.get(id);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateTextView;
        TextView slotNameTextView;

        ViewHolder(View itemView) {

            super(itemView);
            slotNameTextView = itemView.findViewById(R.id.textView_slot_name);
            dateTextView = itemView.findViewById(R.id.textView_booked_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Taps are ignored until a listener is set. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed, so listeners should
            // check for it.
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
