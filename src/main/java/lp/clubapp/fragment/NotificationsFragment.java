/*
 * Loads the signed-in user's notifications from the server into a one-column list, and sends a tap
 * on an entry to the screen that its whichClass value names. On creation it resets the stored
 * unread-message count and the launcher badge. It then fetches the list if a connection is found,
 * and otherwise shows the offline panel, whose retry button repeats the same check. The fetched
 * entries, minus announcements, are kept in getNotificationList. That one list backs the adapter
 * and is indexed by position in onItemClick, so the two stay aligned only while they share that
 * list. A tap on an order-payment entry starts a second request for that order, which either opens
 * its detail screen or shows its status in a toast.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.NotificationsAdapterByAPI;
import lp.clubapp.model_class.NotificationsModelClass;
import lp.clubapp.model_class.club_order_details.ClubOrderDetailByOrderIdAPI;
import lp.clubapp.model_class.notification_model_class.AllNotificationByUser;
import lp.clubapp.model_class.notification_model_class.NotificationList;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter reports row taps back through onItemClick, registered once a fetch has built the
 * adapter.
 */
public class NotificationsFragment extends Fragment implements NotificationsAdapterByAPI.ItemClickListener {

    RecyclerView recyclerView;
    View rootView, includeView;
    private Activity context;
    Toolbar toolbar;
    TextView header_tab_layout;

    ArrayList<NotificationsModelClass> notificationsModelClassArrayList;
    NotificationsAdapterByAPI adapter;
    RelativeLayout rl_notifications;
    TextView titleTextView;
    ImageView back_button;
    private ConnectionDetector _connectionDetector;
    private View gifImageCallView;
    private RetroFitService mService;
    Button retryButton;
    /**
     * Holds the latest order-detail response; it is written and read only inside the
     * getOrderHistoryDetails callback.
     */
    ClubOrderDetailByOrderIdAPI responseClass;
    /**
     * Null until a successful fetch returns at least one entry; each later such fetch replaces it
     * with a new list.
     */
    List<NotificationList> getNotificationList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        // The host activity; lookups made on it reach views outside this fragment's layout, such
        // as the loader overlay and the toolbar, which other screens share.
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        // The shared toolbar is recoloured, retitled and made visible on every view creation,
        // because another screen may have changed it.
        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        header_tab_layout = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        header_tab_layout.setText("Notifications".toUpperCase());
        toolbar.setVisibility(View.VISIBLE);

        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Empty-state panel, shown only when the server reports zero notifications.
        rl_notifications = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
        titleTextView = (TextView) rootView.findViewById(R.id.empty_title);

        // Consume touches so they do not reach the fragment underneath
        rootView.setOnTouchListener((view, motionEvent) -> true);

        _connectionDetector = new ConnectionDetector(context);
        // Opening this screen counts as reading all messages: the stored count becomes 0 and the
        // badge is cleared. A failure here is only logged, so the list still loads.
        try {

            // Same preferences file that getListOfAllNotification reads USER_ID from.
            SharedPreferences.Editor editor = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).edit();
            editor.putInt(Constants.MESSAGE_COUNT, 0);
            editor.apply();

            ShortcutBadger.removeCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            initialiseAndSetViews();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // When offline, the offline view is shown. The retry button checks the connection again
        // before fetching, and its listener is attached in either case.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfAllNotification();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }
            // The listener is attached whether or not the first check succeeded, so the retry
            // button also works after a failed fetch has shown the offline panel again.
            retryButton.setOnClickListener(v -> {

                if (_connectionDetector.isConnectingToInternet()) {
                    includeView.setVisibility(View.GONE);
                    getListOfAllNotification();
                } else {
                    includeView.setVisibility(View.VISIBLE);
                }
            });

        return rootView;

    }

    /**
     * Treats null, blank text and the literal text "null" (after trimming) as empty: " null "
     * gives true, "  " gives true, "42" gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    private void initialiseAndSetViews() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_affiliated_clubs);
        // A span count of 1 lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    @Override
    public void onItemClick(View view, int position) {

        // Position comes from the adapter, which was built on this same list, so position 0 is the
        // first entry that is not an announcement. A whichClass value matching no case does
        // nothing.
        switch (getNotificationList.get(position).getWhichClass()) {

            case "affiliated_club": {
                AffiliatedClubFragment futureDetailsFragment = new AffiliatedClubFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, futureDetailsFragment);
                // Adding to the back stack lets the back button return to this list; the same
                // steps repeat in each case below.
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "sports": {
                SportsReCreationFragment futureDetailsFragment = new SportsReCreationFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, futureDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "health_fitness": {
                HealthFitnessFragment futureDetailsFragment = new HealthFitnessFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, futureDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "upcoming_event": {
                UpcomingEventFragment futureDetailsFragment = new UpcomingEventFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, futureDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "club_out": {
                ClubOutEventsTabsFragment futureDetailsFragment = new ClubOutEventsTabsFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, futureDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "gallery": {

                GalleryFragment futureDetailsFragment = new GalleryFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, futureDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "notification": {

                AnnouncementDetailsFragment futureDetailsFragment = new AnnouncementDetailsFragment();
                // Unlike the cases above, this case begins its transaction on the activity's
                // support fragment manager.
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // Concatenating with "" passes a null title or message as the text "null" instead
                // of null.
                bundle.putString("title", "" + getNotificationList.get(position).getTitle());
                bundle.putString("content", "" + getNotificationList.get(position).getMessage());
                bundle.putString("pageTitle", "Notifications");
                futureDetailsFragment.setArguments(bundle);
                transaction.replace(R.id.frame, futureDetailsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            break;

            case "pay_coaching": {

                // The order lookup starts only for a non-empty order id; otherwise the tap has no
                // effect. Any exception is logged and ignored.
                try {

                    if (!isEmptyString(getNotificationList.get(position).getOrderId())) {
                        getOrderHistoryDetails(getNotificationList.get(position).getOrderId());
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            break;
        }
    }

    /**
     * Runs asynchronously: the loader stays visible until one of the callbacks hides it.
     */
    private void getOrderHistoryDetails(String orderId) {

        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getClubOrderDetailByOrderId(orderId).enqueue(new Callback<ClubOrderDetailByOrderIdAPI>() {
            @Override
            public void onResponse(@NonNull Call<ClubOrderDetailByOrderIdAPI> call, @NonNull Response<ClubOrderDetailByOrderIdAPI> response) {
                // The loader is hidden before any branch, so every response outcome clears it.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    responseClass = response.body();
                    try {

                        // A null body shows nothing at all.
                        if (responseClass != null) {

                            if (responseClass.getSuccess() == 1) {

                                if (responseClass.getData().getOrder().size() > 0) {

                                    // Only the first order in the response is examined. Status "3"
                                    // is the only code that opens the detail screen, passing that
                                    // order's id from the response.
                                    if (responseClass.getData().getOrder().get(0).getOrderStatus().equals("3")) {


                                        ProductOrderHistoryDetailsClickFromNotificationFragment futureDetailsFragment = new ProductOrderHistoryDetailsClickFromNotificationFragment();
                                        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderId", responseClass.getData().getOrder().get(0).getId());
                                        futureDetailsFragment.setArguments(bundle);

                                        transaction.replace(R.id.frame, futureDetailsFragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();

                                    } else {

                                        // Codes "1" and "2" toast "Your order status is <title>",
                                        // codes "4" to "6" toast "Your order has been <title>",
                                        // and any other code shows nothing.
                                        switch (responseClass.getData().getOrder().get(0).getOrderStatus()) {

                                            case "1":
                                                Toast.makeText(context, "Your order status is " + responseClass.getData().getOrder().get(0).getOrderStatusTitle(), Toast.LENGTH_SHORT).show();

                                                break;

                                            case "2":

                                                Toast.makeText(context, "Your order status is " + responseClass.getData().getOrder().get(0).getOrderStatusTitle(), Toast.LENGTH_SHORT).show();

                                                break;

                                            case "4":

                                                Toast.makeText(context, "Your order has been " + responseClass.getData().getOrder().get(0).getOrderStatusTitle(), Toast.LENGTH_SHORT).show();

                                                break;

                                            case "5":

                                                Toast.makeText(context, "Your order has been " + responseClass.getData().getOrder().get(0).getOrderStatusTitle(), Toast.LENGTH_SHORT).show();

                                                break;

                                            case "6":

                                                Toast.makeText(context, "Your order has been " + responseClass.getData().getOrder().get(0).getOrderStatusTitle(), Toast.LENGTH_SHORT).show();

                                                break;

                                        }
                                    }

                                } else {

                                    // A successful response with an empty order list shows the
                                    // server's message instead.
                                    Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else {

                    // Reached for a non-2xx HTTP status.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubOrderDetailByOrderIdAPI> call, @NonNull Throwable t) {
                try {

                    // Network errors and unreadable responses arrive here; the loader is hidden
                    // and a toast asks the user to retry.
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches every notification for the stored user and fills the list, the empty panel or the
     * offline panel, depending on the result.
     */
    private void getListOfAllNotification() {

        gifImageCallView.setVisibility(View.VISIBLE);
        // The id is stored as an int and sent as text; when none is stored the default 0 makes the
        // request for user "0".
        String userId = String.valueOf(context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0));

        mService.getAllNotificationByUser(userId).enqueue(new Callback<AllNotificationByUser>() {


            @Override
            public void onResponse(@NonNull Call<AllNotificationByUser> call, @NonNull Response<AllNotificationByUser> response) {
                // Hidden first, so every outcome below clears the loader.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    AllNotificationByUser responseClass = response.body();

                    try {

                        if (responseClass != null) {

                            if (responseClass.getSuccess() == 1) {

                                if (responseClass.getMessageStatus().getNotificationList().size() > 0) {
                                    // Each non-empty fetch builds a new list and a new adapter, so
                                    // taps always index the list currently on screen.
                                    getNotificationList = new ArrayList<>();

                                    // Announcements are not listed here
                                    for (int i = 0; i < responseClass.getMessageStatus().getNotificationList().size(); i++) {

                                        // Example: a response of [sports, announcement, gallery]
                                        // gives two rows, with sports at position 0 and gallery at
                                        // position 1.
                                        if (!responseClass.getMessageStatus().getNotificationList().get(i).getWhichClass().equals("announcement")) {
                                            getNotificationList.add(responseClass.getMessageStatus().getNotificationList().get(i));
                                        }

                                    }

                                    adapter = new NotificationsAdapterByAPI(context, getNotificationList);
                                    // The click listener is set before the adapter is attached, so
                                    // the first tap already reaches onItemClick.
                                    adapter.setClickListener(NotificationsFragment.this);
                                    recyclerView.setAdapter(adapter);

                                } else {

                                    rl_notifications.setVisibility(View.VISIBLE);
                                    titleTextView.setText("No notifications yet");
                                }

                            } else {

                                // A response whose success flag is not 1 reuses the offline panel,
                                // whose retry button fetches again.
                                includeView.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                } else {
                    // A non-2xx HTTP status shows the offline panel and an error toast.
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AllNotificationByUser> call, @NonNull Throwable t) {
                try {

                    // On failure the offline panel is shown so the user can retry, and the loader
                    // is hidden.
                    includeView.setVisibility(View.VISIBLE);
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

}
