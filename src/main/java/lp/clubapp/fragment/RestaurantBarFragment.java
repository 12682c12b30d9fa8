package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import lp.clubapp.adapter.SeniorCitizenAdapter;
import lp.clubapp.model_class.SeniorCitizenModelClass;

/**
 * The Restaurant & Bar tile of the facilities list: a fixed list of the restaurant and the bar,
 * each expanding to its details. Built locally like the senior citizen facilities, since the
 * server has no list of its own for this facility; food is ordered through the home screen's
 * online food order.
 */
public class RestaurantBarFragment extends Fragment implements SeniorCitizenAdapter.ItemClickListener {

    View rootView;
    private Activity context;
    RecyclerView recyclerView;
    SeniorCitizenAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_facility_senior_citizen, container, false);
        context = getActivity();
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setText("Restaurant & Bar".toUpperCase());

        // Nothing is loaded from the network, so the offline view stays hidden.
        rootView.findViewById(R.id.include_internet_check).setVisibility(View.GONE);
        rootView.findViewById(R.id.retry_button).setVisibility(View.GONE);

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
        recyclerView = rootView.findViewById(R.id.rv_citizen);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        // Titles and details are paired by index.
        List<String> titles = Arrays.asList("Restaurant", "Bar");
        List<String> details = Arrays.asList(
                "Dining for members and their guests.\nFood can also be ordered online from Order Food Online on the home screen, for take away, home delivery or order on the go.",
                "Open to members and their guests.");

        ArrayList<SeniorCitizenModelClass> restaurantBarList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            restaurantBarList.add(new SeniorCitizenModelClass(i + "", titles.get(i), details.get(i)));
        }

        adapter = new SeniorCitizenAdapter(context, restaurantBarList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
