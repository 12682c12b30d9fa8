/*
 * Shows a grid of sports, each cell with the sport's type name and an icon that Picasso loads from
 * the model's image URL. Taps on a cell go through the ViewHolder to the optional
 * ItemClickListener with the cell's current adapter position. Callers use getItem to resolve that
 * position back to a Sport.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.sports_home.Sport;

public class SportsHomeGridAdapter extends RecyclerView.Adapter<SportsHomeGridAdapter.ViewHolder> {
    private List<Sport> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public SportsHomeGridAdapter(Activity context, List<Sport> data) {
        this.mInflater = LayoutInflater.from(context);
        // The caller's list replaces the empty default and is kept by reference, so later changes
        // to it show up once the adapter is notified.
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_grid_rv_common_sports, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to each row and sets the listener
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(mData.get(position).getSportstype());
        // Picasso loads asynchronously into the recycled ImageView. Any exception thrown while
        // starting the load is logged, and the name set above still shows.
        try {
            Picasso.with(context).load(mData.get(position).getIconImage())
                    .into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();

    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.about_us_image);
            nameTextView = itemView.findViewById(R.id.name_rv_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION (-1) while the adapter is updating; the
            // listener receives that value unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public Sport getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
