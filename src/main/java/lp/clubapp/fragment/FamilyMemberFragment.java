/*
 * Shows the logged-in member's family (secondary) members in a one-column list fetched from the
 * server, and opens a detail screen for the member tapped. onCreateView restyles the host
 * activity's toolbar and sets up the list. It then either requests the data at once or shows a
 * connection-check panel whose retry button checks again. The request reads the stored user id and
 * shows the activity's loader. On success it keeps the whole response in responseClass so that
 * onItemClick can later pick the tapped entry by position. On the error paths it goes back and
 * shows a toast.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.FamiliyMemberDetailsAdapter;
import lp.clubapp.adapter.FamilyDetailsAdapter;
import lp.clubapp.model_class.secondary_membership_details.SecondaryMembershipDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own item-click listener, so the list adapter is handed this fragment once
 * the data arrives.
 */
public class FamilyMemberFragment extends Fragment implements FamilyDetailsAdapter.ItemClickListener {

    /**
     * Kept as a field so initialiseAndSetViews can find views inside the inflated layout after
     * onCreateView has set it.
     */
    View rootView;
    private Activity context;
    private ConnectionDetector _connectionDetector;
    FamilyDetailsAdapter adapter;

    TextView desc_senior_citizen;

    // Retrofit service
    private RetroFitService mService;

    /**
     * Last response body from the server. onItemClick indexes into its secondary user list, so
     * that list must be the same one given to the adapter.
     */
    SecondaryMembershipDetails responseClass;

    RecyclerView recyclerView;
    FamiliyMemberDetailsAdapter FamilyDetailsAdapter;
    Button retryButton;
    CardView rl_family_details_cardview;
    View includeView;

    /**
     * The loader belongs to the host activity's layout, not to this fragment. It is shown while
     * the request runs and hidden in both callbacks.
     */
    private View gifImageCallView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_family_detail_list, container, false);
        context = getActivity();

        // The toolbar belongs to the activity, so this screen recolours and retitles a view shared
        // with other screens.
        Toolbar toolBar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolBar.findViewById(R.id.toolbar_title);

        _connectionDetector = new ConnectionDetector(context);
        mService = ApiUtils.getRetrofitService();


        gifImageCallView = context.findViewById(R.id.gif_loader);

        _connectionDetector = new ConnectionDetector(context);

        toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        rl_family_details_cardview = (CardView) rootView.findViewById(R.id.rl_family_details_cardview);

        mTitle.setText("Family Members Details".toUpperCase());

        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Consume touches so they do not reach views underneath this fragment
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Must run before the request starts, because the response handler sets the adapter on
        // recyclerView and would hit a null field otherwise.
        initialiseAndSetViews();

        // Connectivity is checked once here. When offline, the panel stays visible until the retry
        // button finds a connection, then it is hidden and the same request is made.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getSecondaryMembershipDetailsAPI();
        } else {
            includeView.setVisibility(View.VISIBLE);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getSecondaryMembershipDetailsAPI();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
        return rootView;
    }


    // Getting secondary member details from input primary user id
    private void getSecondaryMembershipDetailsAPI() {

        // The user id comes from the "USER_LOGIN_SAVE_CHECK" preferences. If no id was stored, 0
        // is sent as the id.
        SharedPreferences sharedPreferenceCheckUser  = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int currentUserID = sharedPreferenceCheckUser.getInt(Constants.USER_ID, 0);

        // The loader is made visible before the call is queued; onResponse and onFailure both hide
        // it again.
        gifImageCallView.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be touched inside them.
        mService.getSecondaryMembershipDetailsAPI(currentUserID).enqueue(new Callback<SecondaryMembershipDetails>() {
            @Override
            public void onResponse(@NonNull Call<SecondaryMembershipDetails> call, @NonNull retrofit2.Response<SecondaryMembershipDetails> response) {
                gifImageCallView.setVisibility(View.GONE);
                // isSuccessful is true only for HTTP codes 200 to 299; any other code takes the
                // generic error branch.
                if (response.isSuccessful()) {
                    try {
                        responseClass = response.body();
                        if (responseClass != null) {
                            // A success flag of 1 means the data block holds the member list. Any
                            // other value means it holds a message, which is shown before leaving
                            // the screen.
                            if (responseClass.getSuccess() == 1) {
                                // The adapter gets the same list that onItemClick reads, so list
                                // positions and response indexes line up.
                                adapter = new FamilyDetailsAdapter(context, responseClass.getData().getSecondaryUserDetails());
                                adapter.setClickListener(FamilyMemberFragment.this);
                                recyclerView.setAdapter(adapter);

                                // The layout animation is set after the adapter, and it plays the
                                // next time the RecyclerView lays out its children.
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

                                recyclerView.setLayoutAnimation(controller);
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                context.onBackPressed();
                            }
                        } else {
                            context.onBackPressed();
                            Toast.makeText(context, "Membership details not Found. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any runtime exception while reading the body, for example a null data
                        // block, ends here and leaves the screen.
                        context.onBackPressed();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SecondaryMembershipDetails> call, @NonNull Throwable t) {
                // Called for network errors or a body that cannot be converted. The inner try
                // keeps this error handling from throwing further.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Initialising views and setting listeners
     */
    private void initialiseAndSetViews() {
        // A GridLayoutManager with a span count of 1 lays items out as a single vertical column.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_common_gri);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

    }

    @Override
    public void onItemClick(View view, int position) {

        // Passes the tapped entry to the detail fragment under "SecondaryDetailToDisplay". The
        // cast succeeds only if the list's element type implements Parcelable.
        SecondaryMembershipDetailsFragment secondaryMembershipDetailsFragment = new SecondaryMembershipDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("SecondaryDetailToDisplay", (Parcelable) responseClass.getData().getSecondaryUserDetails().get(position));
        secondaryMembershipDetailsFragment.setArguments(args);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The detail screen replaces whatever is in R.id.frame. addToBackStack lets Back return to
        // this list.
        fragmentTransaction.replace(R.id.frame, secondaryMembershipDetailsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
