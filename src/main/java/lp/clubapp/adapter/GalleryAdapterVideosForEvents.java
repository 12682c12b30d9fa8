package lp.clubapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.activity.VideoDetailActivity;
import lp.clubapp.model_class.gallery_image_videos.GalleryVideo;

import pl.droidsonroids.gif.GifImageView;

/**
 * Grid of a past event's YouTube videos, each shown by its thumbnail; taps are passed to the
 * ItemClickListener, which opens the player.
 */
public class GalleryAdapterVideosForEvents extends RecyclerView.Adapter<GalleryAdapterVideosForEvents.ViewHolder> {

    private List<GalleryVideo> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public GalleryAdapterVideosForEvents(Activity context, List<GalleryVideo> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_gallery_common, parent, false);
        return new ViewHolder(view);
    }

    // binds the video's thumbnail to each cell
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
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
            // The video "ID" (or a link ".../watch?v=ID") is shown by ".../vi/ID/mqdefault.jpg".
            String videoId = VideoDetailActivity.getYouTubeVideoId(mData.get(position).getVideo());
            if (videoId.length() > 0) {
                String thumbnailUrl = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
                Picasso.with(context).load(thumbnailUrl).into((Target) holder.imageView.getTag());
            }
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
        private GifImageView placeHolder;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_event_gallery_pic);
            placeHolder = (GifImageView) itemView.findViewById(R.id.iv_placeHolder_grid);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public GalleryVideo getItem(int id) {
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
