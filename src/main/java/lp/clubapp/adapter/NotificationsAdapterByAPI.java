package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.notification_model_class.NotificationList;

/**
 * List of the user's notifications as fetched from the server, showing each one's title and
 * message. Row taps go to the optional click listener, which opens the screen named by the
 * item's whichClass.
 */
public class NotificationsAdapterByAPI extends RecyclerView.Adapter<NotificationsAdapterByAPI.ViewHolder> {
    private List<NotificationList> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;

    // data is passed into the constructor
    public NotificationsAdapterByAPI(Activity context, List<NotificationList> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_notification_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the title and the message to each row; the server list carries no date
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationList notification = mData.get(position);
        holder.titleTextView.setText(isEmptyString(notification.getTitle()) ? "" : notification.getTitle());
        holder.messageTextView.setText(isEmptyString(notification.getMessage()) ? "" : notification.getMessage());
        holder.dateTextView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null, blank and the literal text "null" (after trimming) count as empty.
     */
    private static boolean isEmptyString(String text) {
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView, messageTextView, dateTextView;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tv_notification_title);
            messageTextView = itemView.findViewById(R.id.tv_notification_message);
            dateTextView = itemView.findViewById(R.id.tv_notification_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener has been called.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public NotificationList getItem(int id) {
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
