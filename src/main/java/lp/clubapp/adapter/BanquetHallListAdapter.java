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
import lp.clubapp.model_class.banquet_hall_modelclass.BanquetHall;

/**
 * RecyclerView adapter that lists banquet hall names. Row taps are forwarded, with the row
 * position, to an optional ItemClickListener.
 */
public class BanquetHallListAdapter extends RecyclerView.Adapter<BanquetHallListAdapter.ViewHolder> {
    private List<BanquetHall> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    private Activity context;

    // data is passed into the constructor
    public BanquetHallListAdapter(Activity context, List<BanquetHall> banquetHallList) {
        mInflater = LayoutInflater.from(context);
        this.mData = banquetHallList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_grid_rv_common, parent, false);
        return new ViewHolder(view);
    }

    // binds the hall name to the textView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(mData.get(position).getName());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_rv_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public BanquetHall getItem(int id) {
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
    private ItemClickListener mClickListener;
}
