/*
 * Events landing screen: it gives the host activity's toolbar a light-blue background and an
 * "EVENTS" title, and offers two rows, one for past and one for upcoming events. Each row's click
 * listener swaps a new list fragment into R.id.frame and pushes the change onto the back stack, so
 * Back returns here.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lp.clubapp.R;
import lp.clubapp.utils.FontManager;

public class EventsFragment extends Fragment {

    View rootView;
    private Activity context;
    Toolbar toolbar;
    TextView header_tab_layout;
    ImageView back_button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_events, container, false);
        context = getActivity();
        // The toolbar and its title are looked up in the activity, not in this fragment's view, so
        // the activity layout must provide both ids.
        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        header_tab_layout = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        header_tab_layout.setText("Events".toUpperCase());
        toolbar.setVisibility(View.VISIBLE);

        TextView arrow_past_events = (TextView) rootView.findViewById(R.id.arrow_past_events);
        TextView arrow_upcoming_events = (TextView) rootView.findViewById(R.id.arrow_upcoming_events);

        // Font loading is wrapped so that a missing or unreadable font asset only prints a stack
        // trace; the arrows then keep their default font and the screen still opens.
        try {
            arrow_past_events.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
            arrow_upcoming_events.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout rl_past_events = (RelativeLayout) rootView.findViewById(R.id.rl_past_events);
        RelativeLayout rl_upcoming_events = (RelativeLayout) rootView.findViewById(R.id.rl_upcoming_events);

        // The listeners cast context to FragmentActivity to reach the support fragment manager;
        // the cast holds only while the host is such an activity.
        rl_past_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PastEventsFragment mainHomeBoardFragment = new PastEventsFragment();
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment sits in R.id.frame, and addToBackStack(null)
                // lets Back undo that and show this screen again.
                transaction.replace(R.id.frame, mainHomeBoardFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        rl_upcoming_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same transaction as the past-events row, with UpcomingEventFragment as the new
                // content.
                UpcomingEventFragment mainHomeBoardFragment = new UpcomingEventFragment();
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, mainHomeBoardFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return rootView;
    }

}
