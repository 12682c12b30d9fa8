package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.guest_history_modelclass.PaidList;

/**
 * Lists the user's paid guest orders: order id, entry date and time, number of guests and amount.
 * Values the server leaves out are not shown. Row taps go to the optional click listener, which
 * opens the order's guests.
 */
public class GuestHistoryListAdapter extends RecyclerView.Adapter<GuestHistoryListAdapter.ViewHolder> {
    private List<PaidList> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public GuestHistoryListAdapter(Activity context, List<PaidList> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    //treats null, "null" and blank values from the API as empty
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    // shows label + value, or hides the view when the value is empty
    private static void setLabelledText(TextView textView, String label, String value) {
        if (isEmptyString(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(label + value);
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_guest_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the order's values to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaidList paidOrder = mData.get(position);
        holder.orderIdTextView.setText("Order ID: " + paidOrder.getGuestOrderId());
        setLabelledText(holder.dateTextView, "Date: ", paidOrder.getEntryDate());
        setLabelledText(holder.timeTextView, "Time: ", paidOrder.getEntryTime());
        setLabelledText(holder.guestCountTextView, "Guests: ", paidOrder.getNoOfPerson());
        setLabelledText(holder.amountTextView, "Amount: " + context.getString(R.string.rs_symbol) + " ", paidOrder.getTotalAmount());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderIdTextView, dateTextView, timeTextView, guestCountTextView, amountTextView;

        ViewHolder(View itemView) {
            super(itemView);
            orderIdTextView = itemView.findViewById(R.id.tv_guest_order_id);
            dateTextView = itemView.findViewById(R.id.tv_guest_entry_date);
            timeTextView = itemView.findViewById(R.id.tv_guest_entry_time);
            guestCountTextView = itemView.findViewById(R.id.tv_guest_count);
            amountTextView = itemView.findViewById(R.id.tv_guest_amount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public PaidList getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for clicks on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
