package lp.clubapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.notification_model_class.NotificationList;

import static lp.clubapp.adapter.NotificationsAdapter.isEmptyString;

/**
 * List of the user's notifications as fetched from the server, showing each one's title and
 * message. Row taps go to the optional click listener, which opens the screen named by the
 * item's whichClass.
 */
public class NotificationsAdapterByAPI extends ItemListAdapter<NotificationList> {

    // data is passed into the constructor
    public NotificationsAdapterByAPI(Activity context, List<NotificationList> data) {
        super(context, data, R.layout.custom_notification_row, R.id.tv_notification_title,
                R.id.tv_notification_message, R.id.tv_notification_date);
    }

    // binds the title and the message to each row; the server list carries no date
    @Override
    protected void bind(View[] views, NotificationList notification) {
        ((TextView) views[0]).setText(isEmptyString(notification.getTitle()) ? "" : notification.getTitle());
        ((TextView) views[1]).setText(isEmptyString(notification.getMessage()) ? "" : notification.getMessage());
        views[2].setVisibility(View.GONE);
    }
}
