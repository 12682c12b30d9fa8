package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.call_to_actions.CallToAction;

/**
 * "Click To Call" rows: a department and its number. A tap on a row goes to the ItemClickListener,
 * which places the call (CallToActionFragment dials the entry's first number).
 */
public class CallToActionListAdapter extends RecyclerView.Adapter<CallToActionListAdapter.ViewHolder> {

    private List<CallToAction> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public CallToActionListAdapter(Activity context, List<CallToAction> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_call_to_action, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallToAction callToAction = mData.get(position);
        holder.departmentTextView.setText(callToAction.getContactDeparment());
        holder.numberTextView.setText(callToAction.getContactNo());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public CallToAction getItem(int position) {
        return mData.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView departmentTextView;
        TextView numberTextView;

        ViewHolder(View itemView) {
            super(itemView);
            departmentTextView = itemView.findViewById(R.id.tv_call_department);
            numberTextView = itemView.findViewById(R.id.tv_call_number);
            // The whole row, call icon included, starts the call.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() is NO_POSITION while the list is being laid out again.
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
