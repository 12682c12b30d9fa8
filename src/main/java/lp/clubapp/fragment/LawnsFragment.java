/*
 * Shows the club's lawns as a one-column list fetched from the server, and lets the user open a
 * detail dialog per lawn, start a booking, open the vendors list or fetch the lawns terms.
 * onCreateView wires the buttons and starts getListOfLawns when a connection is present, or else
 * shows the offline panel. A successful response is stored in responseClass and handed to
 * initialiseAndSetListView. The booking button and onItemClick both read responseClass later.
 * Every navigation replaces the activity's frame container and is added to the back stack, so Back
 * returns to this list.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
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
import lp.clubapp.adapter.LawnListAdapter;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.model_class.banquet_hall_modelclass.BanquetHall;
import lp.clubapp.model_class.lawns.Lawn;
import lp.clubapp.model_class.lawns.LawnsBooking;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click interface so row taps reach onItemClick once
 * initialiseAndSetListView registers this fragment on the adapter.
 */
public class LawnsFragment extends Fragment implements LawnListAdapter.ItemClickListener {

    Activity context;
    RecyclerView listView;
    /**
     * Last response body from getListOfLawns. It is null until the first response arrives, and
     * later reads of it by row taps and the booking button all go through this field.
     */
    LawnsBooking responseClass;
    View rootView;
    TextView textViewServiceDetail;
    ArrayList<BanquetHall> ServicesDetailsModelClassArrayList;
    ArrayList<String> rent1yArrayList;
    ArrayList<String> capacityArrayList;
    ArrayList<String> rent2ArrayList;
    ArrayList<String> descriptionArrayList;
    ArrayList<String> nameArrayList;
    ArrayList<String> securityArrayList;
    RecyclerView recyclerView;
    LawnListAdapter adapter;
    private AssetManager assetManager;
    /**
     * Kept in a field so the dialog's own anonymous listeners can dismiss it; each call to
     * hallDetailsDialog replaces it with a new dialog.
     */
    private Dialog hallDetails;
    private RetroFitService mService;
    /**
     * Loading indicator from the host activity's layout rather than this fragment's, shown while
     * any request from this fragment is in flight.
     */
    private View gifImageCallView;

    private ConnectionDetector _connectionDetector;
    View includeView;
    Button retryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        rootView = inflater.inflate(
                R.layout.fragment_banquet_hall, container, false);

        mService = ApiUtils.getRetrofitService();
        // The loader and the toolbar are looked up in the activity, so the host layout must
        // contain gif_loader and a toolbar holding toolbar_title, or the calls that follow throw.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        listView = (RecyclerView) rootView.findViewById(R.id.listView_banquet_hall);
        _connectionDetector = new ConnectionDetector(context);

        listView.setLayoutManager(new GridLayoutManager(context, 1));


        LayoutInflater inflater1 = context.getLayoutInflater();

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        Button button = (Button) rootView.findViewById(R.id.btn_booking);
        // Offline panel holding the retry button. It is shown when there is no connection and also
        // when a lawns request fails.
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // The first load runs only when a connection is present. The retry listener is always
        // attached, since a failed load also shows the offline panel, and each retry checks the
        // connection again before loading.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_connectionDetector.isConnectingToInternet()) {
                    includeView.setVisibility(View.GONE);
                    getListOfLawns();
                } else {
                    includeView.setVisibility(View.VISIBLE);
                }

            }
        });
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfLawns();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }

        // Opens BookingFragment with a title, a spinner caption and the lawn names as choices.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BookingFragment storiesFragment = new BookingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("titleToDisplay", "Book a Lawns");
                    bundle.putString("spinnerTitle", "Select Lawn");

                    // Names are copied in server order. If no lawns response has been stored yet,
                    // responseClass is null, the exception is caught and printed, and the tap does
                    // nothing.
                    ArrayList<String> hallsNames = new ArrayList<>();
                    for (int i = 0; i < responseClass.getData().getLawn().size(); i++)
                        hallsNames.add(responseClass.getData().getLawn().get(i).getName());

                    bundle.putStringArrayList("hallLists", hallsNames);
                    storiesFragment.setArguments(bundle);
                    // Replacing the frame and adding to the back stack lets Back return to the
                    // lawns list.
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame, storiesFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button btn_vendors = (Button) rootView.findViewById(R.id.btn_vendors);
        btn_vendors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VendorsListHomeFragment storiesFragment = new VendorsListHomeFragment();
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, storiesFragment);
                ft.addToBackStack(null);
                ft.commit();


            }
        });
        titleView.setText("Lawns".toUpperCase());
        assetManager = context.getAssets();

        return rootView;
    }

    /**
     * The terms button gets its listener only here, so it stays inert until a non-empty lawns list
     * has been received.
     */
    private void initialiseAndSetListView(List<Lawn> banquetHallResponse) {
        LawnListAdapter adapter = new LawnListAdapter(context, banquetHallResponse);

        Button btn_terms_conditions = (Button) rootView.findViewById(R.id.btn_terms_conditions);
        btn_terms_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTOS(Constants.TOS_LAWNS);
            }
        });
        listView.setAdapter(adapter);
        // Row taps call onItemClick with the row position.
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list that was given to the adapter, since both come from
        // responseClass.
        hallDetailsDialog(responseClass.getData().getLawn().get(position));
    }

    /**
     * dialog to show hall details
     */
    private void hallDetailsDialog(final Lawn banquetHall) {

        // A new dialog is built on every tap, so views and listeners always match the chosen lawn.
        hallDetails = new Dialog(context);
        hallDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hallDetails.setCancelable(true);
        hallDetails.setContentView(R.layout.custom_banquet_hall);
        try {
            // Makes the window background transparent so only the custom layout's own background
            // is drawn.
            hallDetails.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_hall_title = (TextView) hallDetails.findViewById(R.id.tv_hall_title);
        TextView tv_hall_capacity = (TextView) hallDetails.findViewById(R.id.tv_hall_capacity);
        TextView tv_member_rent_txt = (TextView) hallDetails.findViewById(R.id.tv_member_rent_txt);
        TextView non_tv_member_rent_txt = (TextView) hallDetails.findViewById(R.id.non_tv_member_rent_txt);
        TextView security_deposit_txt = (TextView) hallDetails.findViewById(R.id.security_deposit_txt);
        TextView tv_hall_description = (TextView) hallDetails.findViewById(R.id.tv_hall_description);
        TextView tv_hall_view_gallery = (TextView) hallDetails.findViewById(R.id.tv_hall_view_gallery);

        ImageView cancel_icon_btn = (ImageView) hallDetails.findViewById(R.id.cancel_icon_btn);

        cancel_icon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hallDetails.dismiss();
            }
        });

        tv_hall_view_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gallery id that isEmptyString treats as blank closes the dialog and shows a
                // toast; otherwise the id is passed to the gallery screen as the galleryId
                // argument.
                if (isEmptyString(banquetHall.getGallery())) {
                    try {
                        hallDetails.dismiss();
                        Toast.makeText(context, "Gallery not available", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    hallDetails.dismiss();
                    GalleryForFacilitiesFragment storiesFragment = new GalleryForFacilitiesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("galleryId", banquetHall.getGallery());
                    storiesFragment.setArguments(bundle);
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame, storiesFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
        // Fields are shown as the server sent them, with no formatting of capacity or amounts.
        tv_hall_title.setText(banquetHall.getName());
        tv_hall_capacity.setText(banquetHall.getCapacity());
        tv_member_rent_txt.setText(banquetHall.getMember());
        non_tv_member_rent_txt.setText(banquetHall.getNonmember());
        security_deposit_txt.setText(banquetHall.getDeposit());
        tv_hall_description.setText(banquetHall.getNotes());
        try {
            hallDetails.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the terms for the given type, and on success opens the first returned article in
     * TermsConditionsInnerItemsFragment as the tosData argument.
     */
    private void getTOS(String tosType) {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getAboutUsBackgroundHistory(tosType).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    AboutResponse responseClass = response.body();

                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // Only the first article is shown; an empty list hides the loader
                                // and changes nothing else.
                                if (responseClass.getData().getArticles().size() > 0) {
                                    TermsConditionsInnerItemsFragment storiesFragment = new TermsConditionsInnerItemsFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("tosData", responseClass.getData().getArticles().get(0));
                                    storiesFragment.setArguments(bundle);
                                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.frame, storiesFragment);
                                    ft.addToBackStack(null);
                                    ft.commit();
                                }
                            } else {
                                // When success is not 1, the server's own message is shown as the
                                // toast.
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable e) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches all lawns, hides the loader on every outcome and fills the list on success. On an
     * HTTP error or a transport failure it shows the offline panel, so the retry button can repeat
     * the request.
     */
    private void getListOfLawns() {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getLawns().enqueue(new Callback<LawnsBooking>() {
            @Override
            public void onResponse(@NonNull Call<LawnsBooking> call, @NonNull Response<LawnsBooking> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The body is stored before it is checked, so a reply whose success is not 1
                    // still replaces the previous responseClass.
                    responseClass = response.body();

                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // An empty lawn list leaves any existing adapter in place and
                                // shows no message.
                                if (responseClass.getData().getLawn().size() > 0) {
                                    initialiseAndSetListView(responseClass.getData().getLawn());
                                }
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx reply is handled like being offline: the panel is shown so the
                    // user can retry.
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<LawnsBooking> call, @NonNull Throwable e) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * True for null, for text that trims to the word "null", and for blank text; for example "
     * null " and "   " both give true, while "g1" gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    }
