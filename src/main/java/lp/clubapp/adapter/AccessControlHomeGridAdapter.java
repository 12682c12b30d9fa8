package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.active_sports.Sport;

/**
 * Grid of the member's active sports on the access control screen, showing each sport's type name
 * and icon. Sports the member may not enter now (enable other than 1) are drawn faded. Every tile
 * tap, faded or not, goes to the click listener.
 */
public class AccessControlHomeGridAdapter extends RecyclerView.Adapter<AccessControlHomeGridAdapter.ViewHolder> {

    /**
     * Alpha of a tile whose sport is not enabled.
     */
    private static final float DISABLED_ALPHA = 0.4f;

    private List<Sport> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public AccessControlHomeGridAdapter(Activity context, List<Sport> data) {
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

    // binds the sport to each tile
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sport sport = mData.get(position);
        holder.nameTextView.setText(sport.getSportstype());
        // enable is an Integer and may be null, which counts as not enabled.
        holder.itemView.setAlpha(Integer.valueOf(1).equals(sport.getEnable()) ? 1f : DISABLED_ALPHA);
        // The name is set before the image load, so if Picasso fails, the tile still shows its
        // name and the error is only logged.
        try {
            Picasso.with(context).load(sport.getIconImage())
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
            // Taps are ignored until setClickListener has been called.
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
