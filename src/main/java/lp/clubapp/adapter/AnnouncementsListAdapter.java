package lp.clubapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.announcements.Club;

import pl.droidsonroids.gif.GifImageView;

/**
 * Grid of announcements, showing each one's image, title and intro text. Taps are passed to the
 * ItemClickListener, which opens the full-screen pager.
 */
public class AnnouncementsListAdapter extends RecyclerView.Adapter<AnnouncementsListAdapter.ViewHolder> {

    private List<Club> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public AnnouncementsListAdapter(Activity context, List<Club> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_announcements_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the announcement to each cell
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Club announcement = mData.get(position);
        holder.titleTextView.setText(announcement.getTitle());
        String introText = announcement.getIntrotext() == null ? "" : announcement.getIntrotext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.introTextView.setText(Html.fromHtml(introText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.introTextView.setText(Html.fromHtml(introText));
        }

        // Picasso holds Targets only weakly, so the Target is kept in the view tag.
        Target mTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {
                holder.placeHolder.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.placeHolder.setVisibility(View.GONE);
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                holder.placeHolder.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        };
        holder.imageView.setTag(mTarget);
        try {
            Picasso.with(context).load(announcement.getImage()).into((Target) holder.imageView.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleTextView, introTextView;
        private GifImageView placeHolder;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_announcement_image);
            placeHolder = (GifImageView) itemView.findViewById(R.id.iv_placeHolder_grid);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_announcement_title);
            introTextView = (TextView) itemView.findViewById(R.id.tv_announcement_intro);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public Club getItem(int id) {
        return mData.get(id);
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
