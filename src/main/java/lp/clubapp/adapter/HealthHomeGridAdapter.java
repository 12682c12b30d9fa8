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
import lp.clubapp.model_class.health_home.HealthFitnessDatum;

/**
 * Grid of health and fitness items, showing each item's title and icon in the same tile as the
 * sports grid. Row taps go to the optional click listener.
 */
public class HealthHomeGridAdapter extends RecyclerView.Adapter<HealthHomeGridAdapter.ViewHolder> {
    private List<HealthFitnessDatum> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public HealthHomeGridAdapter(Activity context, List<HealthFitnessDatum> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the tile layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_grid_rv_common_sports, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to each tile
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(mData.get(position).getTitle());
        // The title is set first, so a failed image load still leaves a named tile.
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
            // Taps are ignored until setClickListener has been called, and while the tile has no
            // position (NO_POSITION during a pending change).
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public HealthFitnessDatum getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
