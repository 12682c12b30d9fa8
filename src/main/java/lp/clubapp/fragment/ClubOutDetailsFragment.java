/*
 * Shows one club-out event passed in as a Parcelable under the key eventsDetails' sibling key
 * "eventDetails": toolbar title, an image loaded with Picasso, the title, the formatted created
 * time, and the HTML intro text followed by the full text. The register button is made invisible
 * when the created time is already past, when the form id is the text "null" or "0", or when
 * reading the form id throws. Otherwise a tap replaces the frame container with
 * RegisterEventFragment and adds this screen to the back stack. Without an event argument the
 * fragment shows a toast and goes back. A toggle icon can switch the description between three
 * lines of intro and the full text, but it starts hidden.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.model_class.events_model_class.Event;
import lp.clubapp.utils.FontManager;

/*
* ClubOutDetailsFragment -- Club out event details.
* */
public class ClubOutDetailsFragment extends Fragment
{
    private LayoutInflater mInflater;
    View rootView;
    Activity context;
    ImageView eventImageView;
    TextView eventDate, eventTitle, eventDescription;
    Event event;
    TextView double_down_icon;
    /**
     * Starts as false and is changed only by the toggle icon's click handler.
     */
    boolean isTextExpanded;
    Button registerButton;


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_club_out_events_details_fragment, container, false);
        Toolbar toolbar = (android.support.v7.widget.Toolbar) context.findViewById(R.id.toolbar);
       TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // The key must match the one the caller puts in the arguments bundle. A null result takes
        // the else branch further down.
        event = (Event) getArguments().getParcelable("eventDetails");
        double_down_icon = (TextView)rootView.findViewById(R.id.double_down);
        // The toggle's up and down strings are drawn with the bundled font file, not the default
        // typeface.
        double_down_icon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        eventImageView = (ImageView)rootView.findViewById(R.id.event_image);
        eventDescription = (TextView)rootView.findViewById(R.id.tv_event_details);
        registerButton = (Button)rootView.findViewById(R.id.btn_register);
        eventTitle = (TextView)rootView.findViewById(R.id.tv_event_name);
        eventDate = (TextView)rootView.findViewById(R.id.tv_event_date);
        if(event != null)
        {
            mTitle.setText(event.getTitle().toUpperCase());

            try
            {
                // The catch only covers errors raised while the request is being built; download
                // errors happen later and never reach it.
                Picasso.with(context)
                        .load(event.getImage())
                        .into(eventImageView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            eventTitle.setText(event.getTitle());
            // The created string is expected as yyyy-MM-dd HH:mm:ss. For any other format
            // parseDateToddMMyyyy returns null, and setText(null) leaves the field empty.
            eventDate.setText(parseDateToddMMyyyy(event.getCreated()));

            // FROM_HTML_MODE_LEGACY needs the N overload, so older releases use the one-argument
            // form for the same intro-plus-full text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                eventDescription.setText(Html.fromHtml(event.getIntrotext() + event.getFulltext(),Html.FROM_HTML_MODE_LEGACY));
            else
                eventDescription.setText(Html.fromHtml(event.getIntrotext()+event.getFulltext()));
            // The toggle is hidden right after setup and this fragment never shows it again, so
            // the full text stays on screen and the handler below cannot be reached from here.
            double_down_icon.setVisibility(View.GONE);

            double_down_icon.setOnClickListener(new View.OnClickListener()
            {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v)
                {
                    // Expanding removes the line limit and shows the intro with the full text.
                    // Collapsing limits the view to 3 lines and shows the intro alone.
                    if(!isTextExpanded)
                    {
                        isTextExpanded = true;
                        double_down_icon.setText(R.string.up_icon);
                        eventDescription.setMaxLines(Integer.MAX_VALUE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            eventDescription.setText(Html.fromHtml(event.getIntrotext()+event.getFulltext(),Html.FROM_HTML_MODE_LEGACY));
                        else
                            eventDescription.setText(Html.fromHtml(event.getIntrotext()+event.getFulltext()));
                    }
                    else
                    {
                        isTextExpanded = false;
                        eventDescription.setMaxLines(3);
                        double_down_icon.setText(R.string.down_icon);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            eventDescription.setText(Html.fromHtml(event.getIntrotext(),Html.FROM_HTML_MODE_LEGACY));
                        else
                            eventDescription.setText(Html.fromHtml(event.getIntrotext()));
                    }
                }
            });

            // Uses the same pattern that parseDateToddMMyyyy reads, in the device's default time
            // zone.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            try
            {
                startDate = df.parse(event.getCreated());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            Date newDate = new Date();
            // Any created time earlier than now hides the button. If the string cannot be parsed,
            // startDate stays null and this check leaves the button alone.
            if(startDate != null && newDate.after(startDate))
            {
                registerButton.setVisibility(View.INVISIBLE);
            }
            try
            {
                // The form id arrives as a string, and both the literal "null" and "0" mean there
                // is no form. A null id throws on equals, and the catch hides the button in that
                // case as well.
                if(event.getEvent_form_id().equals("null") || event.getEvent_form_id().equals("0"))
                    registerButton.setVisibility(View.INVISIBLE);
            }
            catch (Exception e)
            {
                registerButton.setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }
        }
        else
        {
            // onBackPressed removes this screen, but the code below still runs and rootView is
            // still returned.
            Toast.makeText(context, "Sorry. Event details not found", Toast.LENGTH_SHORT).show();
            context.onBackPressed();
        }
        registerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the shown title, the raw created string and the form id.
                RegisterEventFragment fragment = new RegisterEventFragment();
                Bundle b = new Bundle();
                b.putString("eventTitle",eventTitle.getText().toString());
                b.putString("eventDate",event.getCreated());
                b.putString("eventId",event.getEvent_form_id());
                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction =  getFragmentManager().beginTransaction();
                // replace together with addToBackStack(null) lets the back action return to these
                // details.
                fragmentTransaction.replace(R.id.frame,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    /**
     * Restarts the blink animation on the toggle icon; clearAnimation stops any earlier run first.
     */
    private void runAnimation()
    {
        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_animation);
        a.reset();
        double_down_icon.clearAnimation();
        double_down_icon.startAnimation(a);
    }

    /**
     * Converts a yyyy-MM-dd HH:mm:ss string into day, short month name, year and 12-hour time, so
     * a time of 14:05 is printed as 2:05 PM. It returns null when parsing fails, including for
     * null input.
     */
    public String parseDateToddMMyyyy(String time)
    {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try
        {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return str;
    }
}
