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
 * Read-only list of family (secondary) members with their contact details: name, email and mobile.
 * Rows are not clickable; FamilyDetailsAdapter is the clickable list.
 */
public class FamiliyMemberDetailsAdapter extends RecyclerView.Adapter<FamiliyMemberDetailsAdapter.ViewHolder> {

    private List<SecondaryUserDetail> mData;
    private LayoutInflater mInflater;
    private Activity context;


    // data is passed into the constructor
    public FamiliyMemberDetailsAdapter(Activity context, List<SecondaryUserDetail> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_family_member_details, parent, false);
        return new ViewHolder(view);
    }

    // binds the member's contact details; a missing email or mobile hides its line
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SecondaryUserDetail member = mData.get(position);
        holder.nameTextView.setText(member.getName());
        bindOptional(holder.emailTextView, "Email: ", member.getEmail());
        bindOptional(holder.mobileTextView, "Mobile: ", member.getMobile());
    }

    private static void bindOptional(TextView textView, String label, String value) {
        if (value == null || value.trim().equals("null") || value.trim().length() <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(label + value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView, emailTextView, mobileTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.textView_member_name);
            emailTextView = itemView.findViewById(R.id.textView_member_email);
            mobileTextView = itemView.findViewById(R.id.textView_member_mobile);
        }
    }

    // convenience method for getting data at a position
    public SecondaryUserDetail getItem(int id) {
        return mData.get(id);
    }
}
