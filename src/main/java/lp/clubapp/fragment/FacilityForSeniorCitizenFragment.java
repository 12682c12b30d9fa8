/*
 * Shows two senior-citizen services as a one-column list, both with the same hours and phone text.
 * onCreateView titles the activity toolbar, stops touches from reaching the fragment below, then
 * initialiseAndSetViews pairs titles with hours by index into models for SeniorCitizenAdapter. Row
 * taps reach onItemClick, whose body is empty, so they open nothing.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.SeniorCitizenAdapter;
import lp.clubapp.model_class.SeniorCitizenModelClass;
import lp.clubapp.utils.ConnectionDetector;

public class FacilityForSeniorCitizenFragment extends Fragment implements SeniorCitizenAdapter.ItemClickListener {

    View rootView, includeView;
    private Activity context;
    RecyclerView recyclerView;
    Button retryButton;
    SeniorCitizenAdapter adapter;
    private ConnectionDetector _connectionDetector;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView must be assigned before initialiseAndSetViews runs, since that method finds
        // rv_citizen inside it.
        rootView = inflater.inflate(R.layout.fragment_facility_senior_citizen, container, false);
        context = getActivity();
        // The toolbar comes from the activity layout; this screen changes only its title text and
        // leaves its background color as it already was.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        _connectionDetector = new ConnectionDetector(context);

        toolbar_title.setText("Facility For Senior Citizen".toUpperCase());
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // consume touches so they don't reach the fragment underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initialiseAndSetViews();
        return rootView;
    }

    private void initialiseAndSetViews() {
        recyclerView =  rootView.findViewById(R.id.rv_citizen);
        int numberOfColumns = 1;
        recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));

        // Titles and hours are parallel lists matched by index; the loop uses the title count, so
        // the hours list needs at least as many entries.
        List<String> title = Arrays.asList("Wheel Chair Assistance", "High Chairs For Infants");
        List<String> titleArray = new ArrayList<>(title);

        List<String> hours = Arrays.asList("Monday - Sunday 7:00 am - 8:00 pm (AST)\nToll Free +800 555 0199", "Monday - Sunday 7:00 am - 8:00 pm (AST)\nToll Free +800 555 0199");
        List<String> hoursList = new ArrayList<>(hours);

        final ArrayList<SeniorCitizenModelClass> custom_citizen_list = new ArrayList<>();
        for (int i = 0; i < titleArray.size(); i++) {
            // The id is the index as text, so "0" and "1" for the two rows here.
            String id = i + "";
            String mTitle = titleArray.get(i);
            String mHours = hoursList.get(i);
            custom_citizen_list.add(new SeniorCitizenModelClass(id, mTitle, mHours));
        }

        // With this fragment as the click listener, adapter taps call onItemClick below.
        adapter = new SeniorCitizenAdapter(context, custom_citizen_list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
