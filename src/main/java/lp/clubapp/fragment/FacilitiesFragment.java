/*
 * Builds the facilities list from two parallel constant lists, titles and drawable ids, pairing
 * each title with its icon and index in a model for AboutUsGridAdapter, and registers this
 * fragment as the adapter's click listener. onCreateView restyles the host toolbar and calls
 * initialiseAndSetViews only after rootView is inflated, since that method finds the RecyclerView
 * inside it. onItemClick maps the tapped position to a destination fragment by fixed index.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.AboutUsGridAdapter;
import lp.clubapp.model_class.AboutUsModelClass;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

/**
 * A fixed list of five facilities shown as one column. Tapping a row opens that facility's screen
 * on the back stack.
 */
public class FacilitiesFragment extends Fragment implements AboutUsGridAdapter.ItemClickListener {

    View rootView;
    private Activity context;
    RecyclerView recyclerView;
    View includeView;
    private ConnectionDetector _connectionDetector;
    private RetroFitService mService;
    AboutUsGridAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_grid_common, container, false);
        context = getActivity();
        // The toolbar is found in the activity layout, not in rootView, so the host activity must
        // provide toolbar and toolbar_title.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setText("Facilities".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);

        // consume touches so they don't reach the fragment underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initialiseAndSetViews();


        return rootView;
    }

    private void initialiseAndSetViews() {
        // The id must match the RecyclerView in fragment_grid_common; a mismatch gives null and
        // setLayoutManager throws.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_common_gri);
        // A grid with one column lays its rows out like a vertical list, one facility per row.
        int numberOfColumns = 1;
        recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));

        List<String> title = Arrays.asList("Restaurant & Bar", "Banquet Hall", "Lawns", "Rooms", "Facility For Senior Citizen");
        // Arrays.asList returns a fixed-size list backed by its array; the copy is a separate,
        // resizable ArrayList.
        List<String> titleArray = new ArrayList<>(title);

        // Icons are matched to titles by index, so both lists must keep the same order and length;
        // the loop runs over titleArray.size(), so a shorter icon list would throw
        // IndexOutOfBoundsException and a longer one leaves its extra icons unused.
        List<Integer> icons = Arrays.asList(R.drawable.restaurant, R.drawable.banquet_hall, R.drawable.lawns, R.drawable.rooms, R.drawable.senior_citizen);
        List<Integer> iconsArray = new ArrayList<>(icons);

        final ArrayList<AboutUsModelClass> custom_about_us_array = new ArrayList<>();
        for (int i = 0; i < titleArray.size(); i++) {
            // The id is the index as text, from "0" to "4".
            String id = i + "";
            // For example, i = 3 yields a model with id "3", title "Rooms" and the rooms drawable.
            String mTitle = titleArray.get(i);
            int img = iconsArray.get(i);
            custom_about_us_array.add(new AboutUsModelClass(id, mTitle, img));
        }

        // Because this fragment is set as the listener, adapter taps arrive in onItemClick below.
        adapter = new AboutUsGridAdapter(context, custom_about_us_array);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions follow the order of the title list: 0 Restaurant & Bar, 1 Banquet Hall, 2
        // Lawns, 3 Rooms, 4 Facility For Senior Citizen. If that list is reordered, these branches
        // must change to match. Any other position does nothing.
        if(position == 0){
            // Each branch builds a new destination fragment, replaces the content of R.id.frame
            // with it and adds the change to the back stack, so Back returns to this list.
            RestaurantBarFragment mainHomeBoardFragment = new RestaurantBarFragment();
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, mainHomeBoardFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

        // The branches are separate ifs rather than else-ifs, but the positions they test are
        // distinct, so at most one runs per tap.
        if(position == 1)
        {
            BanquetHallFragment mainHomeBoardFragment = new BanquetHallFragment();
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, mainHomeBoardFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

        if(position == 2){
            LawnsFragment mainHomeBoardFragment = new LawnsFragment();
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, mainHomeBoardFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        if(position == 3)
        {
            RoomBookingFragment mainHomeBoardFragment = new RoomBookingFragment();
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, mainHomeBoardFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        if(position == 4)
        {
            FacilityForSeniorCitizenFragment mainHomeBoardFragment = new FacilityForSeniorCitizenFragment();
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, mainHomeBoardFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }
}
