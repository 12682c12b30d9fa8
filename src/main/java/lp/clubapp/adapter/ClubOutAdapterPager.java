package lp.clubapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lp.clubapp.fragment.ClubOutEventsListRVFragment;
import lp.clubapp.model_class.events_model_class.Event;

/**
 * Pages of ClubOutEventsTabsFragment: "Upcoming" at 0 and "Past" at 1, in the order of its tabs.
 * Each page is a ClubOutEventsListRVFragment with its share of the events under "eventsList". An
 * event is upcoming until its date ("created", "yyyy-MM-dd HH:mm:ss") has passed; one whose date
 * can't be read counts as upcoming, as its details screen keeps registration open then. Upcoming
 * events come soonest first, past ones latest first.
 */
public class ClubOutAdapterPager extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Upcoming", "Past"};
    private Activity context;
    private ArrayList<Event> upcomingEvents = new ArrayList<>();
    private ArrayList<Event> pastEvents = new ArrayList<>();

    public ClubOutAdapterPager(Activity context, FragmentManager fm, List<Event> events) {
        super(fm);
        this.context = context;
        splitEvents(events, new Date());
    }

    private void splitEvents(List<Event> events, Date now) {
        if (events == null) {
            return;
        }
        for (Event event : events) {
            Date date = parseDate(event.getCreated());
            if (date != null && now.after(date)) {
                pastEvents.add(event);
            } else {
                upcomingEvents.add(event);
            }
        }
        Collections.sort(upcomingEvents, new Comparator<Event>() {
            @Override
            public int compare(Event first, Event second) {
                return compareDates(first, second);
            }
        });
        Collections.sort(pastEvents, new Comparator<Event>() {
            @Override
            public int compare(Event first, Event second) {
                return compareDates(second, first);
            }
        });
    }

    /**
     * Earlier date first; an unreadable date sorts after every readable one.
     */
    private static int compareDates(Event first, Event second) {
        Date firstDate = parseDate(first.getCreated());
        Date secondDate = parseDate(second.getCreated());
        if (firstDate == null || secondDate == null) {
            return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
        }
        return firstDate.compareTo(secondDate);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone; null for null or unreadable text.
     */
    private static Date parseDate(String created) {
        if (created == null) {
            return null;
        }
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(created);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        ClubOutEventsListRVFragment fragment = new ClubOutEventsListRVFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("eventsList", position == 1 ? pastEvents : upcomingEvents);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
