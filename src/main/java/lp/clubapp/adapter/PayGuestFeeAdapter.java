package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.fragment.PayGuestFeeFragment;
import lp.clubapp.model_class.PayGuestFeeModelClass;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.FontManager;

/**
 * Lists the guests added to the current guest fee order, numbered, each with a remove icon.
 * Removing a guest takes it out of the fragment's own guest list (the list is shared, not copied)
 * and has the fragment recompute the total. The server has no call to remove a guest; the order's
 * guest count and amount are sent with the date and time update before payment.
 */
public class PayGuestFeeAdapter extends RecyclerView.Adapter<PayGuestFeeAdapter.ViewHolder> {
    private ArrayList<PayGuestFeeModelClass> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;
    View gifImageCallView;
    RetroFitService mService;
    PayGuestFeeFragment payGuestFeeFragment;

    // data is passed into the constructor
    public PayGuestFeeAdapter(Activity context, ArrayList<PayGuestFeeModelClass> data, View gifImage, RetroFitService service, PayGuestFeeFragment fragment) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.gifImageCallView = gifImage;
        this.mService = service;
        this.payGuestFeeFragment = fragment;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_pay_guest_fee, parent, false);
        return new ViewHolder(view);
    }

    // binds the guest's number and name to each row and sets the remove listener
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nameTextView.setText((position + 1) + ". " + mData.get(position).getName());
        holder.removeTextView.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        holder.removeTextView.setText(context.getString(R.string.i8_remove_icon));
        holder.removeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time, so it is right after earlier
                // removals; NO_POSITION means the row is already going away.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mData.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                // Later rows are renumbered.
                notifyItemRangeChanged(currentPosition, mData.size() - currentPosition);
                try {
                    payGuestFeeFragment.UpdateAmount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView, removeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.tv_guest_name);
            removeTextView = itemView.findViewById(R.id.tv_remove_guest);
            // The remove icon has its own listener; taps elsewhere on the row reach the
            // ItemClickListener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public PayGuestFeeModelClass getItem(int id) {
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
