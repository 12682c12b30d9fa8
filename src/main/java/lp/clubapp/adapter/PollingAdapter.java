package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.polling_model_class;

/**
 * Polling results: one row per option with its label, a bar filled to its percentage and the
 * percentage as text. Option id "0" is the first radio option, "Member 1".
 */
public class PollingAdapter extends RecyclerView.Adapter<PollingAdapter.ViewHolder> {

    private List<polling_model_class> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public PollingAdapter(Activity context, List<polling_model_class> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_polling_result, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        polling_model_class poll = mData.get(position);
        String label;
        try {
            label = "Member " + (Integer.parseInt(poll.getId().trim()) + 1);
        } catch (Exception e) {
            label = poll.getId();
        }
        holder.optionTextView.setText(label);
        float percentage;
        try {
            percentage = Float.parseFloat(poll.getPercentage().trim());
        } catch (Exception e) {
            percentage = 0;
        }
        // The bar runs from 0 to 100; values outside that range are clamped.
        holder.percentageBar.setMax(100);
        holder.percentageBar.setProgress(Math.max(0, Math.min(100, Math.round(percentage))));
        holder.percentageTextView.setText(poll.getPercentage() + "%");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public polling_model_class getItem(int position) {
        return mData.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView optionTextView;
        ProgressBar percentageBar;
        TextView percentageTextView;

        ViewHolder(View itemView) {
            super(itemView);
            optionTextView = itemView.findViewById(R.id.tv_polling_option);
            percentageBar = itemView.findViewById(R.id.progress_polling_percentage);
            percentageTextView = itemView.findViewById(R.id.tv_polling_percentage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the hosting fragment implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
