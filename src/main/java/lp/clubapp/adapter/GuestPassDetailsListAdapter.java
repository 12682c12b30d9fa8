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
import lp.clubapp.model_class.guest_history_detail_modelclass.GuestList;

/**
 * Lists the guests of one past guest order: each guest's name and pass number (the guest id). Row
 * taps go to the optional click listener.
 */
public class GuestPassDetailsListAdapter extends RecyclerView.Adapter<GuestPassDetailsListAdapter.ViewHolder> {
    private List<GuestList> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public GuestPassDetailsListAdapter(Activity context, List<GuestList> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_guest_pass, parent, false);
        return new ViewHolder(view);
    }

    // binds the guest's name and pass number to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(mData.get(position).getName());
        holder.guestIdTextView.setText("Guest Pass No: " + mData.get(position).getGuestId());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView, guestIdTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.tv_guest_name);
            guestIdTextView = itemView.findViewById(R.id.tv_guest_id);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public GuestList getItem(int id) {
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
