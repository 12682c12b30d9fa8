/*
 * Builds a profile screen: a header with the user's name, email and mobile loaded from the server,
 * above a one-column list of menu rows whose set depends on a saved primary/secondary flag. A tap
 * on a row reaches onItemClick, which looks up that row's label in names and then does one of four
 * things: it swaps another fragment into R.id.frame on the back stack, runs a server lookup
 * (pending dues or reserved slots) whose answer decides between opening a screen and showing an
 * alert, opens a share chooser, or logs out. Every request reads the user id from the
 * "USER_LOGIN_SAVE_CHECK" preferences and shows the host activity's loader view while it runs.
 * initialiseAndSetViews must fill names before any row tap can be handled, and getMyProfile is
 * only started after a connectivity check.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import lp.clubapp.R;
import lp.clubapp.activity.LoginActivity;
import lp.clubapp.adapter.GuestFeeHomeGridAdapter;
import lp.clubapp.model_class.GuestFeeHomeModelClass;
import lp.clubapp.model_class.pending_dues.PendingDuesDetailsAPI;
import lp.clubapp.model_class.slot_history.BookingSlotClubOrdersAPI;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click callback, and initialiseAndSetViews registers this fragment as
 * the listener, so all row taps arrive in onItemClick.
 */
public class MyProfileRVHomeFragment extends Fragment implements GuestFeeHomeGridAdapter.ItemClickListener{

    /**
     * The hosting activity, set in onCreateView. It is used for preferences, toasts, dialogs and
     * back navigation, and it is cast to FragmentActivity for fragment transactions.
     */
    private Activity context;
    View rootView, includeView;
    Button retryButton;
    RecyclerView recyclerView;
    GuestFeeHomeGridAdapter adapter;
    CircleImageView profileCircleImageView;
    TextView emailTextView, mobileTextView, userNameTextView;
    /**
     * Found on the activity rather than rootView, so the loader belongs to the host layout. Each
     * request shows it before enqueueing and hides it again in both onResponse and onFailure.
     */
    private View gifImageCallView;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    BluetoothAdapter mBluetoothAdapter;

    /**
     * Row labels in adapter order. onItemClick dispatches on this text, not on the raw position,
     * so the secondary list's missing row does not shift which action a row runs.
     */
    ArrayList<String> names;
    /**
     * Drawable ids for the rows, matched to names by index.
     */
    ArrayList<Integer> imageFA;


    public MyProfileRVHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout and sets up the activity's toolbar. It then builds the menu list and
     * either loads the profile at once or, when offline, shows the offline include view with a
     * retry button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_my_profile_home, container, false);
        context = getActivity();
        // The toolbar is looked up on the activity, not on rootView, so this screen changes the
        // shared toolbar's title, visibility and colour for whatever is shown next as well.
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setText("Profile".toUpperCase());
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);
        // Consume touches so they don't reach the fragment underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The menu is built before the connectivity check, so its rows appear even offline.
        // onItemClick then answers taps with a toast instead of acting.
        initialiseAndSetViews();
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getMyProfile();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // The retry listener is only attached in the offline branch. Each tap checks
            // connectivity again; if the device is still offline the include view stays visible
            // and the listener remains for the next tap.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getMyProfile();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the header and list views, picks the row set from the saved account type, and wraps
     * each label and icon pair in a model for the adapter.
     */
    private void initialiseAndSetViews() {
        recyclerView = rootView.findViewById(R.id.rv_profile_items);
        userNameTextView = rootView.findViewById(R.id.tv_my_profile_name);
        mobileTextView = rootView.findViewById(R.id.tv_my_profile_mobile);
        emailTextView = rootView.findViewById(R.id.tv_my_profile_email);
        profileCircleImageView = rootView.findViewById(R.id.civ_my_profile);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // The same "USER_LOGIN_SAVE_CHECK" preference file is read by each request in this class
        // for the user id, and it is rewritten by the logout row.
        SharedPreferences isCheckedLoginSavedPref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // A missing key falls back to "PRIMARY", so the full 11-row list, including "Family
        // Members", is the default.
        String isUserPrimary = isCheckedLoginSavedPref.getString(Constants.PRIMARY_SECONDARY,"PRIMARY");
        names = new ArrayList<>();
        imageFA = new ArrayList<>();
        try {
            // Only the exact stored value "SECONDARY" selects the shorter list; any other string
            // keeps the full list.
            if (isUserPrimary.equals("SECONDARY")) {
                // The secondary list has 10 rows and no "Family Members". names and imageFA are
                // paired by index, so an entry added or moved in one list must change the same way
                // in the other.
                names = new ArrayList<>(Arrays.asList("Edit Profile", "Change Password", "Booking History" , "Restaurant Order History", "Pending Dues", "Reserve Slot", "Virtual Cards", "Membership", "Refer a Friend", "Logout"));
                imageFA = new ArrayList<>(Arrays.asList(R.drawable.edit_profile, R.drawable.change_password, R.drawable.ma_booking_history , R.drawable.rest_order_history, R.drawable.ma_pending_dues, R.drawable.reserved_slot, R.drawable.qr_code, R.drawable.nav_my_acc, R.drawable.home_refer_friend, R.drawable.home_logout));
            } else {
                names = new ArrayList<>(Arrays.asList("Edit Profile", "Change Password", "Booking History" , "Restaurant Order History", "Pending Dues", "Reserve Slot", "Virtual Cards", "Membership", "Family Members", "Refer a Friend", "Logout"));
                imageFA = new ArrayList<>(Arrays.asList(R.drawable.edit_profile, R.drawable.change_password, R.drawable.ma_booking_history , R.drawable.rest_order_history, R.drawable.ma_pending_dues, R.drawable.reserved_slot, R.drawable.qr_code, R.drawable.nav_my_acc, R.drawable.family_member, R.drawable.home_refer_friend, R.drawable.home_logout));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One model per row, with the index as a string id. For example, index 2 gives "2",
        // "Booking History" and R.drawable.ma_booking_history. The loop runs over names.size(), so
        // imageFA must be at least as long as names or imageFA.get throws.
        ArrayList<GuestFeeHomeModelClass> guestFeeHomeModelData= new ArrayList<>();
        int count = 0;
        while (count < names.size()) {
            guestFeeHomeModelData.add(
                    new GuestFeeHomeModelClass(count + "",
                            names.get(count),
                            imageFA.get(count)));
            count += 1;
        }
        adapter = new GuestFeeHomeGridAdapter(context, guestFeeHomeModelData);
        // Without this registration, taps on rows would not reach onItemClick.
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the pending dues for the saved user id. If the key is missing, the id falls back to
     * 0 and is sent as is. A non-zero amount opens the details screen. A zero or blank amount, or
     * a reply whose success flag is not 1, shows an alert with the server's message instead.
     */
    private void getPendingDues() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt(Constants.USER_ID,0);
        try {
            gifImageCallView.setVisibility(View.VISIBLE);
            mService.getPendingDuesDetailsByUserIdAPI(userId).enqueue(new Callback<PendingDuesDetailsAPI>() {
                @Override
                public void onResponse(@NonNull Call<PendingDuesDetailsAPI> call,
                                       @NonNull Response<PendingDuesDetailsAPI> response) {
                    // The loader is hidden before any branching, so it clears on every response
                    // path, including unsuccessful HTTP codes.
                    gifImageCallView.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            PendingDuesDetailsAPI getPendingDuesDetailsAPIClass = response.body();
                            if (getPendingDuesDetailsAPIClass != null) {
                                if (getPendingDuesDetailsAPIClass.getSuccess() == 1) {
                                    try {
                                        // isValueZero decides whether there is anything to show.
                                        // An amount of "0", " 0 ", "null" or blank gives the
                                        // alert, while "0.00" is not equal to "0" after trimming
                                        // and so opens the details screen.
                                        if (!isValueZero(getPendingDuesDetailsAPIClass.getData().getMaintenanceDetails().getAmount())) {
                                            Fragment fragment = new PendingDuesDetailsFragment();
                                            Bundle bundle = new Bundle();
                                            // The maintenance details object is passed under the
                                            // "pendingDetails" key, which the details fragment
                                            // must read under the same name.
                                            bundle.putParcelable("pendingDetails", getPendingDuesDetailsAPIClass.getData().getMaintenanceDetails());
                                            fragment.setArguments(bundle);
                                            FragmentTransaction fragmentTransactionPending = ((FragmentActivity) context).getSupportFragmentManager()
                                                    .beginTransaction();
                                            fragmentTransactionPending.replace(R.id.frame, fragment);
                                            // Putting the transaction on the back stack lets the
                                            // back button return to this profile list.
                                            fragmentTransactionPending.addToBackStack(null);
                                            fragmentTransactionPending.commit();
                                        } else {
                                            commonAlertDialog("Pending Dues Details", getPendingDuesDetailsAPIClass.getData().getMessage());
                                        }
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }
                                } else {
                                    commonAlertDialog("Pending Dues Details", getPendingDuesDetailsAPIClass.getData().getMessage());
                                }
                            } else {
                                Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<PendingDuesDetailsAPI> call, @NonNull Throwable t) {
                    try {
                        gifImageCallView.setVisibility(View.GONE);
                        Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Returns true for null, for text that trims to the literal "null", or for whitespace only.
     * For example, "  null " and "   " both count as empty, while "nil" does not.
     */
    private static boolean isEmptyString(String text) {
        return (text == null ||
                text.trim().equals("null") ||
                text.trim().length() <= 0);
    }

    /**
     * Same checks as isEmptyString, plus a trimmed value of exactly "0". Forms such as "00" or
     * "0.0" return false.
     */
    private static boolean isValueZero(String text) {
        return (text == null ||
                text.trim().equals("null") ||
                text.trim().equals("0") ||
                text.trim().length() <= 0);
    }
    
    /**
     * Requests the user's details, sending the id as a string: 42 becomes "42", and a missing id
     * becomes "0". On success it fills the three header fields. Every other outcome leaves this
     * screen through onBackPressed and shows a toast.
     */
    private void getMyProfile() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int user_id = sharedPreferences.getInt(Constants.USER_ID,0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getUserDetails(user_id+"")
                .enqueue(new Callback<UserDetails>() {
                    @Override
                    public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                        gifImageCallView.setVisibility(View.GONE);
                        if(response.isSuccessful()) {
                            try {
                                UserDetails getMyProfileAPIClass = response.body();
                                if (getMyProfileAPIClass != null) {
                                    if (getMyProfileAPIClass.getSuccess() == 1) {
                                        // An exception while reading the user fields is only
                                        // logged, so fields set before it keep their values and
                                        // the screen stays open.
                                        try{
                                            if (!isEmptyString(getMyProfileAPIClass.getData().getUser().getName())) {
                                                userNameTextView.setText(getMyProfileAPIClass.getData().getUser().getName());
                                            } else {
                                                // Blank or "null" values clear the field, so no
                                                // stale or literal "null" text stays in the header.
                                                userNameTextView.setText("");
                                            }
                                            if (!isEmptyString(getMyProfileAPIClass.getData().getUser().getEmail())) {
                                                emailTextView.setText(getMyProfileAPIClass.getData().getUser().getEmail());
                                            } else {
                                                emailTextView.setText("");
                                            }
                                            if (!isEmptyString(getMyProfileAPIClass.getData().getUser().getMobile())) {
                                                // The "+91 " prefix is added only when a mobile
                                                // number is present; otherwise the field is cleared.
                                                mobileTextView.setText("+91 " + getMyProfileAPIClass.getData().getUser().getMobile());
                                            } else {
                                                mobileTextView.setText("");
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        // A reply whose success flag is not 1 shows the server's
                                        // message and then backs out of the profile screen.
                                        Toast.makeText(context, getMyProfileAPIClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                        context.onBackPressed();
                                    }
                                } else {
                                    // A null body, a thrown exception and a non-2xx code all back
                                    // out the same way, so the user never stays on a profile that
                                    // failed to load.
                                    context.onBackPressed();
                                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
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
                    public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                        try {
                            gifImageCallView.setVisibility(View.GONE);
                            // On a network failure the loader is hidden and the screen is closed
                            // before the toast is shown.
                            context.onBackPressed();
                            Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Connectivity is checked on every tap. When offline, only a toast is shown and the row's
     * action does not run. A label that matches no case does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            // A switch on a String compares with equals, so each case label must match its names
            // entry exactly. A row renamed in the lists but not here falls through silently.
            switch (names.get(position)) {
                case "Logout":
                    // Logout resets "lastIdSaved" in the "PREFERENCE_POPUP" file to 0. It then
                    // turns off saveUserLoginDetail and sets USER_ID to -1 in the login
                    // preferences, before starting LoginActivity with CLEAR_TOP and NEW_TASK and
                    // finishing the host activity.
                    SharedPreferences settingPopupPreferences = context.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor settingPopupPreferencesEditor = settingPopupPreferences.edit();
                    settingPopupPreferencesEditor.putInt("lastIdSaved", 0);
                    settingPopupPreferencesEditor.apply();
                    SharedPreferences preferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("saveUserLoginDetail", false);
                    // After logout, the stored id is -1. The reads in this class fall back to 0
                    // only when the key is absent, so a later read would get -1.
                    editor.putInt(Constants.USER_ID, -1);
                    editor.apply();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    context.finish();
                    break;
                case "Edit Profile":
                    // fragment and fragmentTransactionNew are declared in this case, and the later
                    // cases reuse them by assignment, because all cases of a switch share one
                    // scope. Moving or deleting this case means moving the declarations too.
                    Fragment fragment = new MyProfileDetailsFragment();
                    FragmentTransaction fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                case "Restaurant Order History":
                    fragment = new OrderHistoryListFragment();
                    fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                case "Booking History":
                    fragment = new ProductHistoryFragment();
                    fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                case "Change Password":
                    fragment = new ChangePasswordFragment();
                    fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                // These two rows start server lookups, and any navigation happens later in their
                // callbacks, not in this method.
                case "Pending Dues":getPendingDues();
                    break;
                case "Reserve Slot":getOrderHistory();
                    break;
                case "Virtual Cards":
                    fragment = new ProductHistoryForVirtualCardFragment();
                    fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                case "Membership":
                    fragment = new MembershipFragment();
                    fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                case "Family Members":
                    fragment = new FamilyMemberFragment();
                    fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransactionNew.replace(R.id.frame, fragment);
                    fragmentTransactionNew.addToBackStack(null);
                    fragmentTransactionNew.commit();
                    break;
                case "Refer a Friend":
                    try {
                        // Sends a plain-text message through a chooser titled "choose one". Any
                        // exception thrown while building the intent or starting the chooser is
                        // ignored.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out Harbor Fitness Society apps. For\n" +
                                "Android :- https://play.google.com/store/apps/details?id=lp.clubapp\n" +
                                "\n" +
                                "iOS :- https://itunes.apple.com/us/app/harbor-fitness-society/idAPP_STORE_ID?ls=1&mt=8");
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                    }catch(Exception e){
                    }
                    break;
            }
        } else {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the user's slot bookings. A non-empty order list opens the reserve-slot list screen
     * with the orders under "responseClass". An empty list shows the fixed "Slot booking not
     * available" alert, and a success flag other than 1 shows the server's message.
     */
    private void getOrderHistory() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = preferences.getInt(Constants.USER_ID,0);
        mService.getBookingSlotClubOrdersAPIWithoutCatId(userId).enqueue(new Callback<BookingSlotClubOrdersAPI>() {
            @Override
            public void onResponse(@NonNull Call<BookingSlotClubOrdersAPI> call,
                                   @NonNull Response<BookingSlotClubOrdersAPI> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        BookingSlotClubOrdersAPI getOrderHistoryAPIClass = response.body();
                        if (getOrderHistoryAPIClass != null) {
                            if (getOrderHistoryAPIClass.getSuccess() == 1) {
                                if (getOrderHistoryAPIClass.getData().getOrder().size() > 0) {
                                    Fragment fragment = new ProductHistoryListForReserveSlotFragment();
                                    Bundle bundle = new Bundle();
                                    try {
                                        // If this cast throws, the exception is logged and the
                                        // fragment still opens, only without the "responseClass"
                                        // entry in its arguments.
                                        bundle.putParcelableArrayList("responseClass", (ArrayList<? extends Parcelable>)
                                                getOrderHistoryAPIClass.getData().getOrder());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    fragment.setArguments(bundle);

                                    FragmentTransaction fragmentTransactionNew = ((FragmentActivity) context).getSupportFragmentManager()
                                            .beginTransaction();
                                    fragmentTransactionNew.replace(R.id.frame, fragment);
                                    fragmentTransactionNew.addToBackStack(null);
                                    fragmentTransactionNew.commit();
                                } else {
                                    commonAlertDialog("Reserve Slot", "Slot booking not available");
                                }
                            } else {
                                commonAlertDialog("Reserve Slot", getOrderHistoryAPIClass.getData().getMessage());
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<BookingSlotClubOrdersAPI> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a titleless alert from dialog_common_alert with the given heading and message. Each
     * call creates a new dialog, so repeated taps can stack several of them.
     */
    private void commonAlertDialog(String headingText, String messageTxt) {
        final Dialog dialogAlert = new Dialog(context);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // As a non-cancelable dialog, it ignores the back key and outside touches, so btn_submit
        // is the only way to close it.
        dialogAlert.setCancelable(false);
        dialogAlert.setContentView(R.layout.dialog_common_alert);
        try {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialogAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button btnSubmit = dialogAlert.findViewById(R.id.btn_submit);
        TextView message = dialogAlert.findViewById(R.id.tv_message);
        TextView headingTextView = dialogAlert.findViewById(R.id.textViewHeading);
        try {
            message.setText(messageTxt);
            headingTextView.setText(headingText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogAlert.dismiss();
                } catch (Exception e) {

                }
            }
        });
        try {
            dialogAlert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
