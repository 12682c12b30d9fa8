/*
 * Fetches the club's banquet halls over Retrofit, lists them one per row in a RecyclerView, and
 * shows a detail dialog for the tapped hall. onCreateView checks connectivity and calls
 * getListOfBanquetHallClubs. Its callback stores the whole response in responseClass and calls
 * InitialiseAndSetListView only when the request succeeds with at least one hall.
 * InitialiseAndSetListView sets the adapter and wires the terms, booking and vendors buttons. The
 * booking button and onItemClick both read hall data back from responseClass, and hallDetails
 * keeps the open dialog so onDestroyView can close it. Every screen change replaces the activity's
 * R.id.frame container and is pushed onto the back stack, so Back returns here and onCreateView
 * runs again, fetching afresh.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.BanquetHallListAdapter;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.model_class.banquet_hall_modelclass.Banquet;
import lp.clubapp.model_class.banquet_hall_modelclass.BanquetHall;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BanquetHallFragment extends Fragment implements BanquetHallListAdapter.ItemClickListener {

    /**
     * Host activity, set in onCreateView. It is used to reach views that belong to the activity
     * layout (the toolbar and the shared loader) and to get its support fragment manager for
     * navigation.
     */
    Activity context;
    View rootView;
    /**
     * Most recently built hall dialog, kept so onDestroyView can dismiss it if it is still
     * showing.
     */
    private Dialog hallDetails;
    private ConnectionDetector _connectionDetector;
    View includeView;
    /**
     * Loader view from the activity layout, not this fragment's layout. It is shown when a request
     * starts and hidden first thing in each callback.
     */
    private View gifImageCallView;
    Button retryButton;
    RecyclerView listView;
    BanquetHallListAdapter adapter;
    ArrayList<BanquetHall> ServicesDetailsModelClassArrayList;
    /**
     * Last body returned by the banquet hall request. The booking button and onItemClick index
     * into it later, so both rely on a fetch having completed.
     */
    Banquet responseClass;

    private RetroFitService mService;

    public BanquetHallFragment() {
        // Required empty public constructor
    }

    //treats null, "null" and blank values from the API as empty
    private static boolean isEmptyString(String text) {
        // Example: "  null " trims to "null" and "   " trims to length 0, so both count as empty;
        // "12" does not.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        rootView = inflater.inflate(R.layout.fragment_banquet_hall, container, false);

        mService = ApiUtils.getRetrofitService();

        // Looked up on the activity, so the loader sits over whatever fragment currently fills
        // R.id.frame.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));

        _connectionDetector = new ConnectionDetector(context);

        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        listView = (RecyclerView) rootView.findViewById(R.id.listView_banquet_hall);
        // A grid with a span count of 1 places each hall on its own full-width row.
        listView.setLayoutManager(new GridLayoutManager(context, 1));

        toolBarTitle.setText("Banquet Hall".toUpperCase());

        // The retry listener is attached whatever the connection state at creation.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v){
                // Each tap re-checks connectivity. When online it hides the offline panel and
                // requests the list again; otherwise the panel stays visible.
                if (_connectionDetector.isConnectingToInternet()) {
                    //Internet Available...
                    includeView.setVisibility(View.GONE);
                    getListOfBanquetHallClubs();
                } else {
                    includeView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Initial load. Without a connection the offline panel (includeView) is shown instead of
        // fetching, and the retry button becomes the way to load.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfBanquetHallClubs();
        } else {
            includeView.setVisibility(View.VISIBLE);

        }

        return rootView;
    }

    /**
     * Runs after each successful, non-empty fetch. Until it runs, the terms, booking and vendors
     * buttons have no click listeners. Each call builds a new adapter from the given hall list.
     */
    private void InitialiseAndSetListView(List<BanquetHall> body) {
        BanquetHallListAdapter adapter = new BanquetHallListAdapter(context, body);
        Button tos = (Button) rootView.findViewById(R.id.btn_terms_conditions);
        tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constants.TOS_BANQUET_HALL is sent as the type, selecting which terms article
                // the server returns.
                getTOS(Constants.TOS_BANQUET_HALL);
            }
        });
        Button booking = (Button) rootView.findViewById(R.id.btn_booking);
        booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking re-checks connectivity. When offline it reveals the offline panel
                // instead of navigating.
                if (_connectionDetector.isConnectingToInternet()) {
                    includeView.setVisibility(View.GONE);
                    try {
                        BookingFragment fragment = new BookingFragment();
                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("titleToDisplay", "Book a Banquet Hall");
                        dataBundle.putString("spinnerTitle", "Select Banquet Hall");
                        ArrayList<String> titles = new ArrayList<>();
                        // Builds the spinner choices from responseClass in list order. For
                        // example, two halls give a two-name list passed as "hallLists".
                        for (int i = 0; i < responseClass.getData().getBanquetHall().size(); i++) {
                            titles.add(responseClass.getData().getBanquetHall().get(i).getName());
                        }
                        dataBundle.putStringArrayList("hallLists", titles);
                        fragment.setArguments(dataBundle);
                        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    includeView.setVisibility(View.VISIBLE);
                }
            }
        });
        Button vendors = (Button) rootView.findViewById(R.id.btn_vendors);
        vendors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vendors opens with no connectivity check and no arguments.
                VendorsListHomeFragment fragment = new VendorsListHomeFragment();
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        listView.setAdapter(adapter);

        // Registering this fragment sends row taps to onItemClick.
        adapter.setClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The dialog is attached to the activity window, so it would stay on screen after this
        // view is destroyed unless it is dismissed here.
        if (hallDetails != null && hallDetails.isShowing()) {
            hallDetails.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the hall list held in responseClass, the same list that was handed to
        // the adapter in getListOfBanquetHallClubs.
        BanquetHall mSelectedBanquetHall = responseClass.getData().getBanquetHall().get(position);
        hallDetailsDialog(mSelectedBanquetHall);
    }

    private void hallDetailsDialog(final BanquetHall banquetHall) {
        // A new Dialog is built on every tap and replaces the previous reference in hallDetails.
        hallDetails = new Dialog(context);
        hallDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hallDetails.setCancelable(true);
        hallDetails.setContentView(R.layout.custom_banquet_hall);


        try {
            // A transparent window background lets the custom layout's own background set the
            // dialog's visible shape.
            hallDetails.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        TextView mHallTitle = hallDetails.findViewById(R.id.tv_hall_title);
        TextView mHallCapacity = hallDetails.findViewById(R.id.tv_hall_capacity);
        TextView mMemberRent = hallDetails.findViewById(R.id.tv_member_rent_txt);
        TextView mNonMemberRent = hallDetails.findViewById(R.id.non_tv_member_rent_txt);
        TextView mSecurityDeposit = hallDetails.findViewById(R.id.security_deposit_txt);
        TextView mNotes = hallDetails.findViewById(R.id.tv_hall_description);
        TextView mGallery = hallDetails.findViewById(R.id.tv_hall_view_gallery);
        ImageView cancelBtn = (ImageView) hallDetails.findViewById(R.id.cancel_icon_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hallDetails.dismiss();
            }
        });

        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gallery id that is null, "null" or blank closes the dialog and shows a toast.
                // Any other id is passed as "galleryId" to the gallery screen.
                if (isEmptyString(banquetHall.getGallery())) {
                    try {
                        hallDetails.dismiss();
                        Toast.makeText(context, "Gallery not available", Toast.LENGTH_SHORT).show();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    // Dismissed before navigating so the dialog does not remain above the new
                    // fragment.
                    hallDetails.dismiss();
                    GalleryForFacilitiesFragment fragment = new GalleryForFacilitiesFragment();
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("galleryId", banquetHall.getGallery());
                    fragment.setArguments(dataBundle);
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }

        });

        // Each field is copied straight from the model with no formatting.
        mHallTitle.setText(banquetHall.getName());
        mHallCapacity.setText(banquetHall.getCapacity());
        mMemberRent.setText(banquetHall.getMember());
        mNonMemberRent.setText(banquetHall.getNonmember());
        mSecurityDeposit.setText(banquetHall.getDeposit());
        mNotes.setText(banquetHall.getNotes());

        try {
            hallDetails.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    //Loads the terms and conditions and opens them
    private void getTOS(String type) {
        // The loader stays visible until one of the two callbacks runs.
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getAboutUsBackgroundHistory(type).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                // Outcomes: a non-2xx response shows a generic toast. success 1 with articles
                // opens the terms screen. success 1 with no articles does nothing. Any other
                // success value toasts the server's message. A null body shows nothing.
                if (response.isSuccessful()) {
                    final AboutResponse responseClass = response.body();
                    if (responseClass != null) {
                        try {
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getArticles().size() > 0) {
                                    TermsConditionsInnerItemsFragment fragment = new TermsConditionsInnerItemsFragment();
                                    Bundle dataBundle = new Bundle();
                                    // Only the first article is passed on, as the parcelable
                                    // "tosData".
                                    dataBundle.putParcelable("tosData", responseClass.getData().getArticles().get(0));
                                    fragment.setArguments(dataBundle);
                                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame, fragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }
                            } else {
                                //FAILED
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ee) {
                            // Exceptions, such as data missing from the response, are printed and
                            // no screen or message is shown.
                            ee.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable t) {
                // A transport failure hides the loader and toasts. Unlike the list request, it
                // does not reveal the offline panel.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    //On Getting banquet hall response
    private void getListOfBanquetHallClubs() {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getBanquetHall().enqueue(new Callback<Banquet>() {
            @Override
            public void onResponse(@NonNull Call<Banquet> call, @NonNull Response<Banquet> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Assigned before any check, so a failed or null-body response still replaces
                    // the previous responseClass.
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // An empty hall list leaves the list blank and the buttons
                                // unwired, with no message shown.
                                if (responseClass.getData().getBanquetHall().size() > 0) {
                                    InitialiseAndSetListView(responseClass.getData().getBanquetHall());
                                }
                            } else {
                                //FAILED
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Banquet> call, @NonNull Throwable t) {

                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // Revealing the offline panel after a failure exposes its retry button, which
                    // can start a new fetch.
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }
}
