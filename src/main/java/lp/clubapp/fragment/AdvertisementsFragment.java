/*
 * Builds the notifications screen from rows stored on the device. onCreateView sets the activity
 * toolbar title and loads every announcement row through ClubDAO into a list of
 * NotificationsModelClass. It then gives that list to a NotificationsAdapter in a single-column
 * RecyclerView. The same list field feeds the loader, the empty-state check and the click handler,
 * so it must be filled before the views are set up. A tapped item's tag picks which section
 * fragment replaces the content of R.id.frame, and that step goes on the back stack.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.NotificationsAdapter;
import lp.clubapp.database.ClubDAO;
import lp.clubapp.database.DatabaseHelper;
import lp.clubapp.model_class.NotificationsModelClass;

/**
 *
 * Class used to show the all notifications page
 */
public class AdvertisementsFragment extends Fragment implements NotificationsAdapter.ItemClickListener {

    /**
     * rootView holds the inflated layout that the setup methods search. includeView is the offline
     * panel from the shared layout, which this page looks up but does not show or hide.
     */
    View rootView, includeView;
    private Activity context;
    RecyclerView recyclerView;
    NotificationsAdapter adapter;
    /**
     * Filled by getListOfNotifications and read by initialiseAndSetViews and onItemClick. A
     * position passed to onItemClick indexes this list, because the adapter is built from it.
     */
    ArrayList<NotificationsModelClass> notificationsModelClassArrayList;
    Button retryButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        // The toolbar belongs to the host activity's layout, so it is found through the activity,
        // and its title is overwritten for this page.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText("Notifications".toUpperCase());


        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes every touch that reaches the root view, so taps on its empty
        // areas are not passed on to views behind it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The list must be loaded first, because initialiseAndSetViews hands it to the adapter and
        // tests it for emptiness.
        getListOfNotifications();
        initialiseAndSetViews();

        return rootView;
    }

    /*
    * Mehtod used to fetch list of all notifications from database.
    * */
    private void getListOfNotifications() {
        ClubDAO clubDao = new ClubDAO(getActivity());
        // The database is opened before the query and closed only after the cursor has been read
        // and closed.
        clubDao.openDB();
        Cursor cursor = clubDao.getAnnouncementTableData();
        // With an empty cursor the first read throws, the catch skips it and moveToNext() returns
        // false, so the list stays empty instead of the method failing.
        cursor.moveToFirst();
        notificationsModelClassArrayList = new ArrayList<>();
        do {
            try {
                // Title, content, tag, date and time from their columns; the sixth argument (the
                // order id) is passed as an empty string.
                NotificationsModelClass notificationsModelClass = new NotificationsModelClass(
                        cursor.getString(cursor.getColumnIndex(DatabaseHelper.Msg_Title)),
                        cursor.getString(cursor.getColumnIndex(DatabaseHelper.Msg_Content)),
                        cursor.getString(cursor.getColumnIndex(DatabaseHelper.msgTag)),
                        cursor.getString(cursor.getColumnIndex(DatabaseHelper.Msg_Received_Date)),
                        cursor.getString(cursor.getColumnIndex(DatabaseHelper.Msg_Received_Time)),
                        "");
                notificationsModelClassArrayList.add(notificationsModelClass);
            } catch (Exception e) {
                // continue in a do-while jumps to the moveToNext() test, so a row whose columns
                // fail to read is dropped and the loop goes on to the next row.
                continue;
            }
        } while (cursor.moveToNext());
        cursor.close();
        clubDao.closeDB();
    }

    /*
    * Method used to set adapter to the recylerview ITEM.
    * */
    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_affiliated_clubs);
        // A span count of 1 makes the grid behave as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        adapter = new NotificationsAdapter(context, notificationsModelClassArrayList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        RelativeLayout emptyContainer = (RelativeLayout) rootView.findViewById(R.id.rl_empty_view);
        // With no rows the empty panel is shown with its message; otherwise it is hidden.
        if (notificationsModelClassArrayList.isEmpty()) {
            emptyContainer.setVisibility(View.VISIBLE);
            TextView emptyTextVIew = (TextView) rootView.findViewById(R.id.empty_title);
            emptyTextVIew.setText("Notifications not present");
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tag stored with the tapped row decides the destination.
        String tag = notificationsModelClassArrayList.get(position).getTag();
        switch (tag) {
            // Each case replaces what is in R.id.frame with a new section fragment and adds the
            // transaction to the back stack, so Back returns to this list. A tag that matches no
            // case leaves the page unchanged.
            case "affiliated_club":
                AffiliatedClubFragment affiliatedClubFragment = new AffiliatedClubFragment();
                FragmentTransaction affClubFragTransaction = getFragmentManager().beginTransaction();
                affClubFragTransaction.replace(R.id.frame, affiliatedClubFragment);
                affClubFragTransaction.addToBackStack(null);
                affClubFragTransaction.commit();
                break;
            case "club_out":
                ClubOutEventsTabsFragment clubOutEventsTabsFragment = new ClubOutEventsTabsFragment();
                FragmentTransaction clubOutTransaction = getFragmentManager().beginTransaction();
                clubOutTransaction.replace(R.id.frame, clubOutEventsTabsFragment);
                clubOutTransaction.addToBackStack(null);
                clubOutTransaction.commit();
                break;
            case "gallery":
                GalleryFragment galleryFragment = new GalleryFragment();
                FragmentTransaction galleryFragTransaction = getFragmentManager().beginTransaction();
                galleryFragTransaction.replace(R.id.frame, galleryFragment);
                galleryFragTransaction.addToBackStack(null);
                galleryFragTransaction.commit();
                break;
            case "upcoming_event":
                UpcomingEventFragment upcomingEventFragment = new UpcomingEventFragment();
                FragmentTransaction upcomingEventFragTranasction = getFragmentManager().beginTransaction();
                upcomingEventFragTranasction.replace(R.id.frame, upcomingEventFragment);
                upcomingEventFragTranasction.addToBackStack(null);
                upcomingEventFragTranasction.commit();
                break;
            case "health_fitness":
                HealthFitnessFragment healthFitnessFragment = new HealthFitnessFragment();
                FragmentTransaction healthFitnessTranasction = getFragmentManager().beginTransaction();
                healthFitnessTranasction.replace(R.id.frame, healthFitnessFragment);
                healthFitnessTranasction.addToBackStack(null);
                healthFitnessTranasction.commit();
                break;
            case "sports":
                SportsReCreationFragment sportsReCreationFragment = new SportsReCreationFragment();
                FragmentTransaction sportFragTranasction = getFragmentManager().beginTransaction();
                sportFragTranasction.replace(R.id.frame, sportsReCreationFragment);
                sportFragTranasction.addToBackStack(null);
                sportFragTranasction.commit();
                break;
        }
    }
}
