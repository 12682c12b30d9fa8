/*
 * Shows a health-service detail screen built from a JSON string passed in the arguments under
 * "healthData". The screen puts the title in the toolbar, shows an optional note and a
 * Picasso-loaded banner, and lists the "tab" entries in an expandable list. It also loads the
 * user's orders for the selected id; when any exist, a reserve-slot button opens
 * ProductHistoryListForReserveSlotFragment with them. Book-now chains two requests, plan types and
 * then product types, and on success replaces the frame with SelectProductWithPlanPackageFragment
 * carrying both results. selectedID is the shared state read by every request: it comes from the
 * JSON "id" and may be switched by the gender radio group. getHealthData must be parsed before
 * intialiseSetExpandableListView runs, because prepareListData reads it.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.SportsExpandableListAdapter;
import lp.clubapp.model_class.club_product_type.ClubProductType;
import lp.clubapp.model_class.product_plan_type.ClubProductPlanType;
import lp.clubapp.model_class.product_plan_type.Data;
import lp.clubapp.model_class.slot_history.BookingSlotClubOrdersAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDetailsExpandableLVCommonFragment extends Fragment {

    View rootView;
    private Activity context;
    private View gifImageCallView;
    TextView header_tab_layout;
    Button btn_reserveSlot;

    /**
     * Maps each tab key to a one-element list holding that tab's raw value string. LinkedHashMap
     * keeps the keys in the order prepareListData inserts them, matching listDataHeader.
     */
    LinkedHashMap<String, List<String>> listDataChild = new LinkedHashMap<>();
    private ArrayList<String> listDataHeader;
    /**
     * Collects the pipe-separated entries of the "Types of Spa" tab, filled by prepareListData.
     */
    private ArrayList<String> typesOfSpaArray;

    JSONObject getHealthData;
    private RetroFitService mService;
    /**
     * Stays "" if the arguments cannot be parsed, and in that case the requests are sent with the
     * empty id.
     */
    String selectedID = "";

    /**
     * Latest order response from getOrderHistory; the reserve-slot click reads its order list.
     */
    BookingSlotClubOrdersAPI responseClassSlot;

    private ConnectionDetector _connectionDetector;

    public HealthDetailsExpandableLVCommonFragment() {
    }

    /**
     * True for null, for blank text and for the literal word null after trimming; for example "
     * null " gives true and " x " gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedBundle) {

        rootView = inflater.inflate(R.layout.fragment_sports_re_creation_common_expandable_lv, container, false);

        context = getActivity();

        mService = ApiUtils.getRetrofitService();

        gifImageCallView = context.findViewById(R.id.gif_loader);

        _connectionDetector = new ConnectionDetector(context);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        header_tab_layout = (TextView) toolbar.findViewById(R.id.toolbar_title);

        final ImageView iv_background = (ImageView) rootView.findViewById(R.id.iv_background);
        final GifImageView iv_placeHolder = (GifImageView) rootView.findViewById(R.id.iv_placeHolder);
        final TextView tv_note = (TextView) rootView.findViewById(R.id.tv_note);

        try {

            // Requires a "healthData" JSON string in the arguments. A missing bundle, key or
            // field, or invalid JSON, is caught below, leaving the title and selectedID unset.
            getHealthData = new JSONObject(getArguments().getString("healthData"));
            header_tab_layout.setText(getHealthData.getString("title").toUpperCase());
            selectedID = getHealthData.getString("id");

            try {
                // getString throws when "note" is absent, and the inner catch then hides the note
                // view just as an empty note would.
                if (!isEmptyString(getHealthData.getString("note"))) {
                    SpannableStringBuilder str = new SpannableStringBuilder("Note: " + getHealthData.getString("note"));
                    // Bolds indices 0 to 4 exclusive, which is the word "Note"; the colon and the
                    // note text stay regular.
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_note.setText(str);
                } else {
                    tv_note.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_note.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Storing the Target as the view's tag keeps a strong reference to it while the image
            // loads. Picasso holds targets only weakly, so an unreferenced Target could be
            // collected before the bitmap arrives.
            iv_background.setTag(new Target() {

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    iv_placeHolder.setVisibility(View.VISIBLE);
                    iv_background.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onBitmapLoaded(Bitmap loadedBitmap, Picasso.LoadedFrom from) {
                    iv_placeHolder.setVisibility(View.GONE);
                    iv_background.setImageBitmap(loadedBitmap);
                    iv_background.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBitmapFailed(Drawable placeHolderDrawable) {
                    // On failure both views are INVISIBLE, so the banner area keeps its space but
                    // shows nothing.
                    iv_placeHolder.setVisibility(View.INVISIBLE);
                    iv_background.setVisibility(View.INVISIBLE);
                }
            });

            try {
                // If getHealthData is null or has no "banner_image", the exception is caught and
                // no load starts, so onPrepareLoad never runs and the views keep their layout
                // state.
                Picasso.with(context).load(getHealthData.getString("banner_image")).into((Target) iv_background.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Consumes every touch on the root so taps do not fall through to views behind this
        // fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Placed after the argument parsing above, because the list content and selectedID come
        // from getHealthData.
        intialiseSetExpandableListView();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the expandable list and wires the booking buttons and the gender switch, then starts
     * the first order-history request.
     */
    private void intialiseSetExpandableListView() {

        listDataHeader = new ArrayList<>();

        ExpandableListView expListView = (ExpandableListView) rootView.findViewById(R.id.rl_sports_common);

        // prepareListData replaces listDataHeader with a new list and fills it and listDataChild
        // before the adapter is created from them.
        prepareListData();

        SportsExpandableListAdapter listAdapter = new SportsExpandableListAdapter(context, listDataHeader, listDataChild);

        // Listview Footer
        LayoutInflater inflater = context.getLayoutInflater();
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.booking_for_health, expListView, false);
        // Added before setAdapter, as older Android releases require for footers. Passing false as
        // isSelectable keeps the footer from being selectable as a list item.
        expListView.addFooterView(footer, null, false);

        expListView.setAdapter(listAdapter);

        Button bookNow = (Button) rootView.findViewById(R.id.btn_booking);

        btn_reserveSlot = (Button) rootView.findViewById(R.id.btn_book_slot);

        // Only id "13" shows the gender choice. Male restores the JSON id and female switches
        // selectedID to "18"; either way the order history is reloaded for the new id.
        if(selectedID.equals("13")) {

            RadioGroup rgGender = (RadioGroup) rootView.findViewById(R.id.radioGroup_gender);
            rgGender.setVisibility(View.VISIBLE);

            rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (checkedId == R.id.radioButton_male) {
                        try {
                            selectedID = getHealthData.getString("id");
                            getOrderHistory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (checkedId == R.id.radioButton_female) {
                        selectedID = "18";
                        getOrderHistory();
                    }
                }
            });
        }

        // Hidden until getOrderHistory finds at least one order for the current selectedID.
        btn_reserveSlot.setVisibility(View.GONE);

        getOrderHistory();

        btn_reserveSlot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If responseClassSlot or its data is null, the put below throws and is caught,
                // and the fragment still opens with an empty bundle.
                ProductHistoryListForReserveSlotFragment fragment = new ProductHistoryListForReserveSlotFragment();
                Bundle bundle = new Bundle();

                try {

                    // The raw ArrayList cast relies on getOrder returning an ArrayList whose items
                    // are Parcelable.
                    bundle.putParcelableArrayList("responseClass", (ArrayList) responseClassSlot.getData().getOrder());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragment.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment);
                // Added to the back stack so Back returns to this screen.
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        bookNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked only here. The order-history requests are sent without
                // this check.
                if (_connectionDetector.isConnectingToInternet()) {

                    try {
                        getClubProductPlanTypeAPI();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
    }

    /**
     * Sends the order-history request for the current userID and selectedID, and shows the reserve
     * button only when that order list is non-empty.
     */
    private void getOrderHistory() {

        gifImageCallView.setVisibility(View.VISIBLE);

        SharedPreferences prefs = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // Falls back to user id 0 when none is stored, and the request is still sent with it.
        int userID = prefs.getInt(Constants.USER_ID, 0);

        mService.getBookingSlotClubOrdersAPI(userID, selectedID).enqueue(new Callback<BookingSlotClubOrdersAPI>() {
            @Override
            public void onResponse(@NonNull Call<BookingSlotClubOrdersAPI> call, @NonNull Response<BookingSlotClubOrdersAPI> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    responseClassSlot = response.body();

                    // Errors here, such as a null data object or order list, are logged and
                    // hide the button.
                    try {

                        if (responseClassSlot != null) {

                            if (responseClassSlot.getSuccess() == 1) {

                                // A success flag other than 1 leaves the button's visibility as it
                                // was. A null data or order list throws into the catch, which
                                // hides the button.
                                if (responseClassSlot.getData().getOrder().size() > 0) {
                                    btn_reserveSlot.setVisibility(View.VISIBLE);
                                } else {
                                    btn_reserveSlot.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        btn_reserveSlot.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BookingSlotClubOrdersAPI> call, @NonNull Throwable t) {
                try {
                    // A network failure only hides the loader; the button keeps its last
                    // visibility.
                    gifImageCallView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First step of booking: fetches plan types for selectedID. On success the loader stays
     * visible because getProductTypeCallAPI takes over; every other branch hides it and shows a
     * toast.
     */
    private void getClubProductPlanTypeAPI() {

        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getClubProductPlanType("" + selectedID).enqueue(new Callback<ClubProductPlanType>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductPlanType> call, @NonNull Response<ClubProductPlanType> response) {

                if (response.isSuccessful()) {

                    try {
                        ClubProductPlanType getData = response.body();

                        if (getData != null) {

                            if (getData.getSuccess() == 1) {
                                // The plan data is handed on, and the loader is not hidden because
                                // the next request keeps it on screen.
                                getProductTypeCallAPI(getData.getData());

                            } else {
                                gifImageCallView.setVisibility(View.GONE);
                                // Shows the server's message; if data is null this throws, and the
                                // catch shows the generic error instead.
                                Toast.makeText(context, getData.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            gifImageCallView.setVisibility(View.GONE);
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        gifImageCallView.setVisibility(View.GONE);
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProductPlanType> call, @NonNull Throwable t) {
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
     * Second step of booking: fetches product types for selectedID and opens the package screen
     * with both responses. Every failure branch goes back via the activity as well as showing a
     * toast.
     */
    private void getProductTypeCallAPI(final Data dataOfClubProductPlanTypeAPI) {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getProductTypeCall("" + selectedID).enqueue(new Callback<ClubProductType>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductType> call, @NonNull Response<ClubProductType> response) {

                // Hidden first so that every response path, including the navigation branches,
                // leaves the loader off.
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    try {
                        ClubProductType getData = response.body();

                        if (getData != null) {

                            if (getData.getSuccess() == 1) {
                                SelectProductWithPlanPackageFragment fragment = new SelectProductWithPlanPackageFragment();
                                Bundle bundle = new Bundle();

                                try {

                                    bundle.putParcelable("dataOfClubProductPlanTypeAPI", dataOfClubProductPlanTypeAPI);
                                    bundle.putParcelable("dataProductTypeCall", getData.getData());
                                    // The title comes from the toolbar text, so the next screen
                                    // gets the upper-cased title set in onCreateView.
                                    bundle.putString("title", "" + header_tab_layout.getText().toString());
                                    // Passes the current selectedID, which may be the
                                    // gender-switched id rather than the JSON one.
                                    bundle.putString("selectedID", selectedID);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                fragment.setArguments(bundle);
                                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame, fragment);
                                transaction.addToBackStack(null);
                                transaction.commit();

                            } else {
                                Toast.makeText(context, getData.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                // On failure, the activity's back handling leaves this screen as
                                // well as showing the toast.
                                context.onBackPressed();
                            }
                        } else {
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
            public void onFailure(@NonNull Call<ClubProductType> call, @NonNull Throwable t) {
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
     * Fills headers and children from the "tab" object, one entry per key. An exception part-way
     * leaves the lists partly filled; for example, a bad "Types of Spa" value leaves its key in
     * listDataHeader with no entry in listDataChild.
     */
    private void prepareListData() {

        try {

            listDataHeader = new ArrayList<>();
            typesOfSpaArray = new ArrayList<>();

            // The "tab" object is fetched again for every value below. A missing "tab" or a null
            // getHealthData throws here, and the list stays empty.
            Iterator<String> tabIds = getHealthData.getJSONObject("tab").keys();

            while (tabIds.hasNext()) {
                String key = tabIds.next();
                listDataHeader.add(key);

                String value = getHealthData.getJSONObject("tab").getString(key);

                List<String> each_value = new ArrayList<>();
                each_value.add(value);

                if (key.equals("Types of Spa")) {
                    JSONObject jsonObject = new JSONObject(value);
                    String getArrayAsStringFormat = jsonObject.getString("text");
                    // split takes a regex, so the pipe is escaped; for example "Thai|Swedish"
                    // gives ["Thai", "Swedish"].
                    String expArr[] = getArrayAsStringFormat.split("\\|");
                    ArrayList<String> myList = new ArrayList<>(Arrays.asList(expArr));
                    typesOfSpaArray.addAll(myList);
                }

                listDataChild.put(key, each_value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
