package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.secondary_membership_details.SecondaryUserDetail;

/**
 * Lists the family (secondary) members of the logged-in user, one row per member with the name,
 * membership number and type and the validity. Row taps go to the click listener, which opens the
 * member's details.
 */
public class FamilyDetailsAdapter extends RecyclerView.Adapter<FamilyDetailsAdapter.ViewHolder> {

    private List<SecondaryUserDetail> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public FamilyDetailsAdapter(Activity context, List<SecondaryUserDetail> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_family_details, parent, false);
        return new ViewHolder(view);
    }

    // binds the member's data to the TextViews in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SecondaryUserDetail member = mData.get(position);
        holder.nameTextView.setText(member.getName());
        holder.membershipNoTextView.setText("Membership No: " + member.getMembershipNo()
                + (isEmptyString(member.getMembershipType()) ? "" : " (" + member.getMembershipType() + ")"));
        // "0000-00-00" (or no date) means the membership does not expire.
        if (isEmptyStringDate(member.getValidTill())) {
            holder.validTillTextView.setText("Valid till: Lifetime");
        } else {
            holder.validTillTextView.setText("Valid till: " + member.getValidTill());
        }
    }

    /**
     * Treats null, blank text and the literal text "null" as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Same as isEmptyString, and also treats "0000-00-00" as empty.
     */
    private static boolean isEmptyStringDate(String text) {
        return isEmptyString(text) || text.trim().equals("0000-00-00");
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameTextView, membershipNoTextView, validTillTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.textView_member_name);
            membershipNoTextView = itemView.findViewById(R.id.textView_membership_no);
            validTillTextView = itemView.findViewById(R.id.textView_valid_till);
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
    public SecondaryUserDetail getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent fragment will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
