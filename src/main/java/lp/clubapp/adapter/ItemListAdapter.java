package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, one row per item inflated from one layout. The row's
 * views are looked up once by id and filled by bind. Row taps are forwarded, with the row
 * position, to an optional ItemClickListener.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemListAdapter<T>.ViewHolder> {
    protected List<T> mData;
    protected Activity context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private int rowLayout;
    private int[] viewIds;

    // data is passed into the constructor, with the row layout and the ids of the views bind fills
    protected ItemListAdapter(Activity context, List<T> data, int rowLayout, int... viewIds) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.rowLayout = rowLayout;
        this.viewIds = viewIds;
    }

    /**
     * Fills a row from its item; views holds the row's views in the order of the constructor's ids.
     */
    protected abstract void bind(View[] views, T item);

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder.views, mData.get(position));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View[] views = new View[viewIds.length];

        ViewHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < viewIds.length; i++) {
                views[i] = itemView.findViewById(viewIds[i]);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener has been called.
            int position = getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) mClickListener.onItemClick(view, position);
        }
    }

    // convenience method for getting data at click position
    public T getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for taps on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
