/*
 * Lists the club's rooms from a REST service in a one-column RecyclerView and lets the user open a
 * room's details, its gallery, the room terms, or a booking form. onCreateView sets up the
 * activity's shared toolbar and loader, then either calls getListOfBanquetHallClubs at once or,
 * with no connection, shows an offline panel whose retry button repeats the check. The fetched
 * RoomBooking is kept in responseClass, which the booking button and item clicks both read, so
 * those actions depend on a fetch having succeeded. Every navigation replaces the activity's
 * R.id.frame container and adds the change to the back stack.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.RoomsListAdapter;
import lp.clubapp.model_class.RoomBookingModelClass;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.model_class.rooms.Room;
import lp.clubapp.model_class.rooms.RoomBooking;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's click listener; the positions it receives index into the same room list
 * that InitialiseAndSetListView hands to the adapter.
 */
public class RoomBookingFragment extends Fragment implements RoomsListAdapter.ItemClickListener {

    /**
     * Body of the last successful getRooms response. It stays null until one arrives, and it can
     * also be null if a successful response has no body.
     */
    RoomBooking responseClass;
    View rootView;
    RecyclerView listView;
    /**
     * The host activity, captured in onCreateView. It is used to find views outside this layout,
     * such as the toolbar and loader, and is cast to FragmentActivity for navigation.
     */
    Activity context;
    View includeView;
    Button retryButton;
    private ConnectionDetector _connectionDetector;
    private RetroFitService mService;
    /**
     * This view belongs to the activity layout, so it is shared with other screens; each request
     * shows it, and every callback path hides it.
     */
    private View gifImageCallView;
    private Dialog hallDetails;
    ArrayList<RoomBookingModelClass> roomBookingModelClassArrayList;


    public RoomBookingFragment() {
        // Required empty public constructor
    }

    /**
     * Treats null, whitespace-only text and the literal word "null" after trimming as empty; for
     * example, " null " gives true. It decides whether a room has a gallery id.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // Looked up on the activity rather than rootView because the loader lives outside this
        // fragment's layout.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        rootView = inflater.inflate(R.layout.fragment_banquet_hall, container, false);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        listView = rootView.findViewById(R.id.listView_banquet_hall);
        // A span count of 1 makes the grid a single vertical column.
        listView.setLayoutManager(new GridLayoutManager(context, 1));
        context.getLayoutInflater();
        toolbarTitle.setText("Rooms".toUpperCase());
        // The connection check decides the first fetch. When offline, the retry listener is the
        // only path to getListOfBanquetHallClubs.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfBanquetHallClubs();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // Each press checks the connection again. The offline panel stays up until a check
            // passes, and only then does the fetch start.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfBanquetHallClubs();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        Button termsAndConditionButton = rootView.findViewById(R.id.btn_vendors);
        termsAndConditionButton.setVisibility(View.GONE);

        Button btBooking = rootView.findViewById(R.id.btn_booking);

        btBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // responseClass is null until a successful response with a body arrives, so an
                // early press shows an error toast instead of navigating.
                if (responseClass == null) {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                BookingForRoomsHomeFragment bookingHomeScreenFragment = new BookingForRoomsHomeFragment();
                Bundle args = new Bundle();
                args.putString("titleToDisplay", "Book a Room");
                args.putString("spinnerTitle", "Select Room");


                // Collects each room's type in list order for the booking screen's spinner; for
                // example, rooms Deluxe and Suite give ["Deluxe", "Suite"] under "hallLists".
                ArrayList<String> roomLits = new ArrayList<>();

                for (int i = 0; i < responseClass.getData().getRooms().size(); i++) {
                    roomLits.add(responseClass.getData().getRooms().get(i).getRoomtype());
                }

                args.putStringArrayList("hallLists", roomLits);
                bookingHomeScreenFragment.setArguments(args);
                // The cast requires the host activity to be a FragmentActivity.
                FragmentManager fragmentManager = ((FragmentActivity) RoomBookingFragment.this.context).getSupportFragmentManager();;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, bookingHomeScreenFragment);
                // Adding to the back stack lets Back return to this room list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position maps straight onto responseClass's room list, the same list the adapter
        // displays, so list items and rooms line up.
        hallDetailsDialog(responseClass.getData().getRooms().get(position));

    }


    /**
     * Builds a new dialog on each call and keeps it in hallDetails so the close and gallery
     * listeners can dismiss it.
     */
    private void hallDetailsDialog(Room banquetHall) {
        hallDetails = new Dialog(context);
        hallDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hallDetails.setCancelable(true);
        hallDetails.setContentView(R.layout.custom_room_booking);
        try {
            // The transparent window background lets the custom layout's own shape show; any
            // exception here is logged and the dialog still opens.
            hallDetails.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView roomTitle = hallDetails.findViewById(R.id.tv_room_title);
        TextView roomSrtDesc = hallDetails.findViewById(R.id.tv_room_short_description);
        TextView memberRent = hallDetails.findViewById(R.id.tv_member_rent_txt);
        TextView nonMemberRent = hallDetails.findViewById(R.id.non_tv_member_rent_txt);
        TextView rules = hallDetails.findViewById(R.id.tv_room_rules);
        TextView gallary = hallDetails.findViewById(R.id.tv_room_view_gallery);
        TextView checkIn = hallDetails.findViewById(R.id.tv_check_in_time);
        TextView checkOut = hallDetails.findViewById(R.id.tv_check_out_time);

        ImageView cancleButton = hallDetails.findViewById(R.id.cancel_icon_btn);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hallDetails.dismiss();
            }
        });

        gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gallery id that is missing, blank or "null" closes the dialog with a toast.
                // Otherwise the id is passed as "galleryId" to the gallery screen.
                if (RoomBookingFragment.isEmptyString(banquetHall.getGallery())) {
                    try {
                        hallDetails.dismiss();
                        Toast.makeText(context, "Gallery not available", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The dialog is dismissed before the fragment is replaced, so it does not stay
                    // over the gallery screen.
                    hallDetails.dismiss();
                    GalleryForFacilitiesFragment gallaryForFacilitiesFragment = new GalleryForFacilitiesFragment();
                    Bundle args = new Bundle();
                    args.putString("galleryId", banquetHall.getGallery());
                    gallaryForFacilitiesFragment.setArguments(args);
                    FragmentManager fragmentManager = ((FragmentActivity) RoomBookingFragment.this.context).getSupportFragmentManager();;
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, gallaryForFacilitiesFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });


        roomTitle.setText(banquetHall.getRoomtype());
        roomSrtDesc.setText(banquetHall.getDescription());
        // The member and non-member rents are shown exactly as the service returns them, with no
        // formatting.
        memberRent.setText(banquetHall.getMember());
        nonMemberRent.setText(banquetHall.getNonmember());
        rules.setText(banquetHall.getNotes());
        checkIn.setText("Check In:  " + banquetHall.getCheckin());
        checkOut.setText("Check Out: " + banquetHall.getCheckout());
        // Any exception from show is logged instead of propagating out of the click handler.
        try {
            hallDetails.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the soft keyboard for whichever view has focus in the activity; if nothing has focus,
     * it does nothing.
     */
    private void hideKeyboard() {
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The keyboard is dismissed before the pause continues, so it does not remain open over
        // the next screen.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Shows the shared loader and fetches rooms asynchronously with Retrofit, which delivers the
     * callbacks on the Android main thread, so views can be touched in them.
     */
    private void getListOfBanquetHallClubs() {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getRooms().enqueue(new Callback<RoomBooking>() {
            @Override
            public void onResponse(@NonNull Call<RoomBooking> call, @NonNull Response<RoomBooking> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            // A success value of 1 with at least one room fills the list; an empty
                            // list leaves it unset. Any other success value toasts the server's
                            // message, and exceptions from the nested getters are logged.
                            if (responseClass.getSuccess() == 1) {
                                if (responseClass.getData().getRooms().size() > 0) {
                                    InitialiseAndSetListView(responseClass.getData().getRooms());

                                }
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP response keeps the body unread and only shows a generic
                    // error.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<RoomBooking> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void InitialiseAndSetListView(List<Room> roomList) {

        RoomsListAdapter adapter = new RoomsListAdapter(context, roomList);
        // The terms button gets its listener only here, so it responds only after a non-empty room
        // list has loaded.
        rootView.findViewById(R.id.btn_terms_conditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTOS(Constants.TOS_ROOM_BOOKING);
            }
        });
        listView.setAdapter(adapter);
        // The fragment is registered as the listener, so taps reach onItemClick.
        adapter.setClickListener(this);
    }

    /**
     * Fetches the terms through the about-us endpoint, using the given article id. Only the
     * first returned article is shown.
     */
    private void getTOS(String articleId) {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getAboutUsBackgroundHistory(articleId).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // This local variable shadows the field, so loading the terms leaves the
                    // stored room data untouched.
                    AboutResponse responseClass = response.body();
                    if (responseClass != null) {
                        try {
                            if (responseClass.getSuccess() == 1) {
                                // An empty article list does nothing and shows no toast.
                                if (responseClass.getData().getArticles().size() > 0) {
                                    TermsConditionsInnerItemsFragment termsAndConditionsHomeScreenFragment = new TermsConditionsInnerItemsFragment();
                                    Bundle args = new Bundle();
                                    // The article is handed over as a Parcelable under "tosData".
                                    args.putParcelable("tosData", responseClass.getData().getArticles().get(0));
                                    termsAndConditionsHomeScreenFragment.setArguments(args);
                                    FragmentManager fragmentManager = ((FragmentActivity) RoomBookingFragment.this.context).getSupportFragmentManager();;
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.frame, termsAndConditionsHomeScreenFragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
