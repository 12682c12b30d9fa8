/*
 * Lists a vendor's contacts; each row shows a name, the phone text split into one number per line,
 * and an email that is hidden when empty. Row taps go to the listener set with setClickListener,
 * together with the current adapter position. getItem maps that position back to the model.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.model_class.list_of_vendors.VendorsDetailsModelClass;

public class VendorsDetailsListAdapter extends RecyclerView.Adapter<VendorsDetailsListAdapter.ViewHolder> {
    private ArrayList<VendorsDetailsModelClass> mData;
    private LayoutInflater mInflater;
    /**
     * Typed with VendorsHomeListAdapter's listener interface rather than the one declared in this
     * class, so setClickListener accepts that type.
     */
    private VendorsHomeListAdapter.ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public VendorsDetailsListAdapter(Activity context, ArrayList<VendorsDetailsModelClass> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_child_vendors_details, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to each row and sets the listener
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(mData.get(position).getName());
        // Separator order matters: ", " is replaced before ",", so "111, 222" becomes "111\n222"
        // without a leading space. trim only touches the ends, so inner spaces stay; for example,
        // "111 ;222" gives "111 \n222".
        if (mData.get(position).getPhone() != null) {
            // ", ", "," and ";" each become a line break, e.g. "111, 222;333" → "111\n222\n333". A
            // null phone clears the view's text.
            holder.contactTextView.setText(mData.get(position).getPhone().replaceAll(", ", "\n").trim().replaceAll(",", "\n").trim().replaceAll(";", "\n").trim());
        } else {
            // Clearing is needed because the holder may be recycled from a row that had a phone.
            holder.contactTextView.setText("");
        }
        // Email is hidden when empty and shown otherwise.
        if (!isEmptyString(mData.get(position).getEmail())) {
            holder.emailTextView.setText(mData.get(position).getEmail());
            holder.emailTextView.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled holder may carry the other
            // state.
            holder.emailTextView.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Treats null, whitespace-only text and the trimmed text "null" as empty, so an email stored
     * as "null" stays hidden.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        TextView contactTextView;
        TextView emailTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.textView_name);
            contactTextView = itemView.findViewById(R.id.textView_number);
            emailTextView = itemView.findViewById(R.id.textView_email);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public VendorsDetailsModelClass getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(VendorsHomeListAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
