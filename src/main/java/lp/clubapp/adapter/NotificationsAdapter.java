package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.NotificationsModelClass;

/**
 * List of the notifications stored on the device (read through ClubDAO), showing each one's
 * title, description and received date and time. Row taps go to the optional click listener,
 * which opens the screen named by the item's tag.
 */
public class NotificationsAdapter extends ItemListAdapter<NotificationsModelClass> {

    // data is passed into the constructor
    public NotificationsAdapter(Activity context, List<NotificationsModelClass> data) {
        super(context, data, R.layout.custom_notification_row, R.id.tv_notification_title,
                R.id.tv_notification_message, R.id.tv_notification_date);
    }

    // binds the title, the description and "date time" to each row; empty parts are left out
    @Override
    protected void bind(View[] views, NotificationsModelClass notification) {
        TextView dateTextView = (TextView) views[2];
        ((TextView) views[0]).setText(isEmptyString(notification.getTitle()) ? "" : notification.getTitle());
        ((TextView) views[1]).setText(isEmptyString(notification.getDescription()) ? "" : notification.getDescription());
        String dateTime = (isEmptyString(notification.getDate()) ? "" : notification.getDate())
                + " " + (isEmptyString(notification.getTime()) ? "" : notification.getTime());
        if (isEmptyString(dateTime)) {
            dateTextView.setVisibility(View.GONE);
        } else {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(dateTime.trim());
        }
    }

    /**
     * Null, blank and the literal text "null" (after trimming) count as empty (also used by
     * NotificationsAdapterByAPI).
     */
    static boolean isEmptyString(String text) {
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }
}
