/*
 * BaseAdapter for a grid: getView inflates a cell only when no recycled view is offered, keeps the
 * cell's looked-up views in a ViewHolder stored as the view's tag, then fills them from the member
 * at that position and loads the photo with Picasso.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.managing_committee.Member;

/**
 * Grid of the managing committee: each cell shows a member's photo, name and designation.
 */
public class CommityDetailsAdapter extends BaseAdapter {

    private List<Member> mData;
    private LayoutInflater mInflater;
    private Activity context;

    public CommityDetailsAdapter(Activity context, List<Member> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives an empty grid.
        return mData.size();
    }

    @Override
    public Member getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id changes whenever the list before it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell already carries its ViewHolder as its tag, so the findViewById lookups
        // run once per inflated cell, not once per bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_managing_commity_grid, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Member member = mData.get(position);
        holder.nameTextView.setText(member.getName());
        holder.designationTextView.setText(member.getDesignation());
        // A member without a photo keeps the placeholder; a recycled cell must not keep the
        // previous member's photo.
        if (member.getImage() != null && member.getImage().trim().length() > 0) {
            // A load that throws when it starts is only printed, and the cell keeps whatever image
            // it had.
            try {
                Picasso.with(context).load(member.getImage().trim())
                        .placeholder(R.drawable.home_about_us)
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Cancelling stops a load still running for the cell's previous member from landing on
            // it after the placeholder is set.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.home_about_us);
        }
        return convertView;
    }

    // holds the views of one grid cell
    private static class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView designationTextView;

        ViewHolder(View itemView) {
            imageView = itemView.findViewById(R.id.img_commity_member);
            nameTextView = itemView.findViewById(R.id.tv_commity_member_name);
            designationTextView = itemView.findViewById(R.id.tv_commity_member_designation);
        }
    }
}
