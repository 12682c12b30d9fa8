package lp.clubapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import lp.clubapp.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Grid of gallery cells (custom_gallery_common), each showing a placeholder until its picture is
 * loaded by Picasso. A null list has no cells; taps are passed to the ItemClickListener.
 */
abstract class GalleryGridAdapter<T> extends ItemListAdapter<T> {

    private final boolean skipsRemovedCells;

    // data is passed into the constructor; with skipsRemovedCells, taps on a cell being removed
    // (one with no adapter position) are dropped instead of passed on
    GalleryGridAdapter(Activity context, List<T> data, boolean skipsRemovedCells) {
        super(context, data, R.layout.custom_gallery_common, R.id.iv_event_gallery_pic, R.id.iv_placeHolder_grid);
        this.skipsRemovedCells = skipsRemovedCells;
    }

    /**
     * Loads the item's picture into the cell's Target; an exception thrown here is only logged.
     */
    protected abstract void load(T item, Target target);

    @Override
    protected void bind(View[] views, T item) {
        final ImageView imageView = (ImageView) views[0];
        final GifImageView placeHolder = (GifImageView) views[1];
        Object oldTarget = imageView.getTag();
        if (oldTarget instanceof Target) Picasso.with(imageView.getContext()).cancelRequest((Target) oldTarget);
        // Picasso holds Targets only weakly, so the Target is kept in the view tag.
        Target mTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {
                placeHolder.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                placeHolder.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                placeHolder.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }
        };
        imageView.setTag(mTarget);
        try {
            load(item, (Target) imageView.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void setClickListener(ItemClickListener itemClickListener) {
        super.setClickListener(!skipsRemovedCells || itemClickListener == null ? itemClickListener
                : (view, position) -> {
                    if (position != RecyclerView.NO_POSITION) itemClickListener.onItemClick(view, position);
                });
    }
}
