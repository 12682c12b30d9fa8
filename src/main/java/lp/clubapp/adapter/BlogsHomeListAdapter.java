package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.affiliated_club.Club;

/**
 * Blog rows: image, title and the intro text as plain text. Row taps go to the optional
 * ItemClickListener.
 */
public class BlogsHomeListAdapter extends RecyclerView.Adapter<BlogsHomeListAdapter.ViewHolder> {

    private List<Club> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public BlogsHomeListAdapter(Activity context, List<Club> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_blogs_home, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Club blog = mData.get(position);
        holder.titleTextView.setText(blog.getTitle());
        String introtext = blog.getIntrotext() == null ? "" : blog.getIntrotext();
        // The intro text comes as HTML; only its text is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descriptionTextView.setText(Html.fromHtml(introtext, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        } else {
            holder.descriptionTextView.setText(Html.fromHtml(introtext).toString().trim());
        }
        // The texts are set first, so a failed image load still leaves a readable row.
        if (blog.getImage() != null && blog.getImage().trim().length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            try {
                Picasso.with(context).load(blog.getImage().trim()).into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Club getItem(int position) {
        return mData.get(position);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleTextView;
        TextView descriptionTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_blog);
            titleTextView = itemView.findViewById(R.id.tv_blog_title);
            descriptionTextView = itemView.findViewById(R.id.tv_blog_description);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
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
