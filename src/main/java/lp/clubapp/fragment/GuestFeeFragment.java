/*
 * Shows the guest-fee home menu as a one-column list of three entries and opens the matching
 * screen when one is tapped. onCreateView sets up the activity toolbar, the offline panel and the
 * touch blocker, then initialiseAndSetViews builds the three entries from parallel name and icon
 * lists. GuestFeeHomeGridAdapter reports taps to onItemClick, which checks the connection first
 * and then replaces the frame container with the screen for that position.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import lp.clubapp.R;
import lp.clubapp.adapter.GuestFeeHomeGridAdapter;
import lp.clubapp.model_class.GuestFeeHomeModelClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

/**
 * Registers itself as the adapter's click listener, so every tap on an entry arrives in
 * onItemClick.
 */
public class GuestFeeFragment extends Fragment implements GuestFeeHomeGridAdapter.ItemClickListener  {

    View rootView;
    private Activity context;
    private RetroFitService mService;
    /**
     * Entry titles; their order fixes the positions that onItemClick maps to screens.
     */
    ArrayList<String> names;
    /**
     * Icon resources kept in the same order as names, one for each title.
     */
    ArrayList<Integer> imageFA;
    CircleImageView profileCircleImageView;
    GuestFeeHomeGridAdapter adapter;
    RecyclerView recyclerView;
    Button retryButton;
    private View gifImageCallView;
    View includeView;
    private ConnectionDetector _connectionDetector;

    // Checks whether a string is null, blank or the literal "null"
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * getActivity() must be non-null here, because the toolbar and loader are found through the
     * activity.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_guest_fee, container, false);
        context = getActivity();

        // The toolbar belongs to the activity, so this title and colour stay after this fragment
        // is replaced.
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("Pay Guest Fee".toUpperCase());
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // Returning true consumes every touch, so touches on empty space do not reach views behind
        // this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initialiseAndSetViews();
        return rootView;
    }

    @SuppressLint("ResourceType")
    private void initialiseAndSetViews() {
        recyclerView = rootView.findViewById(R.id.rv_fee_items);
        // A grid with one column lays the entries out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Activity.MODE_PRIVATE);
        names = new ArrayList<>();
        imageFA = new ArrayList<>();
        // The position of each title here is what onItemClick checks: 0 pays charges, 1 shows the
        // pass, 2 opens history.
        names = new ArrayList<>(Arrays.asList("Pay Guest Charges","Show Guest Pass", "Guest booking history"));

        imageFA = new ArrayList<>(Arrays.asList(R.drawable.guest_fee,
                R.drawable.guest_pass,R.drawable.guest_history));

        ArrayList<GuestFeeHomeModelClass> modelClassList = new ArrayList<>();
        // The loop runs over names.size(), so imageFA must be at least as long, or get(i) throws.
        for (int i = 0; i < names.size(); i++) {
            // Each entry's id is its index as text, giving "0", "1" and "2".
            modelClassList.add(new GuestFeeHomeModelClass("" + i, names.get(i), imageFA.get(i)));
        }
        adapter = new GuestFeeHomeGridAdapter(context, modelClassList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The connection is checked on every tap; offline, only a toast is shown and the menu
        // stays open.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            // Positions outside 0 to 2 match no branch and do nothing.
            if(position == 0){
                PayGuestFeeFragment fragment = new PayGuestFeeFragment();
                // Casts the stored activity, so the host must be a FragmentActivity with a
                // container whose id is frame.
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment);
                // Each opened screen is added to the back stack, so back returns to this menu.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if(position == 1){
                GuestPassDetailsFragment fragment = new GuestPassDetailsFragment();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }else if(position == 2){
                PayGuestHistoryList fragment = new PayGuestHistoryList();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
