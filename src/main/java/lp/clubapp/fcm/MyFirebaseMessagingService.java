/*
 * Turns each incoming Firebase data message into a system notification and keeps a launcher badge
 * count of received messages. onMessageReceived raises the MESSAGE_COUNT preference and the badge.
 * sendNotification then builds an intent to SplashActivity carrying order_id and which_class from
 * the payload, makes sure the two notification channels exist and posts the notification. Messages
 * whose which_class is announcement go to the announcement channel and are also stored through
 * ClubDAO; all others go to the general channel and are not stored.
 */
package lp.clubapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import lp.clubapp.R;
import lp.clubapp.activity.SplashActivity;
import lp.clubapp.database.ClubDAO;
import lp.clubapp.utils.Constants;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    String dateToCheck = "0";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            SharedPreferences sharedpreferences = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE);
            // The count grows by one per message and is not reset anywhere in this class;
            // ShortcutBadger shows that running total on the app icon.
            int userCount = sharedpreferences.getInt(Constants.MESSAGE_COUNT, 0) + 1;
            SharedPreferences.Editor editor = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE).edit();
            editor.putInt(Constants.MESSAGE_COUNT, userCount);
            editor.apply();
            ShortcutBadger.applyCount(this, userCount);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a separate try from the badge update, so a badge or preferences failure does not
        // stop the notification from being shown.
        try {
            Map<String, String> data = remoteMessage.getData();
            sendNotification(data);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void sendNotification(Map<String, String> notificationData) {
        NotificationManager mNotificationManager;
        PendingIntent contentIntent;

        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("fromNotification", true);
            try {

                // isEmptyString treats a missing key, blank text and the literal text null alike,
                // so each falls back to an empty order_id; for example, a payload order_id of
                // "null" yields "".
                String order_Id = notificationData.get("order_id");
                if (!isEmptyString(order_Id))
                    intent.putExtra("order_id", notificationData.get("order_id"));
                else {
                    intent.putExtra("order_id", "");
                }
            } catch (Exception e) {
                intent.putExtra("order_id", "");
                e.printStackTrace();
            }

            try {
                // Without a usable which_class the intent defaults to home; the channel check
                // below reads the raw payload instead, so a missing value takes the general
                // branch.
                String which_class = notificationData.get("which_class");
                if (!isEmptyString(which_class))
                    intent.putExtra("which_class", notificationData.get("which_class"));
                else {
                    intent.putExtra("which_class", "home");
                }
            } catch (Exception e) {
                intent.putExtra("which_class", "home");
                e.printStackTrace();
            }

            // If SplashActivity is already in the task, the activities above it are cleared and it
            // receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. A request code of its own
            // keeps each notification's extras apart from those of the others still shown.
            contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
            mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            try {
                // Run before any notify call so that, from Android O on, the channel ids given to
                // the builders below already exist.
                initChannels(mNotificationManager);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isSpecialOffer = false;

            // Written as constant.equals(value), so a missing which_class gives false rather than
            // a NullPointerException.
            if ("announcement".equals(notificationData.get("which_class"))) {
                isSpecialOffer = true;
            }

            if (isSpecialOffer) {
                try {
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this, "announcement")
                                    .setSmallIcon(R.drawable.ic_stat_name)
                                    .setContentTitle(notificationData.get("title"))
                                    .setContentText(notificationData.get("message"))
                                    .setLights(Color.RED, 1000, 1200)
                                    .setAutoCancel(true)
                                    .setVibrate(new long[]{1000, 1000, 1000})
                                    .setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.msg_discover_ltd))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationData.get("message")));
                    mBuilder.setContentIntent(contentIntent);
                    Random random = new Random();
                    // nextInt(8999) returns 0 to 8998, so ids run from 1000 to 9998; a new
                    // notification whose id matches one still shown replaces it.
                    int notificationId = random.nextInt(9999 - 1000) + 1000;
                    // The notification is posted before the row is stored; the row takes order_id
                    // from the intent, so it holds "" when the payload had none, and its read
                    // status starts as "0".
                    mNotificationManager.notify(notificationId, mBuilder.build());
                    // Kept, unread, in the announcement store that AdvertisementsFragment lists.
                    new ClubDAO(this).insertFCMAnnouncementDetails(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                            new SimpleDateFormat("hh:mm a").format(new Date()), notificationData.get("title"),
                            notificationData.get("message"), "announcement", "0", intent.getStringExtra("order_id"), "");
                } catch (Exception e) {
                    // A failure here, including one from the database insert, is only printed and
                    // does not reach onMessageReceived.
                    e.printStackTrace();
                }
            } else {
                try {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "general_notifications")
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentTitle(notificationData.get("title"))
                            .setContentText(notificationData.get("message"))
                            .setLights(Color.RED, 1000, 1200)
                            .setAutoCancel(true)
                            .setVibrate(new long[]{1000, 1000, 1000})
                            .setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.msg_discover_ltd))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationData.get("message")));
                    mBuilder.setContentIntent(contentIntent);
                    Random random = new Random();
                    int notificationId = random.nextInt(9999 - 1000) + 1000;
                    mNotificationManager.notify(notificationId, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isEmptyString(String text) {
        // Example: null, "", "  " and " null " all count as empty, since trim removes the
        // surrounding spaces before both checks.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    public void initChannels(NotificationManager notificationManager) {
        // Notification channels exist only from Android O (API 26) on; below that
        // NotificationCompat ignores the builders' channel ids.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // These ids must match the ones given to NotificationCompat.Builder in sendNotification;
        // creating a channel that already exists keeps it, so running this for every message is
        // allowed.
        NotificationChannel generalNotificationChannel = new NotificationChannel("general_notifications", "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
        generalNotificationChannel.setDescription("General Notifications");
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(generalNotificationChannel);
        }
        NotificationChannel announcementChannel = new NotificationChannel("announcement", "Announcement", NotificationManager.IMPORTANCE_DEFAULT);
        announcementChannel.setDescription("Announcements");
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(announcementChannel);
        }
    }


    /**
     * Uses request code 0 and notification id 0, so each call replaces the PendingIntent and the
     * notification left by the previous call; unlike sendNotification, it uses the default
     * notification sound and the blue notification color.
     */
    private void sendNotificationByFirebase(String messageBody, String messageTitle) {

        int color = ContextCompat.getColor(this, R.color.notification_color_blue);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("fromNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        try {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(messageTitle).setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(color)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
