package lp.clubapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.fragment.ClubOutDetailsFragment;
import lp.clubapp.model_class.events_model_class.Event;

/**
 * Club-out event rows: image, title, date and the start of the intro text. Tapping a row opens
 * ClubOutDetailsFragment with the event under "eventDetails" (on the back stack) and is passed to
 * the optional ItemClickListener too.
 */
public class ClubOutEventsListAdapter extends RecyclerView.Adapter<ClubOutEventsListAdapter.ViewHolder> {

    private List<Event> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public ClubOutEventsListAdapter(Activity context, List<Event> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_club_out_events_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the event to the views of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Event event = mData.get(position);
        holder.titleTextView.setText(event.getTitle());
        String date = parseDateToddMMMyyyy(event.getCreated());
        holder.dateTextView.setText(date == null ? "" : date);
        String introtext = event.getIntrotext() == null ? "" : event.getIntrotext();
        // The intro text comes as HTML; only its text is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descriptionTextView.setText(Html.fromHtml(introtext, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        } else {
            holder.descriptionTextView.setText(Html.fromHtml(introtext).toString().trim());
        }
        if (event.getImage() != null && event.getImage().trim().length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            try {
                Picasso.with(context).load(event.getImage().trim()).into(holder.imageView);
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
        return mData == null ? 0 : mData.size();
    }

    public Event getItem(int position) {
        return mData.get(position);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as "dd-MMM-yyyy h:mm a", like the details screen; null when it can't
     * be read.
     */
    private static String parseDateToddMMMyyyy(String time) {
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            Date date = inputFormat.parse(time);
            return outputFormat.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the event's details in R.id.frame; Back returns to this list.
     */
    private void openDetails(Event event) {
        try {
            ClubOutDetailsFragment fragment = new ClubOutDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("eventDetails", event);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleTextView;
        TextView dateTextView;
        TextView descriptionTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_club_out_event);
            titleTextView = itemView.findViewById(R.id.tv_club_out_event_title);
            dateTextView = itemView.findViewById(R.id.tv_club_out_event_date);
            descriptionTextView = itemView.findViewById(R.id.tv_club_out_event_description);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            openDetails(mData.get(position));
            if (mClickListener != null)
                mClickListener.onItemClick(view, position);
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
