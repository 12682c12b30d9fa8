package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.order_history.Datum;

/**
 * Shows one row per order in the given list. The list is kept by reference, so later changes to it
 * appear only after the adapter is notified.
 */
public class OrderHistoryListAdapter extends RecyclerView.Adapter<OrderHistoryListAdapter.ViewHolder> {

    private List<Datum> mData;
    private LayoutInflater mInflater;
    private Activity context;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public OrderHistoryListAdapter(Activity context, List<Datum> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_order_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textViewOrderNumber.setText("Order no. "+mData.get(position).getVirtuemartOrderId());
        holder.textViewOrderDate.setText(mData.get(position).getVirtuemartOrderDate());
        // The subtotal must be a numeric string, because parseDouble throws otherwise. The "##.##"
        // pattern drops trailing zeros and uses no grouping. For example, "1250.50" shows as "₹
        // 1250.5" and "99.999" rounds to "₹ 100".
        holder.textViewOrderAmount.setText("\u20b9 "+new DecimalFormat("##.##").format(Double.parseDouble(mData.get(position).getOrderSubtotal())));

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      TextView textViewOrderNumber,textViewOrderDate,textViewOrderAmount;

        ViewHolder(View itemView) {
            super(itemView);
            textViewOrderNumber = itemView.findViewById(R.id.textViewOrderNumber);
            textViewOrderDate = itemView.findViewById(R.id.textViewOrderDate);
            textViewOrderAmount = itemView.findViewById(R.id.textViewOrderAmount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row left the adapter before
            // the click was handled. It is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public Datum getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
