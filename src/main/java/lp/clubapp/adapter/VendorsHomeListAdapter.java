/*
 * Shows a list of CategoriesModelClass items in a RecyclerView, one custom_vendors_home row per
 * item, with each item's getrecipiesName text in tv_vendor_name. The adapter reads rows straight
 * from the list given to its constructor. Each ViewHolder forwards taps on its row to the
 * ItemClickListener set through setClickListener, passing the adapter position so the caller can
 * fetch the tapped item with getItem.
 */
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
import lp.clubapp.model_class.list_of_vendors.CategoriesModelClass;

public class VendorsHomeListAdapter extends RecyclerView.Adapter<VendorsHomeListAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so later edits to that list show up only
     * once the caller notifies the adapter.
     */
    private List<CategoriesModelClass> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public VendorsHomeListAdapter(Activity context, ArrayList<CategoriesModelClass> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;


    }

    // inflates the row layout from xml when needed
    @Override
    public VendorsHomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_vendors_home, parent, false);
        return new VendorsHomeListAdapter.ViewHolder(view);
    }

    // binds the data to the viewholder in each row
    @Override
    public void onBindViewHolder(VendorsHomeListAdapter.ViewHolder holder, int position) {
        holder.nameTextView.setText(mData.get(position).getrecipiesName());
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    public CategoriesModelClass getItem(int args) {
        return mData.get(args);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.tv_vendor_name);
            // The holder is its own click listener, so each row registers it once when created
            // rather than on every bind.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time, so one set after the rows exist still receives
            // clicks; getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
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
