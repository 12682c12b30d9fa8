/*
 * Shows a grid of gallery items and loads each image, or a video thumbnail, into its cell with
 * Picasso. For each bind, onBindViewHolder creates a Target that switches between a GIF
 * placeholder and the image view, and stores it in the image view's tag. Before that it cancels
 * the Target left over from the cell's earlier bind. Clicks go through the optional listener with
 * the adapter position.
 */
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
import lp.clubapp.model_class.gallery_images.GalleryImage;

import pl.droidsonroids.gif.GifImageView;

public class PastEventDetailsGalleryAdapter extends RecyclerView.Adapter<PastEventDetailsGalleryAdapter.ViewHolder> {

    /**
     * The constructor replaces this with its own list argument, which item count and binding then
     * read directly.
     */
    private List<GalleryImage> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor
    public PastEventDetailsGalleryAdapter(Activity context, List<GalleryImage> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_gallery_common, parent, false);
        return new ViewHolder(view);
    }

    // binds the image or video thumbnail to each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try{

            final int pos = position;

            // The placeholder shows while loading. On failure both views are hidden, which leaves
            // the cell blank.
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

            // Rows are recycled, so the Target from a previous bind may still be loading;
            // cancelling it keeps an old image from landing in this row. The tag then keeps the
            // new Target reachable from the view.
            Object oldTarget = holder.imageView.getTag();
            if (oldTarget instanceof Target) {
                Picasso.with(context).cancelRequest((Target) oldTarget);
            }
            holder.imageView.setTag(mTarget);

            // Only a file type exactly equal to image loads the image field; any other value is
            // treated as a video.
            if (mData.get(pos).getFileType().equals("image")) {
                try {
                    Picasso.with(context).load(mData.get(pos).getImage()).into((Target) holder.imageView.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                String videoUrl = mData.get(pos).getVideo();
                // Line breaks are removed before splitting. For text ending in watch?v=abc&t=5,
                // the split gives a second piece abc&t=5, and the id becomes abc.
                String newVideoUrl = videoUrl.replaceAll("[\\r\\n]","");
                String[] videoUrlArray = newVideoUrl.split("watch\\?v=");
                try {
                    // Without watch?v= the split has only one piece, so index 1 throws. The catch
                    // then clears the image and runs the failure callback to hide both views.
                    String videoId = videoUrlArray[1].split("&")[0];
                    String finalImageUrl = "http://img.youtube.com/vi/"+videoId+"/mqdefault.jpg";
                    Picasso.with(context).load(finalImageUrl).into((Target) holder.imageView.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageView.setImageDrawable(null);
                    mTarget.onBitmapFailed(null);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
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
            // getAdapterPosition may return NO_POSITION (-1) while the adapter is updating, and
            // getItem would reject that value with an index error.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    // convenience method for getting data at click position
    public GalleryImage getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
